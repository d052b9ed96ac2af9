package app.ui.html;

/**
 * provides HTML text from a JTextPane
 */
public interface TextExtractor {
  /**
   * Returns HTML for the document offsets from cutStart up to cutEnd.
   */
  String getHtmlRange(int cutStart, int cutEnd);
  String getFullHtml();
}
