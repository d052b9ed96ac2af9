/*
 * Dialog that holds one SettingsPanel in the centre of a BorderLayout. The panel must be created
 * before attachToDialog adds it. exit() makes the panel save its settings and then returns false.
 */
package app.spellcheck.ui;

import java.awt.BorderLayout;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;

public class SettingsDialog extends BaseDialog
{

    SettingsPanel panel;

    public SettingsDialog(String title)
    {
        super(title, DialogSpec.SentryConfigurationDialog);

        initLayout();
        attachToDialog();


        finishLayout();
    }


    private void initLayout()
    {
        panel = new SettingsPanel();
    }

    private void attachToDialog()
    {
        this.setLayout(new BorderLayout());
        this.add(panel, BorderLayout.CENTER);
    }

    @Override
    public boolean exit()
    {
        panel.exit();
        return false;
    }
}
