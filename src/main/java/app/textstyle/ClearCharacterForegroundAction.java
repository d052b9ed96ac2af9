/*
 * Removes the foreground attribute from each selected character one at a time, keeping its other
 * attributes.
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

public class ClearCharacterForegroundAction extends StyledEditorKit.StyledTextAction {

    public ClearCharacterForegroundAction() {
        super("character-foreground-clear-action");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JEditorPane editor = getEditor(e);
        if (editor != null) {
            clearCharacterForeground(editor);
        }
    }

    public void clearCharacterForeground(JEditorPane editor) {
        DefaultStyledDocument doc = (DefaultStyledDocument) editor.getDocument();
        int start = editor.getSelectionStart();
        // Only the selection is used; an empty selection changes nothing.
        int end = editor.getSelectionEnd();
        for (int i = start; i < end; i++) {
            AttributeSet attrs = doc.getCharacterElement(i).getAttributes();
            Object currentForeground = attrs.getAttribute(StyleConstants.Foreground);
            // Characters without a foreground are skipped; the others get a copy of their
            // attributes minus the foreground, written back with replace true so the removal takes
            // effect.
            if (currentForeground != null) {
                SimpleAttributeSet attributes = new SimpleAttributeSet();
                attributes.addAttributes(attrs);
                attributes.removeAttribute(StyleConstants.Foreground);
                doc.setCharacterAttributes(i, 1, attributes, true);
                // Published once per changed character, so a selection with no foreground set
                // publishes nothing.
                EventBus.publish(new DocumentChangedEvent());
            }
        }
    }
}
