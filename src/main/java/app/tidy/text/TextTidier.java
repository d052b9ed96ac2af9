package app.tidy.text;

import app.html.HtmlText;

import app.story.AppUtils;

import app.settings2.Setting;

import java.util.List;

import logging.Logger;

import text.ISmartQuotes;
import text.SmartQuotes;
import text.TextUtils;

import utils.Args;

/**
 * Options are plain flags, all off by default, with one blank line between paragraphs and no
 * indent; the text changes only when getText() runs.
 */
public class TextTidier implements TidyText {

	/**
	 * Text to apply transformations to.
	 */
	private String text;

	/**
	 * Remove extra spaces from line starts, ends and multiple spaces within a
	 * line
	 * 
	 */
	private boolean removeExtraSpacesEnabled = false;

	/**
	 * Use smart quotes.
	 */
	private boolean smartQuotesEnabled = false;

	/**
	 * Change two dashes to en dash.
	 */
	private boolean twoDashesEnabled = false;

	/**
	 * Change three dashes to an em dash.
	 */
	private boolean threeDashesEnabled = false;

	/**
	 * Transform three dot ellipses to real ellipses.
	 */
	private boolean ellipsesEnabled = false;

	/**
	 * Normalize tags before the other changes.
	 */
	private boolean normalizeTagsEnabled = false;

	/**
	 * Fix up the number of blank lines between paragraphs.
	 */
	private boolean changeLinesEnabled = false;

	/**
	 * Make first line indentation consistent.
	 */
	private boolean changeIndentsEnabled = false;

	/**
	 * Add indent to first paragraph.
	 */
	private boolean indentFirstEnabled = false;

	/**
	 * Number of spaces to add on the first line of a paragraph.
	 */
	private int indentSpaces = 0;

	/**
	 * Number of completely empty lines to put between paragraphs.
	 */
	private int linesBetween = 1;

	@Override
	public void setText(String text) {
		// Null is rejected here, so the null check in getText() only catches a missing setText().
		Args.checkForNull(text, "Cannot set text to null");
		this.text = text;
		// Done once on input, so getText() moves these breaks even with every option off:
		// "a\n</b>" becomes "a</b>\n".
		this.text = breakAfterClosingTags(this.text);
	}

	/**
	 * Move a line break that comes right before a closing div, U, B, I or P tag
	 * to after that tag.
	 * 
	 * @param aText
	 *          A block of text
	 */
	private String breakAfterClosingTags(String aText) {
		String text = aText;
		// Only the listed all-upper and all-lower spellings are moved; "</Div>" stays as it is.
		if (text.contains("\n</")) {
			text = text.replace("\n</div>", "</div>\n");
			text = text.replace("\n</DIV>", "</DIV>\n");
			text = text.replace("\n</U>", "</U>\n");
			text = text.replace("\n</B>", "</B>\n");
			text = text.replace("\n</I>", "</I>\n");
			text = text.replace("\n</P>", "</P>\n");
			text = text.replace("\n</u>", "</u>\n");
			text = text.replace("\n</b>", "</b>\n");
			text = text.replace("\n</i>", "</i>\n");
			text = text.replace("\n</p>", "</p>\n");
		}
		return text;
	}

	@Override
	public String getText() {
		if (text == null) {
			throw new IllegalStateException("TextTidyImpl Call setText() before getting text.");
		}
		// Recomputed from the stored text on every call, using the options as they are at that
		// moment.
		return applyEnabledTidiers();
	}

	/**
	 * Apply all enabled tidy routines.
	 * 
	 * @return Tidied text.
	 */
	private String applyEnabledTidiers() {
		String result = text;
		// non-breaking spaces become plain spaces
		result = result.replace((char)160, ' ');		
		// Order matters: three dashes run before two so "---" is still whole when checked, since
		// the two-dash step would match inside it.
		if (normalizeTagsEnabled) result = applyTagNormalization(result);
		if (removeExtraSpacesEnabled) result = removeExtraSpaces(result);
		if (smartQuotesEnabled) result = applySmartQuotes(result);
		if (threeDashesEnabled) result = convertThreeDashes(result);
		if (twoDashesEnabled) result = convertTwoDashes(result);
		if (ellipsesEnabled) result = convertEllipses(result);
		// Line spacing is settled before indents, which then work on the resulting lines.
		if (changeLinesEnabled) result = removeEmptyParagraphs(result);
		if (changeIndentsEnabled) result = applyParagraphIndents(result);
		// non-breaking spaces become plain spaces
		result = result.replace((char)160, ' ');
		return result;
	}

	/**
	 * Convert the text with the display text conversion of HtmlText.
	 * 
	 * @param aText
	 *          Text to transform.
	 * @return Converted text.
	 */
	private String applyTagNormalization(String aText) {
		String result = aText;
		result = HtmlText.toDisplayText(aText);
		return result;
	}

	/**
	 * Remove extra spaces in text. This includes leading spaces, trailing spaces
	 * and spaces within a line.
	 * 
	 * @param aText
	 *          Data to fix.
	 * @return Original data with extra spaces removed.
	 */
	private String removeExtraSpaces(String aText) {
		String text = aText;
		// Entities become real spaces first so they take part in the run collapsing below.
		text = text.replace("&nbsp;", " ");
		StringBuilder sb = new StringBuilder(text.length());
		char ch;
		boolean lineStart = true;
		boolean inTag = false;
		for (int i = 0; i < text.length(); i++) {
			ch = text.charAt(i);
			if (ch == '<') {
				inTag = true;
			}
			// Inside a tag or at a line start every char is kept; elsewhere a space is dropped
			// when the next char is also a space, so "a   b" becomes "a b".
			if (inTag) {
				sb.append(ch);
			} else if (!Character.isSpaceChar(ch)) {
				sb.append(ch);
			} else if (lineStart) {
				sb.append(ch);
			} else if ((i + 1) == text.length()) {
				sb.append(ch);
			} else {
				char nextChar = text.charAt(i + 1);
				if (!Character.isSpaceChar(nextChar)) {
					sb.append(ch);
				}
			}
			// Only a non-space char outside a tag ends the line start, so spaces after a leading
			// tag are kept. Tabs are not space chars here and end it.
			if ((ch == '\n') || (ch == '\r')) {
				lineStart = true;
			} else if (!Character.isSpaceChar(ch)) {
				if (!inTag) {
					lineStart = false;
				}
			}

			// Cleared after the append, so the '>' is copied as part of the tag.
			if (ch == '>') {
				inTag = false;
			}
		}
		return sb.toString();
	}

	/**
	 * Return the whitespace and tags at the start of a string, up to the first
	 * character outside a tag that is not whitespace.
	 * 
	 * @param aText
	 *          String to examine
	 * @return Leading whitespace and tags of the string.
	 */
	protected String leadingTagsPrefix(String aText) {
		// Counts whitespace outside tags and everything inside them: "  <b> x" gives "  <b> ", and
		// an unclosed tag takes the rest of the string.
		char ch;
		int length = 0;
		boolean inTag = false;
		for (int i = 0; i < aText.length(); i++) {
			ch = aText.charAt(i);
			if (inTag || (!Character.isWhitespace(ch))) {
				if (ch == '<') {
					inTag = true;
				} else if (inTag && ch == '>') {
					inTag = false;
				} else if (!inTag) {
					break;
				}
			}
			length++;
		}
		return aText.substring(0, length);
	}

	@Override
	public void setRemoveExtraSpaces(boolean enable) {
		this.removeExtraSpacesEnabled = enable;
	}

	@Override
	public void setSmartQuotes(boolean enable) {
		this.smartQuotesEnabled = enable;
	}

	/**
	 * Change all quotes to the smart quotes style.
	 * 
	 * @param aText
	 *          Text to change.
	 * @return Same text with all quotes converted to smart quotes.
	 */
	private String applySmartQuotes(String aText) {
		StringBuilder result = new StringBuilder(aText.length() * 2);
		// Each line is converted on its own and the lines are rejoined with "\n", none after the
		// last; the dash and ellipsis steps work the same way.
		List<String> paragraphs = AppUtils.getTextLines(aText);
		ISmartQuotes smartQuotes = new SmartQuotes();
		String paragraph;
		for (int i = 0; i < paragraphs.size(); i++) {
			paragraph = paragraphs.get(i);
			paragraph = smartQuotes.convert(paragraph);
			result.append(paragraph);
			if ((i + 1) < paragraphs.size()) {
				result.append("\n");
			}
		}
		return result.toString();
	}

	@Override
	public void setConvertTwoDashes(boolean enable) {
		twoDashesEnabled = enable;
	}

	@Override
	public void setConvertThreeDashes(boolean enable) {
		threeDashesEnabled = enable;
	}

	/**
	 * Change two dashes in text to en dashes.
	 * 
	 * @param aText
	 *          Text to change
	 * @return Original text with two dashes changed to en dash.
	 */
	private String convertTwoDashes(String aText) {
		StringBuilder result = new StringBuilder(aText.length() * 2);
		List<String> paragraphs = AppUtils.getTextLines(aText);
		String paragraph;
		for (int i = 0; i < paragraphs.size(); i++) {
			paragraph = paragraphs.get(i);
			paragraph = TextUtils.convertTwoDashesToEnDash(paragraph);
			result.append(paragraph);
			if ((i + 1) < paragraphs.size()) {
				result.append("\n");
			}
		}
		return result.toString();
	}

	/**
	 * Convert three dashes to em dashes.
	 * 
	 * @param aText
	 *          Text to convert.
	 * @return Same text with three dash character replaced with an em dash.
	 */
	private String convertThreeDashes(String aText) {
		StringBuilder result = new StringBuilder(aText.length() * 2);
		List<String> paragraphs = AppUtils.getTextLines(aText);
		String paragraph;
		for (int i = 0; i < paragraphs.size(); i++) {
			paragraph = paragraphs.get(i);
			paragraph = TextUtils.convertThreeDashesToEmDash(paragraph);
			result.append(paragraph);
			if ((i + 1) < paragraphs.size()) {
				result.append("\n");
			}
		}
		return result.toString();
	}

	/**
	 * Change three dot ellipsis into real ellipsis in text.
	 * 
	 * @param aText
	 *          Text to convert.
	 * @return Same text with three dot ellipsis converted to real ellipsis
	 *         character.
	 */
	private String convertEllipses(String aText) {
		StringBuilder result = new StringBuilder(aText.length() * 2);
		List<String> paragraphs = AppUtils.getTextLines(aText);
		for (int i = 0; i < paragraphs.size(); i++) {
			String paragraph = paragraphs.get(i);
			result.append(TextUtils.convertEllipsis(paragraph));
			if ((i + 1) < paragraphs.size()) {
				result.append("\n");
			}
		}
		return result.toString();
	}

	@Override
	public void setConvertEllipses(boolean enable) {
		ellipsesEnabled = enable;
	}

	@Override
	public void applySettings() {
		// normalizeTags is not read from settings and keeps its current value.
		setRemoveExtraSpaces(Setting.TIDY_TEXT_REMOVE_EXTRA_SPACES.getBoolean());
		setSmartQuotes(Setting.TIDY_TEXT_SMART_QUOTES.getBoolean());
		setConvertEllipses(Setting.TIDY_TEXT_CONVERT_ELLIPSES.getBoolean());
		setConvertTwoDashes(Setting.TIDY_TEXT_CONVERT_HYPHENS_TO_N_DASH.getBoolean());
		setConvertThreeDashes(Setting.TIDY_TEXT_CONVERT_HYPHENS_TO_M_DASH.getBoolean());
		setChangeParagraphLines(Setting.TIDY_TEXT_CHANGE_PARAGRAPH_LINES.getBoolean());
		int lines = Setting.TIDY_TEXT_PARAGRAPH_LINES.getInteger();
		// Negative values are logged and replaced by 1 so setLinesBetweenParagraphs() does not
		// throw.
		if (lines < 0) {
			Logger.logMessage("Error. Registry value for lines between paragraphs is " + lines);
			lines = 1;
		}
		setLinesBetweenParagraphs(lines);
		setChangeParagraphIndents(Setting.TIDY_TEXT_CHANGE_PARAGRAPH_INDENTS.getBoolean());
		int spaces = Setting.TIDY_TEXT_INDENT_PARAGRAPH_SPACES.getInteger();
		// Clamped silently to 0 before setParagraphIndent() checks the range.
		if (spaces < 0) {
			spaces = 0;
		}
		setParagraphIndent(spaces);
		setIndentFirstParagraph(Setting.TIDY_TEXT_INDENT_FIRST_PARAGRAPH.getBoolean());
	}

	@Override
	public void setNormalizeTags(boolean enable) {
		this.normalizeTagsEnabled = enable;
	}

	@Override
	public void setChangeParagraphLines(boolean enable) {
		this.changeLinesEnabled = enable;
	}

	@Override
	public void setLinesBetweenParagraphs(int lines) {
		// Zero is allowed: each kept paragraph then ends with a single "\n".
		if (lines < 0) {
			throw new IllegalArgumentException("Lines between paragraphs must be at least 0. Not " + lines);
		}
		this.linesBetween = lines;
	}

	/**
	 * Remove empty paragraphs from text and put the set number of blank lines
	 * after each remaining paragraph.
	 * 
	 * @param aText
	 *          Text to fix.
	 * @return Same text with empty paragraphs removed.
	 */
	public String removeEmptyParagraphs(String aText) {
		// Keeps a closing div on the line of the paragraph it ends instead of on a line of its
		// own.
		aText = moveDivNewlines(aText);
		List<String> paragraphs = AppUtils.getTextLines(aText);
		StringBuilder result = new StringBuilder(2 * aText.length());
		String paragraph;
		for (int i = 0; i < paragraphs.size(); i++) {
			paragraph = paragraphs.get(i);
			if (!isEmptyParagraph(paragraph)) {
				result.append(paragraph);
				// Every kept paragraph, the last included, gets linesBetween + 1 newlines; with 1
				// that is "\n\n".
				if (i < paragraphs.size()) {
					for (int j = 0; j < (linesBetween + 1); j++) {
						result.append("\n");
					}
				}
			}
		}
		return result.toString();
	}

	/**
	 * Check if paragraph text contains any visible text -- any characters other
	 * than whitespace. A paragraph with an image is never empty.
	 * 
	 * @param aText
	 *          Text to examine
	 * @return true if text has no visible characters, false otherwise.
	 */
	private boolean isEmptyParagraph(String aText) {
		String text = aText;
		// Checked before tags are stripped, in any letter case, since an image-only line would
		// otherwise look empty.
		if (text.toLowerCase().contains("<img")) {
			return false;
		}
		text = tidy(HtmlText.stripAngleBrackets(text)).trim();
		return text.isEmpty();
	}

	/**
	 * Move a line break that comes right before a &lt;/div&gt; tag to after
	 * the tag.
	 */
	private String moveDivNewlines(String aText) {
		String text = aText.replace("\n</div>", "</div>\n");
		return text;
	}

	@Override
	public void setChangeParagraphIndents(boolean enable) {
		changeIndentsEnabled = enable;
	}

	/**
	 * Adjust indentations for paragraphs in the text. Leading whitespace is
	 * removed from every paragraph. Paragraphs with visible text that do not
	 * start with an &lt;U&gt; tag get the set number of spaces in front; the
	 * first such paragraph only when indenting the first paragraph is enabled.
	 * 
	 * @param aText
	 *          Text to use to format.
	 * @return Same text with indentations at start of paragraphs changed.
	 */
	public String applyParagraphIndents(String aText) {
		// Turned into spaces here, so stripLeadingWhitespace() finds none to remove and inner ones
		// stay as spaces.
		aText = aText.replace("&nbsp;", " ");
		String text;
		List<String> paragraphs = AppUtils.getTextLines(aText);
		StringBuilder result = new StringBuilder(2 * aText.length());
		boolean firstParagraph = true;
		for (int i = 0; i < paragraphs.size(); i++) {
			text = paragraphs.get(i).trim();
			text = tidy(text);
			text = stripLeadingWhitespace(text);
			// Lines without visible text get no indent and leave firstParagraph set, so the
			// first-paragraph rule applies to the first line with text.
			if (hasVisibleText(text)) {
				// The flag is checked again because this method is public; called with indents off
				// it only strips leading whitespace.
				if ((!firstParagraph && changeIndentsEnabled) || (firstParagraph && changeIndentsEnabled && indentFirstEnabled)) {
					text = addIndentPrefix(text);
				}
				firstParagraph = false;
			}
			result.append(text);
			if ((i + 1) < paragraphs.size()) {
				result.append("\n");
			}
		}

		return result.toString();
	}

	/**
	 * Remove any &nbsp; and whitespace characters before any tags or visible
	 * text. This whitespace can be added later with addIndentPrefix in this
	 * class.
	 * 
	 * This method also removes trailing spaces.
	 * 
	 * @param aText
	 *          Text to check for whitespace before or between tags before it.
	 * @return Same text with whitespace removed.
	 */
	public String stripLeadingWhitespace(String aText) {
		StringBuilder sb = new StringBuilder(aText.length());
		char ch;
		// Trimmed, "&nbsp;" removed outright, then tags copied and space chars between them
		// dropped up to the first visible char: "<p>  Hi" gives "<p>Hi".
		String text = aText.trim();
		text = text.replace("&nbsp;", "");
		boolean inTag = false;
		for (int i = 0; i < text.length(); i++) {
			ch = text.charAt(i);
			if (ch == '<') {
				inTag = true;
			}
			if (!inTag && !Character.isSpaceChar(ch)) {
				sb.append(text.substring(i));
				break;
			}
			if (inTag) {
				sb.append(ch);
			}
			if (ch == '>') {
				inTag = false;
			}
		}
		return sb.toString();
	}

	/**
	 * Add the proper indentation to the start of a paragraph. If the paragraph is
	 * indented, the new indentation will replace any existing spaces before the
	 * paragraph text.
	 * 
	 * @param paragraphText
	 *          Text to indent
	 * @return Same text with proper indent before paragraph.
	 */
	private String addIndentPrefix(String paragraphText) {
		String prefix = getPrefix();
		// paragraphs starting with an <U> tag are left unchanged
		if (!startsWithUnderline(paragraphText)) {
			// The prefix goes before any leading tags: with indent 3, "<p>Hi" becomes "   <p>Hi".
			paragraphText = prefix + paragraphText.trim();
		}
		return paragraphText;
	}

	/**
	 * Get prefix 'blank characters' for a paragraph.
	 * 
	 * @return Paragraph indent spaces.
	 */
	private String getPrefix() {
		String prefix = "";
		for (int i = 0; i < indentSpaces; i++) {
			prefix += " ";
		}
		return prefix;
	}

	/**
	 * Check if a string starts with an &lt;U&gt; tag. Leading whitespace is
	 * trimmed from text before detection of tag.
	 * 
	 * @param text
	 *          Text to examine
	 * @return True if text starts with an &lt;U&gt; tag. False otherwise.
	 */
	private boolean startsWithUnderline(String text) {
		boolean result = false;
		// Case-insensitive, so "<u>" counts too.
		if ((text.length() > 0) && (text.trim().toUpperCase().startsWith("<U>"))) {
			result = true;
		}
		return result;
	}

	@Override
	public void setParagraphIndent(int spaces) {
		// Only negative counts fall outside the range; applySettings() clamps those to 0
		// beforehand.
		Args.checkInRange(spaces, 0, Integer.MAX_VALUE, "Indent values of " + spaces + " not allowed."
		    + " Valid Range = 0 to " + Integer.MAX_VALUE);
		indentSpaces = spaces;
	}

	@Override
	public void setIndentFirstParagraph(boolean enabled) {
		indentFirstEnabled = enabled;
	}

	/**
	 * Replace non-breaking space characters with plain spaces and trim the
	 * result.
	 * 
	 * @param aText
	 *          Text to change.
	 * @return Equivalent text.
	 */
	private String tidy(String aText) {
		// Used before the emptiness checks so no-break spaces never count as visible text.
		StringBuilder result = new StringBuilder(aText.length());
		char ch;
		for (int i = 0; i < aText.length(); i++) {
			ch = aText.charAt(i);
			if (ch == 160) {
				result.append(' ');
			} else {
				result.append(ch);
			}
		}
		return result.toString().trim();
	}

	/**
	 * Check if a string has any text in between the tags. Whitespace is ignored.
	 * 
	 * @param aText
	 *          String to check.
	 * @return true If some text between tags is found, false not
	 */
	private boolean hasVisibleText(String aText) {
		String text = tidy(HtmlText.stripFormatTags(aText)).trim();
		return (!text.isEmpty());
	}

}
