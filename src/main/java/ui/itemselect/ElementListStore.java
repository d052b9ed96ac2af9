package ui.itemselect;

import java.util.List;

import org.w3c.dom.Element;

import app.xml.NodeName;

import utils.Args;

import xmlutils.XmlUtils;

/**
 * Stores a selected list of elements.
 */
public class ElementListStore implements ElementListStorage {

    /**
     * Keeps the list in the XML as element / tag / items / item, where each item holds a
     * referenced id under summaryRef.
     */
    private Element element;
    private String tag;

    @Override
    public Element getElement() {
        return element;
    }

    @Override
    public void setTag(final String tag) {
        this.tag = tag;
    }

    /**
     * Set the element that is the parent of the tag that this item is storing the
     * list of elements under.
     *
     * @param element The parent element this item stores the list of element under.
     */
    @Override
    public void setElement(Element element) {
        // The field is assigned before the check, so a rejected null still replaces the previous
        // element.
        this.element = element;
        checkElementSet();
    }

    /**
     * Get a list of the ID elements in the list picker.
     * @return List of ID elements in the list.
     */
    @Override
    public List<Element> getList() {
        checkTagSet();
        checkElementSet();
        // Reading creates the tag and items elements when they are missing, so even getList and
        // size can change the document.
        return XmlUtils.getChildren(getItemsContainer(), NodeName.item.getNodeName());
    }

    private Element getItemsContainer() {
        checkElementSet();
        return XmlUtils.createElementIfMissing(getTagElement(), NodeName.items.getNodeName());
    }

    private Element getTagElement() {
        checkElementSet();
        return XmlUtils.createElementIfMissing(getElement(), getTag());
    }

    private void checkTagSet() {
        if (getTag() == null)
            throw new IllegalArgumentException("ListPicker tag is null");
    }

    private void checkElementSet() {
        if (getElement() == null)
            throw new IllegalArgumentException("ListPicker Element is null");
    }

    @Override
    public String getTag() {
        return tag;
    }

    /**
     * Add an item, given the ID to the list.
     * @param id Unique ID of item.
     */
    @Override
    public void add(long id) {
        // See if this item exists in the list of IDs, if so then skip adding
        List<Element> idElements = XmlUtils.getChildren(getItemsContainer(), NodeName.item.getNodeName());
        // Duplicate ids are ignored by scanning all existing items, so the list holds each id at
        // most once.
        for (int i = 0; i < idElements.size(); i++) {
            if (XmlUtils.getLong(idElements.get(i), NodeName.summaryRef.getNodeName()) == id)
                return;     // Skip duplicates
        }

        Element item = XmlUtils.createElement(getItemsContainer(), NodeName.item.getNodeName());
        XmlUtils.setLong(item, NodeName.summaryRef.getNodeName(), id);
        getItemsContainer().appendChild(item);
    }

    /**
     * Remove an element from the list.
     * @param index The first element in the list is 0, the second is 1 etc.
     */
    @Override
    public void remove(final int index) {
        List<Element> idElements = XmlUtils.getChildren(getItemsContainer(), NodeName.item.getNodeName());
        // An index outside 0 to size - 1 is ignored without an error.
        if (index >= 0 && index < idElements.size()) {

            Args.checkInRange(index, 0, idElements.size() - 1,
                    "Cannot remove item at index " + index + " from list which has #" +
                    idElements.size() + "items");

            Element deletedElement = idElements.get(index);
            getItemsContainer().removeChild(deletedElement);
        }
    }

    /**
     * Get the number of elements in the list.
     * @return Size of the list.
     */
    @Override
    public int size() {
        return XmlUtils.getChildren(getItemsContainer(), NodeName.item.getNodeName()).size();
    }

    /**
     * Clear the list.
     */
    void clear() {
        List<Element> list = getList();
        // Removes from the end so the remaining indices stay valid. For example, three items are
        // removed at 2, 1, then 0.
        for (int i = list.size() - 1; i >= 0; i--)
            remove(i);

        assert(size() == 0);
    }
}
