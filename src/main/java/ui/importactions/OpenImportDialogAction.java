/*
 * Opens the import settings dialog, creating a new ImportSettingsDialog each time the action is
 * performed.
 */
package ui.importactions;

import app.importer.ImportSettingsDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class OpenImportDialogAction extends AbstractAction {

    @Override
    public void actionPerformed(ActionEvent ae) {

        ImportSettingsDialog dialog = new ImportSettingsDialog();

        dialog.setVisible(true);

    }

}
