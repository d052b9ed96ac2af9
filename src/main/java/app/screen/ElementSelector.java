package app.screen;

import org.w3c.dom.Element;

/**
 * Implemented by components that let the user select an Element.
 */
public interface ElementSelector  {

    Element getSelectedElement();

    /**
     * ElementComboBox rejects a null element with IllegalArgumentException.
     */
    void checkElement(Element element);
}
