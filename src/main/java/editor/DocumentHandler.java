/*
 * Contract for putting HTML text into a document, reading it back, reading a range of it, and
 * reporting the caret position.
 */
package editor;

public interface DocumentHandler {

    void setHTMLText(String documentData);

    String getHTMLText();

    String getTextRange(int from, int includeTo);

    int getCaretPosition();

}
