/*
 * Removes the foreground attribute from a range of the editor's text while keeping each run's
 * other attributes, then publishes a DocumentChangedEvent.
 */
package app.textstyle;

import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;

import events.DocumentChangedEvent;

import org.bushe.swing.event.EventBus;

public class ClearForegroundAction extends StyledEditorKit.StyledTextAction {

    public ClearForegroundAction() {
        super("foreground-clear-action");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JEditorPane editor = getEditor(e);
        if (editor != null) {
            clearForeground(editor);
        }
    }

    public void clearForeground(JEditorPane editor) {
        DefaultStyledDocument doc = (DefaultStyledDocument) editor.getDocument();
        int start = 0;
        int end = editor.getText().length();
        // A zero selection start or end falls back to the document bounds: with the caret at 0 and
        // nothing selected the range is the whole text, while a caret at 5 with nothing selected
        // gives 5..5 and clears nothing.
        if (editor.getSelectionStart() != 0) {
            start = editor.getSelectionStart();
        }
        if (editor.getSelectionEnd() != 0) {
            end = editor.getSelectionEnd();
        }
        // Each run of text keeps its other attributes; only the foreground is dropped.
        int i = start;
        while (i < end) {
            Element run = doc.getCharacterElement(i);
            // Each step is clipped to end: with runs [0,4) and [4,9) and a range of 2..7, the loop
            // sets 2..4, then 4..7.
            int runEnd = Math.min(run.getEndOffset(), end);
            SimpleAttributeSet attributes = new SimpleAttributeSet(run.getAttributes());
            attributes.removeAttribute(StyleConstants.Foreground);
            // replace true is needed, since merging could not drop the removed foreground.
            doc.setCharacterAttributes(i, runEnd - i, attributes, true);
            i = runEnd;
        }
        EventBus.publish(new DocumentChangedEvent());
    }
}
