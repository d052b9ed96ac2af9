/*
 * Places a PersonalityPanel for one character in a base dialog whose title carries the character's
 * name, and keeps the panel in a field. After the base constructor, the OK button receives focus
 * and the Enter key, and then finishLayout runs.
 */
package app.character.ui;

import java.awt.BorderLayout;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.story2.CharacterItem;

public class PersonalityDialog extends BaseDialog {
    private PersonalityPanel panel;

    public PersonalityDialog(CharacterItem character) {
        super("Create Personality Details for " + character.getName(), DialogSpec.GeneratePersonalityText);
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

        panel = new PersonalityPanel(character);
        add(panel, BorderLayout.CENTER);

        finishLayout();
    }


}
