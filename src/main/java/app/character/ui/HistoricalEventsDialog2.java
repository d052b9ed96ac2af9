/*
 * Hosts a HistoricalEventsPanel for one character in a base dialog titled with the character's
 * name. After the base constructor, the OK button gets focus and the Enter key, the panel fills
 * the centre, and finishLayout completes the dialog.
 */
package app.character.ui;

import java.awt.BorderLayout;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.story2.CharacterItem;

public class HistoricalEventsDialog2 extends BaseDialog {

    public HistoricalEventsDialog2(CharacterItem character) {
        super("Create Historical Events for " + character.getName(),  DialogSpec.GenerateHistoricalEvents);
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

        add(new HistoricalEventsPanel(character), BorderLayout.CENTER);

        finishLayout();
    }


}
