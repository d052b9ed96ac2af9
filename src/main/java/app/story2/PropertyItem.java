/*
 * Wraps one prop element and copies its single-line title, description text and id into the
 * inherited fields when the element is set. Both name methods return the prop node name, so
 * display and item name are the same.
 */
package app.story2;

import app.cards.Describable;
import app.element.ElementData;
import app.xml.NodeName;
import org.w3c.dom.Element;
import xmlutils.XmlUtils;

/**
 * Stores item data for one "prop" element in the XML file. 
 */
public final class PropertyItem extends ElementData implements StoryItem, Describable {

	public PropertyItem(Element element) {
		setElement(element);
	}

	public void setElement(Element element) {
		this.element = element;

		setTitle(XmlUtils.getSingleLineText(this.element, NodeName.title.getNodeName()));
		setDescription(XmlUtils.getChildText(this.element, NodeName.description.getNodeName()));
		assignIdFrom(element);
	}

	@Override
	public String getDisplayName() {
		return NodeName.prop.getNodeName();
	}

	@Override
	public String getItemName() {
		return NodeName.prop.getNodeName();
	}

	@Override
	public boolean isEdited() {
		boolean edited = false;
		// Either field is enough: title "  " with description "x" gives true, because the
		// description is checked only after the trimmed title turns out empty.
		if (getTitle().trim().length() > 0) {
			edited = true;
		} else if (getDescription().trim().length() > 0) {
			edited = true;
		}
		return edited;
	}
}
