/*
 * Declares callbacks for HTML start tags, end tags, text and directives, plus insertText and
 * parse, which reads markup from a Reader.
 */
package app.ui.html;

import java.io.IOException;
import java.io.Reader;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;

public interface HtmlParserCallback {

  void handleEndTag(HTML.Tag t, int pos);

  void handleStartTag(HTML.Tag t, MutableAttributeSet a, int pos);

  void handleText(char[] text, int pos);

  void handleDirective(String text);

  void insertText(String data, int pos);

  void parse(Reader i) throws IOException ;

}
