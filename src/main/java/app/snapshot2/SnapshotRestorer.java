/*
 * Offers to recover a damaged project from its snapshots; setFileName must be called before
 * restoreProjectIfDamaged. That method reports an error and returns null when the file is missing,
 * and asks nothing when there are no snapshots. On yes, it builds a fresh StoryDocument for the
 * file, runs RestoreSnapshotAction on it and returns that document's root.
 */
package app.snapshot2;

import app.main.MainWindow;
import app.story2.StoryDocument;

import dialogs.Dialogs;

import file.FileUtils;

import message.Messages;

import org.w3c.dom.Element;

public class SnapshotRestorer {

   private String fileName;
   private StoryDocument project;

   public void setFileName(String fileName) {
      this.fileName = fileName;
   }

   public Element restoreProjectIfDamaged() {
      Element result = null;
      if (!FileUtils.exists(fileName)) {
         Messages.showError("Cannot find file '" + fileName + "'");
         return result;
      }
      int count = countSnapshots(fileName);
      if (count > 0) {
         if (Dialogs.yesNoDialog("Project : '" + fileName + "' is damaged\n\n"
               + "Try to restore project from a snapshot?", "Project Damaged", true) == 0) {
            result = restoreFromSnapshot(fileName);
            // A null root after the restore attempt counts as a failure and is shown as an error.
            if (result != null) {
               Messages.showInformation("Restored '" + fileName + "'");
            } else {
               Messages.showError("Could not restore '" + fileName + "'");
            }
         }
      }

      return result;
   }

   public int countSnapshots(String fileName) {
      SnapshotManager2 backup = new SnapshotManager2();
      return backup.countFiles(fileName);
   }

   private Element restoreFromSnapshot(String fileName) {
      project = new StoryDocument();
      project.setFileName(fileName);
      RestoreSnapshotAction restore = new RestoreSnapshotAction(MainWindow.getInstance(), project);
      restore.setFileName(fileName);
      // Called directly with a null event, which the action does not read; the root is taken as
      // soon as the call returns.
      restore.actionPerformed(null);
      return project.getRoot();
   }

   protected String getFileName() {
      return fileName;
   }

}
