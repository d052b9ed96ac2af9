/*
 * Manages the references container element, giving Reference wrappers for existing reference
 * children and creating new ones under the container. The display name is the capitalized
 * reference tab label followed by " Set".
 */
package app.story2;

import org.w3c.dom.Element;

import app.model.TabLabels;
import app.story.StoryXml;
import app.xml.NodeName;
import utils.RandomUtils;
import xmlutils.XmlUtils;

public class ReferenceSet extends ItemSet {

	public ReferenceSet(Element element) {
		setElement(element);
	}

	@Override
	public String getDisplayName() {
		return TabLabels.getCapitalizedReferenceLabel() + " Set"; //$NON-NLS-1$
	}

	@Override
	public String getItemName() {
		return NodeName.references.getNodeName();
	}

	@Override
	public String getPlaceholder() {
		return NodeName.reference.getNodeName();
	}

	@Override
	public StoryItem wrapItem(Element element) {
		// Existing children are only wrapped, so their stored id stays as read by
		// Reference.setElement.
		return new Reference(element);
	}

	@Override
	public StoryItem addNewItem() {
		// The new child is named by getPlaceholder, created under element and null-checked before
		// wrapping.
		Element child = XmlUtils.createElement(element, getPlaceholder());
		StoryXml.checkElementNotNull(child);
		return initializeItem(child);
	}

	@Override
	public StoryItem initializeItem(Element element) {
		Reference reference = new Reference(element);
		// Only newly created references get a random positive id, which overrides the id read from
		// the new, empty element.
		reference.setId(RandomUtils.nextPositiveLong());
		return reference;
	}

	@Override
	public boolean isEdited() {
		// An empty set counts as unedited; a set with one blank reference counts as edited.
		return (size() > 0);
	}

}
