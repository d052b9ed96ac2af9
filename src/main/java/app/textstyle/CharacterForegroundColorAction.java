/*
 * Styled-text action that gives the editor's selected characters the foreground color stored in
 * TEXT_COLOR_FOREGROUND, then publishes a DocumentChangedEvent on the EventBus.
 */
package app.textstyle;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;

import app.settings2.Setting;

import events.DocumentChangedEvent;

import org.bushe.swing.event.EventBus;

public class CharacterForegroundColorAction extends StyledEditorKit.StyledTextAction {

    public CharacterForegroundColorAction() {
        super("character-foreground-color-action");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JEditorPane editor = getEditor(e);
        // Does nothing when the event does not lead to an editor pane.
        if (editor != null) {
            Color fg = Setting.TEXT_COLOR_FOREGROUND.getColor();
            applyForeground(fg, editor);
        }
    }

    public Color getColor() {
        return Setting.TEXT_COLOR_FOREGROUND.getColor();
    }

    public void applyForeground(Color color, JEditorPane editor) {
        MutableAttributeSet attr = new SimpleAttributeSet();
        StyleConstants.setForeground(attr, color);
        // With replace false the foreground is merged into the existing attributes; with no
        // selection only the kit's input attributes change, so it affects text typed next, and the
        // event is published either way.
        setCharacterAttributes(editor, attr, false);
        EventBus.publish(new DocumentChangedEvent());
    }

}
