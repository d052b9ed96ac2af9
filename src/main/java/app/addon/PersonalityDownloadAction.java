/*
 * Opens a download dialog listing personality files on the web site, saves the chosen ones into
 * the addons folder, and afterwards reports how many were downloaded. The steps run in this order:
 * build the dialog, wrap a web directory table in a panel, register that table with the dialog,
 * show it, then read the download count.
 */
package app.addon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import message.Messages;

import app.context.AppPaths;
import app.dialog.DialogSpec;
import language.ResourceStrings;
import webdownload.DownloadDialog;
import webdownload.TablePanel;
import webdownload.WebDirectoryTable;
import widgets.table.PersistentTable;

/**
 * Shows the DownloadDialog used to look on the web-site
 * for new personality files. The UI contains a list of personality
 * files that can be downloaded.
 */
@SuppressWarnings("serial")
public class PersonalityDownloadAction extends AbstractAction {

    
    public PersonalityDownloadAction() {
        super(ResourceStrings.getString("PERSONALITY FILES"));
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        showDialog(evt);
    }

    private void showDialog(ActionEvent evt) {

        final DownloadDialog dialog = new DownloadDialog(ResourceStrings.getString(
                "GET NEW PERSONALITY FILES FROM WEB-SITE"), 
                DialogSpec.UpdatePersonalityFilesDialog);
        dialog.setDisplayName(ResourceStrings.getString("PERSONALITY FILE"));
        dialog.setDirectory(AppPaths.getAddonsFolderLocation());
        // The table gets the addons URL and the personality file name from AppPaths. That is the
        // same value PersonalityGenerator passes to FileUtils.getMatchingFiles when it picks a
        // local data file.
        final PersistentTable table = new WebDirectoryTable(
        		AppPaths.getAddonsUrl(), AppPaths.getPersonalityFileName());
        dialog.addPanel(new TablePanel(table));
        dialog.setTable(table);
        dialog.setVisible(true);

        if (dialog.getDownloadCount() > 0) {
	        final int downloadCount = dialog.getDownloadCount();
	        final String msg = (downloadCount == 1) ? 
	        		ResourceStrings.getString("PERSONALITY FILE DOWNLOADED") : 
	        			ResourceStrings.getString("PERSONALITY FILES DOWNLOADED");
	        Messages.showInformation(downloadCount + " " + msg);
        }
    }
}
