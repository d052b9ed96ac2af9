/*
 * Swing action that opens the snapshot restore dialog for a document, or explains how to get
 * snapshots when the document has none. The count comes from SnapshotManager2, using the
 * document's file name as read on each call.
 */
package app.snapshot2;

import app.story2.DocumentModel;
import app.story2.StoryDocument;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

import message.Messages;

public class RestoreSnapshotAction extends AbstractAction {

   private final DocumentModel storyData;
   private final JFrame frame;
   private String fileName;

   public RestoreSnapshotAction(JFrame frame, DocumentModel storyData) {
      this.storyData = storyData;
      if (storyData != null) {
         setFileName(storyData.getFileName());
      }
      this.frame = frame;
   }

   /**
    * Returns an empty string when the action was built without a document, so the count is still
    * asked for with a non-null name in that case.
    */
   private String getFileName() {
      String result = "";
      if (storyData != null) {
         result = storyData.getFileName();
      }
      return result;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      SnapshotManager2 backup = new SnapshotManager2();
      int count = backup.countFiles(getFileName());
      if (count > 0) {
         // The cast requires the model to be a StoryDocument; any other DocumentModel type throws
         // ClassCastException here.
         RestoreSnapshotDialog dialog = new RestoreSnapshotDialog(frame, (StoryDocument) storyData);
         dialog.setVisible(true);
      } else {
         Messages.showInformation(new StringBuilder().append("There are no Snapshots for file \n")
               .append(getFileName()).append("\n\n").append("To create Snapshots when you save go to\nFile -> ")
               .append("Restore From Snapshot and set 'Max Snapshots to Keep'").toString());
      }
   }

   public final void setFileName(String fileName) {
      this.fileName = fileName;
   }
}
