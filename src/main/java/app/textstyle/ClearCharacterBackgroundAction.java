/*
 * Removes the background attribute from each selected character one at a time, keeping its other
 * attributes, then publishes a single DocumentChangedEvent.
 */
package app.textstyle;

import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;

import events.DocumentChangedEvent;

import org.bushe.swing.event.EventBus;

public class ClearCharacterBackgroundAction extends StyledEditorKit.StyledTextAction {

    public ClearCharacterBackgroundAction() {
        super("character-background-clear-action");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JEditorPane editor = getEditor(e);
        if (editor != null) {
            clearCharacterBackground(editor);
        }
    }

    public void clearCharacterBackground(JEditorPane editor) {
        DefaultStyledDocument doc = (DefaultStyledDocument) editor.getDocument();
        int start = editor.getSelectionStart();
        // Only the selection is used; an empty selection changes nothing, though the event is
        // still published.
        int end = editor.getSelectionEnd();
        for (int i = start; i < end; i++) {
            AttributeSet attrs = doc.getCharacterElement(i).getAttributes();
            Object currentBackground = attrs.getAttribute(StyleConstants.Background);
            // Characters without a background are left alone; the others get a copy of their
            // attributes minus the background, written back with replace true so the removal takes
            // effect.
            if (currentBackground != null) {
                SimpleAttributeSet attributes = new SimpleAttributeSet();
                attributes.addAttributes(attrs);
                attributes.removeAttribute(StyleConstants.Background);
                doc.setCharacterAttributes(i, 1, attributes, true);
            }
        }
        EventBus.publish(new DocumentChangedEvent());
    }
}
