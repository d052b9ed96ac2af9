package ui.itemselect;

import org.w3c.dom.Element;

/**
 * One row of an ElementListPicker: the story item and the text shown for it.
 */
class ElementListEntry {

    private final Element element;
    private final String label;

    /**
     * Constructor.
     * @param element The story item this entry stands for.
     * @param label The text shown in the list.
     */
    ElementListEntry(final Element element, final String label) {
        this.element = element;
        this.label = label;
    }

    public Element getElement() {
        return element;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }
}
