package app.textstyle;

import javax.swing.text.StyleConstants;

/**
 * Turns subscript on for the selected text, or off when the text at the caret already has it.
 */
public class SubscriptAction extends ToggleStyleAction {

    public SubscriptAction() {
        super("subscript-action", StyleConstants.Subscript);
    }

}
