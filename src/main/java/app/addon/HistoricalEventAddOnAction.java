/*
 * Opens a download dialog for historical event files and reports how many were fetched. Unlike the
 * appearance and background actions, it uses the add-ons folder root as its directory, the
 * UpdateNamesDialog spec, and the character timeline file name for the web directory table. The
 * table is both wrapped in a panel and set on the dialog, and a message appears only for a
 * positive count.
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
 * Opens the dialog for downloading historical event add-on files.
 */
public class HistoricalEventAddOnAction extends AbstractAction
{
  public HistoricalEventAddOnAction()
  {
    super(ResourceStrings.getString("HISTORICAL EVENT ADD-ONS"));
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {    
    openHistoricalEventDialog(e);
  }
  
  private void openHistoricalEventDialog(ActionEvent e)
  {
    DownloadDialog dialog = new DownloadDialog(
      ResourceStrings.getString("GET NEW HISTORICAL EVENT FILES FROM WEB-SITE"),
      DialogSpec.UpdateNamesDialog);
    dialog.setDisplayName(ResourceStrings.getString("HISTORICAL EVENT"));
    dialog.setDirectory(AppPaths.getAddonsFolderRoot());

    PersistentTable table = new WebDirectoryTable(
      AppPaths.getAddonsUrl(),
      AppPaths.getCharacterTimelineFileName());
    dialog.addPanel(new TablePanel(table));
    dialog.setTable(table);
    dialog.setVisible(true);
    
    if (dialog.getDownloadCount() > 0)
    {
      int count = dialog.getDownloadCount();
      // Exactly one file selects the singular text; any other positive count selects the plural.
      Messages.showInformation(count + " "
        + (count == 1 ? ResourceStrings.getString("HISTORICAL EVENT FILE DOWNLOADED")
        : ResourceStrings.getString("HISTORICAL EVENT FILES DOWNLOADED")));
    }    
  }
}
