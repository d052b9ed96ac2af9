package app.textstyle;

import javax.swing.text.StyleConstants;

/**
 * Turns strike-through on for the selected text, or off when the text at the caret already has it.
 */
public class StrikeThroughAction extends ToggleStyleAction {

    public StrikeThroughAction() {
        super("strike-through-action", StyleConstants.StrikeThrough);
    }

}
