package app.story2;

import java.awt.Color;

import javax.swing.Icon;

import org.w3c.dom.Element;

import app.cards.Describable;
import app.element.ElementData;
import app.html.HtmlText;
import app.model.ElementType;
import app.resources.ImageUtils;
import app.story.SceneLookup;
import app.storyline.model.StorylineItem;
import app.xml.NodeName;
import app.settings2.Setting;
import text.TextUtils;
import utils.Args;
import xmlutils.XmlUtils;

/**
 * One scene item in a StoryElement object
 * 
 */
public final class Scene2 extends ElementData implements ColorProvider, Describable {
	/**
	 * Text start and end are fixed at -1; no setter changes them.
	 */
	private final int defaultStartIndex = -1;
	private final int defaultEndIndex = -1;

	/**
	 * Open an existing scene, by locating in the current StoryElement object by
	 * ID.
	 */
	public Scene2(long id) {
		setElement(SceneLookup.findSceneById(id));
	}
	
	/**
	 * Count words in a scene as if it were a block of text. This is a fast way to count without 
	 * parsing HTML.  
	 * 
	 * @return A count of the words after dividing character count by 6.
	 */
	public int getApproxWordCount() {
		// Integer division over the raw description, markup included: 600 characters give 100, and
		// 5 characters give 0.
		return getDescription().length() / 6;
	}

	/**
	 * Count words in a scene (StoryElement fragment). Strips HTML from description
	 * before counting the words.
	 * 
	 * @return A count of the words.
	 */
	public int countWords() {
		String title = ""; //$NON-NLS-1$
		// The title is counted only when the setting is on. The space keeps the last description
		// word from running into the title.
		if (Setting.WORD_COUNT_INCLUDE_TITLES.getBoolean()) {
			title = getTitle();
		}

		return TextUtils.getWordCount(HtmlText.toPlainText(getDescription()) + " " + title); //$NON-NLS-1$
	}

	/**
	 * Count words in a scene (StoryElement fragment) from the summary part
	 * (non-HTML). Does not count the scene title.
	 * 
	 * @return A count of the words.
	 */
	public int countSummaryWords() {
		return TextUtils.getWordCount(HtmlText.toPlainText(getSummaryText()));
	}

	public Scene2(Element scene) {
		setElement(scene);
	}

	public boolean isEdited() {
		if (getTitle().trim().length() > 0) {
			return true;
		} else if (getDescription().trim().length() > 0) {
			return true;
		}
		return false;
	}

	public void setElement(Element element) {
		this.element = element;

		setTitle(XmlUtils.getSingleLineText(this.element, NodeName.title.getNodeName()));
		setDescription(XmlUtils.getText(this.element, NodeName.description.getNodeName()));
		assignIdFrom(element);

		// A missing selected flag is written as true on load, so wrapping a scene can change its
		// XML. This matches isSelected, which defaults to true.
		if (XmlUtils.getBooleanValue(element, NodeName.selected.getNodeName()) == null) {
			XmlUtils.setBoolean(element, NodeName.selected.getNodeName(), Boolean.TRUE);
		}
	}

	/**
	 * Start position of this scene in the text of its chapter.
	 * 
	 * @return Always the default value -1.
	 */
	public int getTextStart() {
		return defaultStartIndex;
	}

	/**
	 * End position of this scene in the text of its chapter.
	 * 
	 * @return Always the default value -1.
	 */
	public int getTextEnd() {
		return defaultEndIndex;
	}

	/**
	 * Get the zero-based index position of the scene within its chapter. The
	 * first scene index is zero.
	 * 
	 * @return An integer indicating the scene zero-based index position.
	 */
	public int getIndex() {
		// Stays -1 when the scene has no parent chapter.
		int index = -1;
		Chapter chapter = getChapter();
		if (chapter != null) {
			index = chapter.indexOfScene(this);
		}
		return index;
	}

	/**
	 * Locate the chapter containing this scene, if any.
	 * 
	 * @return A Chapter element, or null if this scene has no parent node.
	 */
	public Chapter getChapter() {
		Chapter chapter = null;

		// Any parent node is wrapped as a Chapter; no check is made on its name.
		Element chapterElement = (Element) getElement().getParentNode();
		if (chapterElement != null) {
			chapter = new Chapter(chapterElement);
		}

		return chapter;
	}

	/**
	 * Get the title text plus description.
	 * <p>
	 * TODO Combine with display code.
	 * 
	 * @return A non-null, possibly blank string, that represents the complete
	 *         item.
	 */
	@Override
	public String toString() {
		return getTitle() + TextUtils.NEW_LINE + getDescription();
	}

	public String getShortDescription() {
		// Display numbers are one-based: index 0 shows "#1", and an unattached scene (index -1)
		// shows "#0".
		return ElementType.scene.getDisplayName() + " #" + (1 + getIndex()); //$NON-NLS-1$
	}

	/**
	 * The scene title.
	 */
	public String getDisplayTitle() {
		return getTitle();
	}

	public String getTitleWithPlaceholder() {
		return getTitle() + "\n" + "...@todo add more"; //$NON-NLS-1$
	}

	public Icon getIcon() {
		return ImageUtils.getResourceIcon("Scenes24"); //$NON-NLS-1$
	}

	public Icon getSmallIcon() {
		return ImageUtils.getResourceIcon("Scenes16"); //$NON-NLS-1$
	}

	public Color getTitleColor() {
		return new Color(240, 240, 255);
	}

	/**
	 * Get a formatted word count string suitable for display on UI.
	 * 
	 * @return A string including a formatted decimal integer and the text 'words' but
	 * no other text.  
	 */
	public String getWordCountText() {
		return TextUtils.formatNumberString(countWords()) + " words"; //$NON-NLS-1$
	}
	
	public int getChildCount() {
		return 0;
	}
	
	/**
	 * The colour lives only on this object and is not written to the element. It starts as white.
	 */
	private Color color = Color.WHITE;

	@Override
	public Color getColor() {
		return color;
	}
	
	@Override
	public void setColor(Color color) {
		Args.checkForNull(color, "Trying to set null Color");  //$NON-NLS-1$
		this.color = color;
	}
	
	// Creates the conflict element with default values of 30 if it is missing.
	private Element getConflictElement() {
		// The first read creates the conflict element with start, middle and end all 30, so
		// reading can change the XML.
		Element result = XmlUtils.getFirstChild(element, "conflict");  //$NON-NLS-1$
		if (result == null) {
			result = XmlUtils.createElementIfMissing(element, "conflict");  //$NON-NLS-1$
			XmlUtils.setInt(result, "start", 30); //$NON-NLS-1$
			XmlUtils.setInt(result, "middle", 30); //$NON-NLS-1$
			XmlUtils.setInt(result, "end", 30); //$NON-NLS-1$
		}
		
		return result;
	}
	
	/**
	 * Conflict value stored for the start of the story.
	 */
	public int getConflictStart() {
		return getConflictValue("start"); //$NON-NLS-1$
	}
	
	/**
	 * Conflict value stored for the middle of the story.
	 */
	public int getConflictMiddle() {
		return getConflictValue("middle"); //$NON-NLS-1$
	}

	/**
	 * Conflict value stored for the end of the story.
	 */
	public int getConflictEnd() {
		return getConflictValue("end"); //$NON-NLS-1$
	}

	private int getConflictValue(String tag) {
		// 30 is used only if no conflict element comes back; otherwise the stored value wins.
		int result = 30;
		Element conflict = getConflictElement();
		if (conflict != null) {
			result = XmlUtils.getInt(conflict, tag);
		}
		return result;
	}
	
	public String getSummaryText() {
		// The summary element is created on first access, so this read can change the XML.
		Element summary = XmlUtils.createElementIfMissing(element, NodeName.summary.getNodeName());
		String text = XmlUtils.getText(summary, NodeName.description.getNodeName());
		// Strips trailing line breaks only: "Text\r\n" becomes "Text", and inner breaks are kept.
		while (text.endsWith("\n") || text.endsWith("\r")) { //$NON-NLS-1$
			text = text.substring(0, text.length()-1);
		}
		return text;
	}

	public SummarySection getSummaryItem() {
		Element summary = XmlUtils.createElementIfMissing(element, NodeName.summary.getNodeName());
		return new SummarySection(summary);
	}
	
	/**
	 * Whether this scene is marked as selected.
	 * 
	 * @return The stored value, or true if none is stored.
	 */
	public boolean isSelected() {
		return XmlUtils.getBooleanValue(element, NodeName.selected.getNodeName(), true);
	}

	/**
	 * Mark this scene as selected or not.
	 * 
	 * @param selected True to select the scene.
	 */
	public void setSelected(boolean selected) {
		XmlUtils.setBoolean(element, NodeName.selected.getNodeName(), selected);
	}

	
	public boolean containsTheme(StorylineItem theme) {
		return getSummaryItem().containsTheme(theme);		
	}
	
	public void addTheme(StorylineItem theme) {
		SummarySection summary = getSummaryItem();
		// Adds the theme only when it is absent, so a theme is never listed twice.
		if (!summary.containsTheme(theme)) {
			summary.addTheme(theme);
		}
	}
}
