/*
 * Presents an events XML element as an ItemSet: its children are wrapped as EventItem objects, and
 * new children are created under the set's element with a random positive id.
 */
package app.events2;

import org.w3c.dom.Element;

import app.model.TabLabels;
import app.story.StoryXml;
import app.story2.EventItem;
import app.story2.ItemSet;
import app.story2.StoryItem;
import app.xml.NodeName;
import utils.RandomUtils;
import xmlutils.XmlUtils;

/**
 * Adapts an events element into a list of event entries.
 * 
 */
public class EventList extends ItemSet {

	/**
	 * Instantiates a new event list.
	 * 
	 * @param element
	 *            the element
	 */
	public EventList(Element element) {
		super();
		setElement(element);
	}

	@Override
	public String getDisplayName() {
		return TabLabels.getCapitalizedEventLabel() + " Set";
	}

	@Override
	public String getItemName() {
		return NodeName.events.getNodeName();
	}

	@Override
	public String getPlaceholder() {
		return NodeName.event.getNodeName();
	}

	@Override
	public StoryItem wrapItem(Element element) {
		return new EventItem(element);
	}

	/**
	 * @see app.story2.ItemSet#addNewItem()
	 */
	@Override
	public StoryItem addNewItem() {
		// Creates an event child under the element set by the constructor, checks it, and lets
		// initializeItem assign its id.
		Element item = XmlUtils.createElement(element, getPlaceholder());
		StoryXml.checkElementNotNull(item);
		return initializeItem(item);
	}

	@Override
	public StoryItem initializeItem(Element element) {
		EventItem event = new EventItem(element);
		// The id comes from a random positive long.
		event.setId(RandomUtils.nextPositiveLong());
		return event;
	}

	@Override
	public boolean isEdited() {
		return size() > 0;
	}

}
