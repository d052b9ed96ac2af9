/*
 * Swing action that deletes every snapshot of the current document after the user confirms. It
 * first counts the snapshots with SnapshotManager2; when there are none, it shows an information
 * message and asks nothing. The confirmation text comes from getText. The result message uses the
 * count returned by deleteSnapshots, not the earlier count, to choose between the singular and
 * plural wording.
 */
package app.snapshot2;

import app.story2.DocumentModel;

import dialogs.Dialogs;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import language.ResourceStrings;

import message.Messages;

public class DeleteSnapshotsAction extends AbstractAction {

   private final DocumentModel storyData;

   public DeleteSnapshotsAction(DocumentModel storyData) {
      this.storyData = storyData;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      SnapshotManager2 backup = new SnapshotManager2();
      int count = backup.countFiles(storyData.getFileName());
      if (count > 0) {
         // Deletion happens only when yesNoDialog returns 0; any other answer leaves the files as
         // they are.
         if (Dialogs.yesNoDialog(getText(storyData.getFileName(), count), ResourceStrings.getString("DELETE SNAPSHOTS?"), true) == 0) {
            int deleted = backup.deleteSnapshots(storyData.getFileName());
            if (deleted == 1) {
               Messages.showInformation(ResourceStrings.getString("DELETED ONE SNAPSHOT"));
            } else {
               Messages.showInformation(ResourceStrings.getString("DELETED {0} SNAPSHOTS", deleted));
            }
         }
      } else {
         Messages.showInformation(ResourceStrings.getString("THERE ARE NO SNAPSHOTS FOR FILE") + "\n" + storyData.getFileName());
      }
   }

   private String getText(String fileName, int count) {
      String result = ResourceStrings.getString("DO YOU WANT TO DELETE ALL SNAPSHOTS") + " " + ResourceStrings.getString("OF") + "\n'" + fileName + "' ?\n\n";
      // A count of 1 gets the singular sentence. Any larger count fills the {0} placeholder, so 3
      // gives the plural sentence with 3 in it.
      if (count == 1) {
         result = result + ResourceStrings.getString("THERE IS ONE SNAPSHOT");
      } else {
         result = result + ResourceStrings.getString("THERE ARE {0} SNAPSHOTS", count);
      }
      result = result + "\n\n" + ResourceStrings.getString("IT IS A GOOD IDEA TO MAKE A BACKUP TO CD OR FLOPPY BEFORE YOU DELETE ANYTHING")+"\n"+ResourceStrings.getString("ALL SNAPSHOTS END WITH BAK")+"\n\n" + ResourceStrings.getString("IF YOU SELECT YES ALL SNAPSHOTS OF CURRENT PROJECT WILL BE DELETED") + "\n\n";
      return result;

   }
}
