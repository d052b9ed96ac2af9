/*
 * Wraps a DescriptionPanel for one character in a base dialog whose title names that character.
 * The content is built after the base constructor runs: a border layout, focus and the Enter key
 * bound to the OK button, the panel in the centre, then finishLayout.
 */
package app.character.ui;

import java.awt.BorderLayout;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.story2.CharacterItem;

public class DescriptionDialog extends BaseDialog {
    private DescriptionPanel panel;

    public DescriptionDialog(CharacterItem character) {
        super("Create Description for " + character.getName(), DialogSpec.GenerateCharacterText);
        buildContent(character);
    }

    @Override
    public boolean exit() {
        return false;
    }

    private void buildContent(CharacterItem character) {
        setLayout(new BorderLayout());

        requestFocusLater(getOKButton());
        getRootPane().setDefaultButton(getOKButton());

        panel = new DescriptionPanel(character);
        add(panel, BorderLayout.CENTER);

        finishLayout();
    }


}
