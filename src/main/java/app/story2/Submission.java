/*
 * Wraps one submission element and keeps Java copies of its recipient, amount, result code and
 * four dates. setElement reads these values once, and each text or result setter updates both the
 * field and the XML child. Each date is a StoryDate built on a child element that setElement
 * creates if it is missing. The setXDate methods replace that object and write it back with
 * StoryXml.writeStoryDate, while the setXDay methods change the existing object in place.
 */
package app.story2;

import java.util.Date;

import org.w3c.dom.Element;

import app.element.ElementData;
import app.lifespan.StoryDate;
import app.story.StoryXml;
import app.xml.NodeName;
import language.ResourceStrings;
import submissions.SubmissionResult;
import text.TextUtils;
import xmlutils.XmlUtils;

public final class Submission extends ElementData implements StoryItem {
	private String sentTo = null;
	private String amountDue = null;
	/**
	 * Holds None only until setElement replaces it with the value decoded from the stored result
	 * code.
	 */
	private SubmissionResult result = SubmissionResult.None;
	private StoryDate sentDate = null;
	private StoryDate resultDate = null;
	private StoryDate publishedDate = null;
	private StoryDate paidDate = null;
	
	public Submission(Element element) {
		setElement(element);
	}

	public void setElement(Element element) {
		this.element = element;
		sentTo = XmlUtils.getText(this.element, NodeName.sentTo.getNodeName());
		amountDue = XmlUtils.getText(this.element, NodeName.amountDue.getNodeName());
		// The result is stored as an int in XML and turned into an enum value by
		// SubmissionResult.fromValue; setResult writes it back through getValue.
		result = SubmissionResult.fromValue(XmlUtils.getInt(this.element, NodeName.result.getNodeName()));
		assignIdFrom(element);
		
		// Creating the four date children here lets every date getter and setXDay call work on an
		// existing StoryDate, even for an element that had no dates.
		sentDate = new StoryDate(XmlUtils.createElementIfMissing(this.element, NodeName.sentDate.getNodeName()));
		resultDate = new StoryDate(XmlUtils.createElementIfMissing(this.element, NodeName.resultDate.getNodeName()));
		publishedDate = new StoryDate(XmlUtils.createElementIfMissing(this.element, NodeName.publishedDate.getNodeName()));
		paidDate = new StoryDate(XmlUtils.createElementIfMissing(this.element, NodeName.paidDate.getNodeName()));
	}

	public String getSentTo() {
		return sentTo;
	}

	public String getSentToSingleLine() {
		// Each line break character becomes one space, so "a\r\nb" gives "a  b" with two spaces.
		String result = sentTo.replace("\n", " "); //$NON-NLS-1$ //$NON-NLS-2$
		result = result.replace("\r", " "); //$NON-NLS-1$ //$NON-NLS-2$
		return result;
	}
	
	public void setSentTo(String sentTo) {
		this.sentTo = sentTo;
		XmlUtils.setText(element, NodeName.sentTo.getNodeName(), sentTo);
	}

	public String getAmountDue() {
		// Never returns null: a missing amount reads as "", and stored text is trimmed.
		return (amountDue == null ? "" : amountDue.trim()); //$NON-NLS-1$
	}

	public void setAmountDue(String amountDue) {
		this.amountDue = amountDue;
		XmlUtils.setText(element, NodeName.amountDue.getNodeName(), amountDue);
	}

	public void setResultCode(int value) {
		// Any int is accepted and decoded by fromValue before being stored.
		setResult(SubmissionResult.fromValue(value));
	}

	public void setResult(SubmissionResult result) {
		this.result = result;
		XmlUtils.setInt(element, NodeName.result.getNodeName(), result.getValue());
	}
	
	public SubmissionResult getResult() {
		return result;
	}

	public StoryDate getSentDate() {
		return sentDate;
	}

	public void setSentDate(StoryDate sentDate) {
		// Replaces the wrapper object itself, so earlier StoryDate references no longer match this
		// field.
		this.sentDate = sentDate;
		StoryXml.writeStoryDate(element, this.sentDate, NodeName.sentDate.getNodeName());
	}

	public StoryDate getResultDate() {
		return resultDate;
	}

	public void setResultDate(StoryDate resultDate) {
		this.resultDate = resultDate;
		StoryXml.writeStoryDate(element, this.resultDate, NodeName.resultDate.getNodeName());
	}

	public StoryDate getPublishedDate() {
		return publishedDate;
	}

	public void setPublishedDate(StoryDate publishedDate) {
		this.publishedDate = publishedDate;
		StoryXml.writeStoryDate(element, this.publishedDate, NodeName.publishedDate.getNodeName());
	}

	public StoryDate getPaidDate() {
		return paidDate;
	}

	public void setPaidDate(StoryDate paidDate) {
		this.paidDate = paidDate;
		StoryXml.writeStoryDate(element, this.paidDate, NodeName.paidDate.getNodeName());
	}

	public void setSentDay(Date date) {
		// Changes the StoryDate built in setElement rather than swapping in a new object.
		sentDate.setDate(date);
	}

	public void setPaidDay(Date date) {
		paidDate.setDate(date);
	}

	public void setResultDay(Date date) {
		resultDate.setDate(date);
	}

	public void setPublishedDay(Date date) {
		publishedDate.setDate(date);
	}

	@Override
	public String getDisplayName() {
		return NodeName.submission.getNodeName();
	}

	@Override
	public String getItemName() {
		return NodeName.submission.getNodeName();
	}

	@Override
	public String toString() {
		String result = getSentTo() + TextUtils.NEW_LINE + TextUtils.NEW_LINE;
		result += getResult().getName() + TextUtils.NEW_LINE + TextUtils.NEW_LINE;
		// The padding after each label is fixed, so the colons line up only when the labels have
		// suitable lengths.
		result += ResourceStrings.getString("SENT") + "     : " + sentDate.formatForDisplay() + TextUtils.NEW_LINE; //$NON-NLS-1$ //$NON-NLS-2$
		result += ResourceStrings.getString("REPLY") + "    : " + resultDate.formatForDisplay() + TextUtils.NEW_LINE; //$NON-NLS-1$ //$NON-NLS-2$
		result += ResourceStrings.getString("PUBLISHED") + ": " + publishedDate.formatForDisplay() + TextUtils.NEW_LINE; //$NON-NLS-1$ //$NON-NLS-2$
		result += ResourceStrings.getString("PAID") + "     : " + paidDate.formatForDisplay() + TextUtils.NEW_LINE; //$NON-NLS-1$ //$NON-NLS-2$
		// The amount line is added only when the trimmed amount is non-empty.
		if (getAmountDue().length() > 0) {
			result += ResourceStrings.getString("AMOUNT") + ": " + getAmountDue(); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return result;
	}

	/**
	 * Indicate whether this object has any data put in to it. You may wish to
	 * use this method to prevent saving an empty data object.
	 * 
	 * @return True if this object contains any valid information, otherwise false.
	 */
	@Override
	public boolean isEdited() {
		boolean edited = false;
		// Dates are not checked: a submission with only a sent date and result None, blank
		// recipient and blank amount counts as unedited.
		if (getSentTo().trim().length() > 0) {
			edited = true;
		} else if (getAmountDue().trim().length() > 0) {
			edited = true;
		} else if (! getResult().equals(SubmissionResult.None)) {
			edited = true;
		}
		return edited;
	}
}
