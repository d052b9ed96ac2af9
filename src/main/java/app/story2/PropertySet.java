/*
 * Manages the props container element. Existing prop children are wrapped as PropertyItem objects,
 * and new ones are created as children of the container. The display name is the capitalized tab
 * label followed by " Set".
 */
package app.story2;

import app.model.TabLabels;
import app.story.StoryXml;
import app.xml.NodeName;
import org.w3c.dom.Element;
import utils.RandomUtils;
import xmlutils.XmlUtils;

public class PropertySet extends ItemSet {

	public PropertySet(Element element) {
		setElement(element);
	}

	@Override
	public String getDisplayName() {
		return TabLabels.getCapitalizedPropLabel() + " Set"; //$NON-NLS-1$
	}

	@Override
	public String getItemName() {
		return NodeName.props.getNodeName();
	}

	@Override
	public String getPlaceholder() {
		return NodeName.prop.getNodeName();
	}

	@Override
	public StoryItem wrapItem(Element element) {
		return new PropertyItem(element);
	}

	@Override
	public StoryItem addNewItem() {
		// The new child is named by getPlaceholder and created under element. It is checked for
		// null before being wrapped.
		Element child = XmlUtils.createElement(element, getPlaceholder());
		StoryXml.checkElementNotNull(child);
		return initializeItem(child);
	}

	@Override
	public StoryItem initializeItem(Element element) {
		PropertyItem result = new PropertyItem(element);
		// A freshly created prop gets a new random positive id, which replaces whatever
		// assignIdFrom read from the empty element.
		result.setId(RandomUtils.nextPositiveLong());
		return result;
	}

	@Override
	public boolean isEdited() {
		// True as soon as the set holds any item, even if that item's own isEdited is false.
		return (size() > 0);
	}
}
