package ui.itemselect;

import javax.swing.JPanel;

import org.w3c.dom.Element;

/**
 * Presents a list of element choices and allows user selection.
 */
public interface ListPickerHost {
    /**
     * Get the panel to display this list.
     * @return  the panel to display this list.
     */
    JPanel getPanel();

    /**
     * Set the element this listpicker is bound to.
     * @param parentElement The parent element that this list is stored under.
     * @param tag The sub-element that the list is storing the items under.
     */
    void bindElement(Element parentElement, String tag);
}
