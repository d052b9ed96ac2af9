/*
 * Swing action that opens a download dialog listing name files from the web site, backed by a
 * NameTable, and reports how many name sets were fetched once setVisible(true) returns.
 */
package namegen;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.context.AppPaths;
import app.dialog.DialogSpec;

import message.Messages;

import webdownload.DownloadDialog;
import webdownload.TablePanel;

import widgets.table.PersistentTable;

public class NameFilesAction extends AbstractAction {

    public NameFilesAction() {
        // The string given to super becomes the action's name, which Swing shows as the button or
        // menu text.
        super("Name Files");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        downloadNames(e);
    }

    private void downloadNames(ActionEvent evt) {

        // The same NameTable serves both as the dialog's panel content and as its table.
        DownloadDialog dialog = new DownloadDialog("Get New Name Files From Web-Site", DialogSpec.UpdateNamesDialog);
        dialog.setDisplayName("Name");
        dialog.setDirectory(AppPaths.getNamesPath());
        final PersistentTable table = new NameTable();
        dialog.addPanel(new TablePanel(table));
        dialog.setTable(table);
        dialog.setVisible(true);

        // Nothing is shown when no files were downloaded. For a count of 1 the message reads "1
        // Name Set downloaded.", for 3 it reads "3 Name Sets downloaded.".
        if (dialog.getDownloadCount() > 0) {
            int count = dialog.getDownloadCount();
            Messages.showInformation(count + (count == 1 ? " Name Set" : " Name Sets") + " downloaded.");
        }
    }
}
