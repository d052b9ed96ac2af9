package ui.itemselect;

import java.util.List;

import org.w3c.dom.Element;

/**
 * Used as the interface to the multi-select component.
 */
public interface ElementListStorage {
    /**
     * Get the size of the list.
     * @return The size of the list.
     */
    int size();

    /**
     * Get the element for the list.
     * @return This element.
     */
    Element getElement();

    /**
     * Get the list of elements.
     * @return List of elements.
     */
    List<Element> getList();

    /**
     * Set the tag for the store.
     * @param tag The tag value.
     */
    void setTag(String tag);

    /**
     * Get the tag for this store.
     * @return The tag.
     */
    String getTag();

    /**
     * Add an element.
     * @param id The ID of the element to add.
     */
    void add(long id);

    /**
     * Remove an element.
     * @param index The index of the element to remove.
     */
    void remove(int index);

    /**
     * Set the top level element this store is for.
     * @param element The top level element for this store.
     */
    void setElement(Element element);
}
