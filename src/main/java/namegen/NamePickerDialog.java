/*
 * Dialog holding one NamePickerPanel that fills its whole content area and passes the panel's
 * gender and name fields through to the caller. The prompt and info text come from
 * ResourceStrings, the info text naming the current character label.
 */
package namegen;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;

import app.model.TabLabels;

import app.swing.factory.ComponentFactory;

import character.Gender;

import language.ResourceStrings;

import net.miginfocom.swing.MigLayout;

public class NamePickerDialog extends BaseDialog {

    private NamePickerPanel panel;

    public NamePickerDialog() {
        super(ResourceStrings.getString("NAME PICKER"), DialogSpec.NameGeneratorDialog);
        initLayout();
        attachToDialog();

        setPrompt(ResourceStrings.getString("USE CURRENT NAME"));
        setInfoText(ResourceStrings.getString("USE THIS NAME FOR THE CURRENT {0} IN PROJECT",
                TabLabels.getCapitalizedCharacterLabel()));
    }

    private void initLayout() {
        panel = new NamePickerPanel();
    }

    private void attachToDialog() {
        // A single column and row that both grow and fill make the panel stretch with the dialog.
        setLayout(new MigLayout(ComponentFactory.noInsetsConstraints(),
                "[grow, fill]",
                "[grow, fill]"));
        add(panel, "wrap");
    }

    public Gender getGender() {
        return panel.getGender();
    }

    public NamePickerPanel getNamePickerPanel() {
        return panel;
    }

    public String getFirstName() {
        return panel.getFirstName();
    }

    public String getMiddleName() {
        return panel.getMiddleName();
    }

    public String getLastName() {
        return panel.getLastName();
    }

    @Override
    public boolean exit() {
        if (isOkPressed()) {
            panel.clearLists();
        }
        return false;
    }
}
