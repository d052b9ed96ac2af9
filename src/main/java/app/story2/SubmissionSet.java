/*
 * Manages the submissions container element. Existing submission children are wrapped as
 * Submission objects, and new ones are created under the container with empty text, result None
 * and a fresh id. The display name is the capitalized submission tab label followed by " Set".
 */
package app.story2;

import org.w3c.dom.Element;

import app.model.TabLabels;
import app.story.StoryXml;
import app.xml.NodeName;
import submissions.SubmissionResult;
import utils.RandomUtils;
import xmlutils.XmlUtils;

public class SubmissionSet extends ItemSet {

	public SubmissionSet(Element element) {
		setElement(element);
	}

	@Override
	public String getDisplayName() {
		return TabLabels.getCapitalizedSubmissionLabel() + " Set"; //$NON-NLS-1$
	}
	
	@Override
	public String getItemName() {
		return NodeName.submissions.getNodeName();
	}

	@Override
	public String getPlaceholder() {
		return NodeName.submission.getNodeName();
	}

	@Override
	public StoryItem wrapItem(Element element) {
		// Wrapping leaves the element as it is, including its stored id and result code.
		return new Submission(element);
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
		Submission submission = new Submission(element);
		// Writing "" and None creates the child nodes with known values. A new submission
		// therefore reports isEdited false until a recipient, an amount or a result other than
		// None is set.
		submission.setSentTo(""); //$NON-NLS-1$
		submission.setAmountDue(""); //$NON-NLS-1$
		submission.setResult(SubmissionResult.None);
		// The random positive id overrides whatever assignIdFrom read from the new element.
		submission.setId(RandomUtils.nextPositiveLong());
		return submission;
	}

	@Override
	public boolean isEdited() {
		// Counts the set as edited once it holds any submission, even a blank one made by
		// addNewItem.
		return (size() > 0);
	}
}
