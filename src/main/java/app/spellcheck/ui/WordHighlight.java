/*
 * Tracks one highlighted word in a text component. The start is held as a document Position, so it
 * moves when text is inserted or removed before it; the length is a plain field. The highlighter
 * tag lets setLength and hide change or remove the painted range.
 */
package app.spellcheck.ui;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;

import message.Messages;

class WordHighlight {

    protected int wordLength;
    protected Position position;
    protected Object highlightTag;
    private final JTextComponent component;

    public WordHighlight(JTextComponent component, Highlighter.HighlightPainter highlightPainter, String word, int offset) throws BadLocationException {

        this.component = component;
        position = this.component.getDocument().createPosition(offset);
        highlightTag = this.component.getHighlighter().addHighlight(offset, offset + word.length(), highlightPainter);
        wordLength = word.length();

    }

    public int getLength() {
        return wordLength;
    }

    public int getOffset() {
        return position.getOffset();
    }

    public String getWord() {
        String result = "";
        try {
            // Reads wordLength characters from the tracked offset; after hide the length is 0, so
            // the result is empty.
            result = component.getText(position.getOffset(), wordLength);
        } catch (BadLocationException e) {
            Messages.showError("Cannot get word position " + e);
        }
        return result;
    }

    public void hide() {
        component.getHighlighter().removeHighlight(highlightTag);
        wordLength = 0;
    }

    public void setLength(int aLen) throws BadLocationException {
        wordLength = aLen;
        int offset = getOffset();
        component.getHighlighter().changeHighlight(highlightTag, offset, offset + wordLength);
    }

    public void setOffset(int offset) throws BadLocationException {
        // Only the tracked position is replaced; the painted highlight keeps its old range until
        // setLength calls changeHighlight. The cast requires the component's document to be a
        // DefaultStyledDocument.
        DefaultStyledDocument doc = (DefaultStyledDocument) component.getDocument();
        position = doc.createPosition(offset);
    }
}
