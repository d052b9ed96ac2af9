/*
 * Opens a download dialog that lists background story board images on the web site, saves the
 * chosen ones into the background folder, and then reports how many were fetched. The dialog, its
 * table and the panel holding that table are built in turn. The same table is handed to both the
 * panel and the dialog, and the download count is read only after setVisible returns.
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
 * Shows the DownloadDialog used to get new background
 * story board images from the web-site.
 */
@SuppressWarnings("serial")
public class BackgroundImageDownloadAction extends AbstractAction {

    
    public BackgroundImageDownloadAction() {
        // The localized label becomes the action's name, so menus or buttons built from this
        // action show it.
        super(ResourceStrings.getString("BACKGROUND IMAGES FOR STORY BOARD"));
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        showDialog(evt);
    }

    private void showDialog(ActionEvent evt) {

        final DownloadDialog dialog = new DownloadDialog(ResourceStrings.getString(
               "GET NEW BACKGROUND STORY BOARD IMAGES FROM WEB-SITE"),
               DialogSpec.UpdateBackgroundStoryBoardImagesDialog);
        dialog.setDisplayName(ResourceStrings.getString("BACKGROUND STORY BOARD IMAGE FILE"));
        dialog.setDirectory(AppPaths.getBackgroundFolder());
        final PersistentTable table = new WebDirectoryTable(
        		AppPaths.getBackgroundUrl(), 
        		AppPaths.getBackgroundFolder(), "jpg");
        dialog.addPanel(new TablePanel(table));
        dialog.setTable(table);
        dialog.setVisible(true);

        // Nothing is reported when no file was downloaded. A count of one picks the singular
        // message, so 1 gives "1 " plus the singular text and 3 gives "3 " plus the plural text.
        if (dialog.getDownloadCount() > 0) {
	        final int downloadCount = dialog.getDownloadCount();
	        final String msg = (downloadCount == 1) ? 
	        		ResourceStrings.getString("BACKGROUND STORY BOARD IMAGE DOWNLOADED") : 
	        			ResourceStrings.getString("BACKGROUND STORY BOARD IMAGES DOWNLOADED");
	        Messages.showInformation(downloadCount + " " + msg);
        }
    }
}
