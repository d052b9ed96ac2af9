package ui.itemselect;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Listener that is notified when elements in the table are selected.
 */
public interface ElementSelectionListener {
    /**
     * Callback, called with a list of the selected XML elements.
     * @param elements The selected elements list.
     */
    void onElementsSelected(List<Element> elements);

    /**
     * Callback, called with a list of the deselected XML elements.
     * @param elements The deselected elements list.
     */
    void onElementsDeselected(List<Element> elements);
}
