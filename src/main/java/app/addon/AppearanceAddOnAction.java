/*
 * Opens a download dialog for appearance files and reports the outcome. The dialog gets a title, a
 * display name and the add-ons folder location as its directory, then a web directory table built
 * from the add-ons address and the appearance file name. The same table object is wrapped in a
 * panel for display and also set on the dialog. Once setVisible returns, a positive download count
 * is reported.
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

/**
 * Opens the dialog for downloading appearance add-on files.
 */
public class AppearanceAddOnAction extends AbstractAction
{
  public AppearanceAddOnAction()
  {
    super(ResourceStrings.getString("APPEARANCE DATA ADD-ONS"));
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {    
    openAppearanceDialog(e);
  }
  
  private void openAppearanceDialog(ActionEvent e)
  {
    DownloadDialog dialog = new DownloadDialog(
      ResourceStrings.getString("GET NEW APPEARANCE FILES FROM WEB-SITE"),
      DialogSpec.UpdateAppearanceFilesDialog);
    dialog.setDisplayName(ResourceStrings.getString("APPEARANCE FILE"));
    dialog.setDirectory(AppPaths.getAddonsFolderLocation());

    PersistentTable table = new WebDirectoryTable(
      AppPaths.getAddonsUrl(),
      AppPaths.getAppearanceFileName());
    dialog.addPanel(new TablePanel(table));
    dialog.setTable(table);
    dialog.setVisible(true);
    
    if (dialog.getDownloadCount() > 0)
    {
      int count = dialog.getDownloadCount();
      // A count of 1 picks the singular text, e.g. '1 ' plus it; any larger count picks the
      // plural.
      Messages.showInformation(count + " "
        + (count == 1 ? ResourceStrings.getString("APPEARANCE FILE DOWNLOADED")
        : ResourceStrings.getString("APPEARANCE FILES DOWNLOADED")));
    }
  }
}
