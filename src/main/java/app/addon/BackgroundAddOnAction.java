/*
 * Opens a download dialog for background add-on files that saves into the add-ons folder location,
 * with a web directory table built from the add-ons address and the background add-on file name.
 * The table is shown through a TablePanel and also set on the dialog. The download count is read
 * once setVisible returns, and only a positive count produces a message.
 */
package app.addon;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.context.AppPaths;
import app.dialog.DialogSpec;
import language.ResourceStrings;
import message.Messages;
import webdownload.DownloadDialog;
import webdownload.TablePanel;
import webdownload.WebDirectoryTable;
import widgets.table.PersistentTable;

public class BackgroundAddOnAction extends AbstractAction
{
  public BackgroundAddOnAction()
  {
    super(ResourceStrings.getString("BACKGROUND ADD-ON FILES"));
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    openBackgroundDialog(e);
  }
  
  private void openBackgroundDialog(ActionEvent e)
  {
    DownloadDialog dialog = new DownloadDialog(
      ResourceStrings.getString("GET NEW BACKGROUND ADD-ON FILES FROM WEB-SITE"),
      DialogSpec.UpdateBackgroundAddonFilesDialog);
    
    dialog.setDisplayName(ResourceStrings.getString("BACKGROUND ADD-ON FILE"));
    dialog.setDirectory(AppPaths.getAddonsFolderLocation());

    PersistentTable table = new WebDirectoryTable(
      AppPaths.getAddonsUrl(),
      AppPaths.getBackgroundAddonFileName()); 
    dialog.addPanel(new TablePanel(table));
    dialog.setTable(table);
    dialog.setVisible(true);
    
    if (dialog.getDownloadCount() > 0)
    {
      int count = dialog.getDownloadCount();
      // A count of 1 takes the singular text; 2 or more take the plural, e.g. '3 ' plus the plural
      // text.
      Messages.showInformation(count + " "
        + (count == 1 ? ResourceStrings.getString("BACKGROUND ADD-ON FILE DOWNLOADED")
        : ResourceStrings.getString("BACKGROUND ADD-ON FILES DOWNLOADED")));
    }
  }
}
