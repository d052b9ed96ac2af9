package app.tidytext;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.swing.factory.ComponentFactory;

public class TidyTextDialog extends BaseDialog {

    //~ Instance fields ........................................................................................

    //A single panel
    private TidyTextPanel tidyPanel;

    //~ Constructors ...........................................................................................

    /**
     * Creates the dialog
     *
     * @param title The title for the dialog
     */
    public TidyTextDialog(String title) {
        // The dialog spec goes to the base class first; init() then fills the dialog with its
        // single tidy panel.
        super(title, DialogSpec.ConfigureTextTidyDialog);
        init();
        // The dialog shows no Cancel button.
        hideCancelButton();
    }

    //~ Methods ................................................................................................

    /**
     * Initialise the dialog controls
     */
    private void init() {
        tidyPanel = new TidyTextPanel();
        setLayout(ComponentFactory.createMigLayout("", "[]", "[]"));
        add(tidyPanel);
    }

    /**
     * Exit the dialog, saving the panel settings when the dialog is editable
     *
     * @return Always false
     */
    @Override
    public boolean exit() {
        // Settings are written only when the dialog is editable; otherwise edits made in the panel
        // are not saved.
        if (isOkPressed()) {
            tidyPanel.saveSettings();
        }
        return false;
    }
}
