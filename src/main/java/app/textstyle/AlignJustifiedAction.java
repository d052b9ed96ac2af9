/*
 * Swing editor action that justifies text by setting only the alignment paragraph attribute on the
 * acting editor pane, keeping the pane's other paragraph settings.
 */
package app.textstyle;

import java.awt.event.ActionEvent;

import javax.swing.JEditorPane;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;

public class AlignJustifiedAction extends StyledEditorKit.StyledTextAction {

    public AlignJustifiedAction() {
        super("align-justified-action");
    }

    /**
     * Sets justified alignment on the paragraphs of the selection, or on the caret's paragraph.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // getEditor yields null when the event's text component is not a JEditorPane, in which
        // case the action does nothing at all.
        JEditorPane editor = getEditor(e);
        if (editor != null) {
            MutableAttributeSet attr = new SimpleAttributeSet();
            StyleConstants.setAlignment(attr, StyleConstants.ALIGN_JUSTIFIED);
            setParagraphAttributes(editor, attr, false);
        }
    }

}
