/*
 * Contract for a text tidier. Supply the text with setText, choose the transformations with the
 * setters or with applySettings, then read the result with getText.
 */
package app.tidy.text;

public interface TidyText {

	public void setText(String text);

	public String getText();

	public void setSmartQuotes(boolean enable);

	public void setNormalizeTags(boolean enable);

	public void setRemoveExtraSpaces(boolean enable);

	public void setConvertTwoDashes(boolean enable);

	public void setConvertThreeDashes(boolean enable);

	public void setConvertEllipses(boolean enable);

	public void applySettings();

	public void setChangeParagraphLines(boolean enable);

	public void setLinesBetweenParagraphs(int lines);

	public void setChangeParagraphIndents(boolean enable);

	public void setIndentFirstParagraph(boolean enabled);

	public void setParagraphIndent(int i);

}
