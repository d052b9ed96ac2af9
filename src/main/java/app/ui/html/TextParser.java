/*
 * Parsers take input through parse, then return the extracted text from getText.
 */
package app.ui.html;

import java.io.Reader;

public interface TextParser {
  void parse(Reader i);
  String getText();
}
