/*
 * Styled-text action that gives the editor's selected characters the background color stored in
 * TEXT_COLOR_HIGHLIGHT, then publishes a DocumentChangedEvent on the EventBus.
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

public class CharacterBackgroundColorAction extends StyledEditorKit.StyledTextAction {

    public CharacterBackgroundColorAction() {
        super("character-background-color-action");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JEditorPane editor = getEditor(e);
        // Does nothing when the event does not lead to an editor pane.
        if (editor != null) {
            Color hl = Setting.TEXT_COLOR_HIGHLIGHT.getColor();
            applyBackground(hl, editor);
        }
    }

    public Color getColor() {
        return Setting.TEXT_COLOR_HIGHLIGHT.getColor();
    }

    public void applyBackground(Color color, JEditorPane editor) {
        MutableAttributeSet attr = new SimpleAttributeSet();
        StyleConstants.setBackground(attr, color);
        // With replace false the background is merged into the existing attributes; with no
        // selection only the kit's input attributes change, so it affects text typed next, and the
        // event is published either way.
        setCharacterAttributes(editor, attr, false);
        EventBus.publish(new DocumentChangedEvent());
    }

}
