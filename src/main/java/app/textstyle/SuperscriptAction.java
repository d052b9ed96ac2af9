package app.textstyle;

import javax.swing.text.StyleConstants;

/**
 * Turns superscript on for the selected text, or off when the text at the caret already has it.
 */
public class SuperscriptAction extends ToggleStyleAction {

    public SuperscriptAction() {
        super("superscript-action", StyleConstants.Superscript);
    }

}
