package app.textstyle;

import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;

public class SuperscriptAction extends StyledEditorKit.StyledTextAction {

    public SuperscriptAction() {
        super("superscript-action");
    }

    /**
     * Turns superscript on for the selected text, or off when the text at the caret already has it; with
     * an empty selection only the typing attributes for new text change.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        JEditorPane editor = getEditor(e);
        if (editor != null) {
            StyledEditorKit kit = getStyledEditorKit(editor);
            MutableAttributeSet current = kit.getInputAttributes();
            boolean value = !StyleConstants.isSuperscript(current);
            MutableAttributeSet attr = new SimpleAttributeSet();
            StyleConstants.setSuperscript(attr, value);
            setCharacterAttributes(editor, attr, false);
        }
    }

}
