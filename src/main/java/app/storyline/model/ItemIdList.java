/*
 * Keeps a cached list of long item IDs in step with an XML list element whose items child holds
 * one item element per ID, each carrying a summaryRef value. setElement reads the IDs from the
 * element into the cache, and add writes a new ID to both the cache and the XML, refusing
 * duplicates.
 */
package app.storyline.model;

import java.util.ArrayList;
import java.util.List;

import app.xml.NodeName;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/**
 * List of storyline items.
 *
 */
public final class ItemIdList {
  private Element element;
  /**
   * Filled from the XML in initValues; changing this list directly does not touch the element.
   */
  private List<Long> itemIds; // IDs of items in the list.

  public void add(long itemID) {
    // Duplicates are rejected before any XML is written, so a failed add leaves the element
    // unchanged.
    if (itemIds.contains(itemID)) {
      throw new IllegalStateException("Item list already has item " + itemID);
    }
    itemIds.add(itemID);
    // The items container is created the first time an ID is added to a list that has none.
    Element items = XmlUtils.createElementIfMissing(element, NodeName.items
        .getNodeName());
    Element item = XmlUtils
        .createElement(items, NodeName.item.getNodeName());
    XmlUtils.setLong(item, NodeName.summaryRef.getNodeName(), itemID);

      items.appendChild(item);
    }

  /**
   * Constructor.
   * 
   * @param element
   */
  public ItemIdList(Element element) {
    // Passing null fails, since setElement reads the element's node name and its children.
    setElement(element);
  }

  /**
   * Element that this item list represents.
   * 
   * @return Element
   */
  public Element getElement() {
    return element;
  }

  /**
   * The element cannot be null.
   * 
   * @param element
   */
  public void setElement(Element element) {

    // Only checked when assertions are enabled; the element must be a character, event, prop or
    // location list.
    assert
        (
            element.getNodeName()
                .equals(NodeName.characterList
                    .getNodeName())
            || element.getNodeName()
                .equals(NodeName.eventList
                    .getNodeName())
            || element.getNodeName()
                .equals(NodeName.propList
                    .getNodeName())
            || 	element.getNodeName()
                .equals(NodeName.locationList
                    .getNodeName())
        );


    this.element = element;
    initValues();
  }

  private void initValues() {
    if (itemIds != null) {
      // Any list handed out earlier by getItemIds is emptied here before a fresh list replaces it.
      itemIds.clear();
    }
    itemIds = new ArrayList<Long>();
    List<Element> elements =
    	XmlUtils.getList(
            element, NodeName.items.getNodeName(),
            NodeName.item.getNodeName());

    for (Element item : elements) {
      long summaryRef =
    	  	XmlUtils.getLong(
    		  item, NodeName.summaryRef.getNodeName());
      getItemIds().add(summaryRef);
    }
  }

  /**
   * IDs of items in the list.
   * 
   * @return List of IDs
   */
  public List<Long> getItemIds() {
    return itemIds;
  }

}
