package app.story2;

import java.util.Date;

import org.w3c.dom.Element;

import app.element.ElementData;
import app.lifespan.StoryDate;
import app.story.StoryXml;
import app.xml.NodeName;
import xmlutils.XmlUtils;

public final class Reference extends ElementData implements StoryItem {
	private String otherInfo = null;
	private String pages = null;
	private StoryDate publicationDate = null;
	private AuthorSet authorSet = null;

	public Reference(Element element) {
		setElement(element);
	}

	public void setElement(Element element) {
		this.element = element;
		setTitle(XmlUtils.getSingleLineText(this.element, NodeName.title.getNodeName()));
		otherInfo = XmlUtils.getChildText(this.element, "other"); //$NON-NLS-1$
		pages = XmlUtils.getChildText(this.element, "pages"); //$NON-NLS-1$
		assignIdFrom(element);

		// The publicationDate and authors children are created if missing, so getPublicationDate
		// and getAuthors are non-null after setElement.
		publicationDate = new StoryDate(XmlUtils.createElementIfMissing(this.element, "publicationDate")); //$NON-NLS-1$
		authorSet = new AuthorSet(XmlUtils.createElementIfMissing(this.element, "authors")); //$NON-NLS-1$
	}

	public String getOther() {
		return otherInfo;
	}

	public void setOther(String other) {
		this.otherInfo = other;
		XmlUtils.setText(element, "other", otherInfo); //$NON-NLS-1$
	}

	public String getPages() {
		return pages;
	}

	public void setPages(String pages) {
		this.pages = pages;
		XmlUtils.setText(element, "pages", this.pages); //$NON-NLS-1$
	}

	public void setPublicationDate(StoryDate date) {
		this.publicationDate = date;
		StoryXml.writeStoryDate(element, this.publicationDate, "publicationDate"); //$NON-NLS-1$
	}

	/**
	 * Changes the existing StoryDate in place, unlike setPublicationDate, which replaces the
	 * object and rewrites the XML.
	 */
	public void setDate(Date date) {
		publicationDate.setDate(date);
	}

	public StoryDate getPublicationDate() {
		return publicationDate;
	}

	public AuthorSet getAuthors() {
		return authorSet;
	}

	public void setAuthors(AuthorSet authorSet) {
		this.authorSet = authorSet;

		// Swaps the current authors child for the new set's element. setElement guarantees that
		// child exists.
		Element child = XmlUtils.getFirstChild(element, "authors"); //$NON-NLS-1$
		element.removeChild(child);
		element.appendChild(this.authorSet.getElement());
	}

	@Override
	public String getDisplayName() {
		return NodeName.reference.getNodeName();
	}

	@Override
	public String getItemName() {
		return NodeName.reference.getNodeName();
	}

	@Override
	public boolean isEdited() {
		// pages and other must be non-null here, since trim is called on them. Dates count only
		// when their format is non-empty.
		boolean edited = false;
		if (getTitle().trim().length() > 0) {
			edited = true;
		} else if (getPages().trim().length() > 0) {
			edited = true;
		} else if (getOther().trim().length() > 0) {
			edited = true;
		} else if (getAuthors().size() != 0) {
			edited = true;
		} else if (!getPublicationDate().getFormat().isEmpty()) {
			edited = true;
		}
		return edited;
	}

	@Override
	public String toString() {
		// Order is authors, date, title, pages, other. E.g. title "Big Day", pages "pp12-15",
		// other "Very Rare" ends with "Big Day. (pp12-15). Very Rare".
		String result = ""; //$NON-NLS-1$

		result += authorSet.getText();
		result += formatPublicationDate();
		result += formatTitle();
		result += formatPages();
		result += formatOther();

		return result.trim();
	}

	/**
	 * Get concise text indicating author, publication date, and article title.
	 * 
	 * @return A non-null string suitable for display in a list or menu.
	 */
	public String getSummary() {
		// Same order as toString, but without pages and other.
		String result = ""; //$NON-NLS-1$

		result += authorSet.getText();
		result += formatPublicationDate();
		result += formatTitle();

		return result.trim();
	}

	/**
	 * Formats the page numbers in brackets, if any are present.
	 */
	private String formatPages() {
		String text = pages.trim();
		if (text.length() > 0) {
			text = "(" + text + "). "; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return text;
	}

	/**
	 * Returns the trimmed text of the other field.
	 */
	private String formatOther() {
		return otherInfo.trim();
	}

	/**
	 * Formats the title with a closing full stop, if there is any text in it.
	 */
	private String formatTitle() {
		// "Old Town" becomes "Old Town. ", while "Old Town." keeps its single stop. An empty title
		// stays empty.
		String title = getTitle();
		title = title.trim();
		if (title.length() > 0) {
			if (!title.endsWith(".")) { //$NON-NLS-1$
				title += "."; //$NON-NLS-1$
			}
			title += " "; //$NON-NLS-1$
		}
		return title;
	}

	/**
	 * Formats the publication date in brackets, if a date is selected.
	 */
	private String formatPublicationDate() {
		String text = publicationDate.toString();
		// Treats a null date string as no date, so nothing in brackets is added.
		if (text == null) {
			text = ""; //$NON-NLS-1$
		}
		if (text.length() > 0) {
			text = "(" + text + "). "; //$NON-NLS-1$ //$NON-NLS-2$
		}
		return text;
	}

}
