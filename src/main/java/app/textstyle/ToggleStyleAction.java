package app.textstyle;

import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyledEditorKit;

/**
 * Turns one boolean character attribute (a StyleConstants key) on for the selected text, or off
 * when the text at the caret already has it; with an empty selection only the typing attributes for
 * new text change.
 */
public abstract class ToggleStyleAction extends StyledEditorKit.StyledTextAction {

    private final Object attribute;

    protected ToggleStyleAction(String name, Object attribute) {
        super(name);
        this.attribute = attribute;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        JEditorPane editor = getEditor(e);
        if (editor != null) {
            MutableAttributeSet current = getStyledEditorKit(editor).getInputAttributes();
            boolean value = !Boolean.TRUE.equals(current.getAttribute(attribute));
            MutableAttributeSet attr = new SimpleAttributeSet();
            attr.addAttribute(attribute, value);
            setCharacterAttributes(editor, attr, false);
        }
    }

}
