/*
 * Swing editor action that right-aligns text by setting only the alignment paragraph attribute on
 * the acting editor pane, keeping the pane's other paragraph settings.
 */
package app.textstyle;

import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;

public class AlignRightAction extends StyledEditorKit.StyledTextAction {

    public AlignRightAction() {
        // The name becomes the action's NAME value, which is the key under which an editor kit or
        // action map finds it.
        super("align-right-action");
    }

    /**
     * Sets right alignment on the paragraphs of the selection, or on the caret's paragraph.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        JEditorPane editor = getEditor(e);
        if (editor != null) {
            MutableAttributeSet attr = new SimpleAttributeSet();
            StyleConstants.setAlignment(attr, StyleConstants.ALIGN_RIGHT);
            setParagraphAttributes(editor, attr, false);
        }
    }

}
