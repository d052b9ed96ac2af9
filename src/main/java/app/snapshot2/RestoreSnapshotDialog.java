/*
 * Dialog that lists the current project's snapshots, restores the project from one when its row is
 * selected and confirmed, and lets the user set how many snapshots to keep. The constructor must
 * run initLayout before attachToDialog and before the label text is set, since those use the
 * components initLayout creates. Selecting a row asks a yes/no question. On yes, the snapshot file
 * is opened into the shared StoryDocument, that document is written over the project's own file,
 * and the dialog hides. The keep count is read from SnapshotManager2 when the dialog is built and
 * written back in exit.
 */
package app.snapshot2;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.project.OpenProjectAction;
import app.story.AppUtils;
import app.story2.StoryDocument;
import app.story2.StoryFileSaver;
import app.swing.factory.ComponentFactory;
import app.text.PersistentSpinner;

import app.settings2.Setting;

import dialogs.Dialogs;

import file.FileUtils;

import java.io.File;
import java.io.IOException;

import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import language.ResourceStrings;

import message.Messages;

import org.w3c.dom.Element;

public class RestoreSnapshotDialog extends BaseDialog {

   private JLabel instructionLabel;
   private JLabel currentProjectLabel;
   private JScrollPane snapshotScrollPane;
   private JTable snapshotTable;
   private final JFrame frame;
   private final String fileName;
   private final StoryDocument projectData;
   private PersistentSpinner keepCountSpinner;

   public RestoreSnapshotDialog(JFrame frame, StoryDocument storyData) {
      super(ResourceStrings.getString("RESTORE PROJECT FROM A SNAPSHOT"), DialogSpec.RestoreFromSnapshotDialog);
      this.projectData = storyData;
      this.frame = frame;
      this.fileName = projectData.getFileName();

      initDialog();
      initLayout();
      attachToDialog();

      currentProjectLabel.setText(ResourceStrings.getString("CURRENT PROJECT") + ": " + fileName);

      // Replaces the empty model set in initLayout with a SnapshotTableModel filled from the
      // project's snapshot files.
      initTable();
   }

   private void initLayout() {
      currentProjectLabel = ComponentFactory.getLabel();
      snapshotScrollPane = ComponentFactory.getScrollPane();
      snapshotTable = ComponentFactory.createGridTable();
      instructionLabel = ComponentFactory.createLabel(ResourceStrings.getString("CLICK THE RESTORE ICON TO RESTORE THE CURRENT PROJECT FROM THAT SNAPSHOT"));

      snapshotTable.setModel(ComponentFactory.createTableModel());
      snapshotScrollPane.setViewportView(snapshotTable);

      keepCountSpinner = ComponentFactory.createPersistentSpinnerWithTip(ResourceStrings.getString("NUMBER OF SNAPSHOTS TO KEEP"));
      // Starts at 10, with a minimum of 0, no upper bound and a step of 1; the stored maximum set
      // just below replaces the 10.
      keepCountSpinner.setModel(new SpinnerNumberModel(Integer.valueOf(10), Integer.valueOf(0), null, Integer.valueOf(1)));
      // The text field cannot be typed into, so the value changes only through the spinner's arrow
      // buttons.
      makeSpinnerReadOnly(keepCountSpinner);
      keepCountSpinner.setToolTipText("Set the maximum number of snapshots to keep on disk.");

      SnapshotManager2 backup = new SnapshotManager2();
      setCount(backup.getMaxSnapshots());
   }

   private void makeSpinnerReadOnly(JSpinner spinner) {
      JFormattedTextField ftf = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
      ftf.setEditable(false);
   }

   public void setCount(int snapshots) {
      keepCountSpinner.setValue(snapshots);
   }

   public int getCount() {
      // The model was built with Integer values and an Integer step, and setCount boxes an int, so
      // the value here is an Integer.
      return (Integer) keepCountSpinner.getValue();
   }

   @Override
   public boolean exit() {
      // Saves the spinner value as the snapshot limit before the base class closes the dialog;
      // false is returned whatever super.exit returns.
      SnapshotManager2 backup = new SnapshotManager2();
      backup.setMaxSnapshots(getCount());
      super.exit();
      return false;
   }

   private void attachToDialog() {
      // The third row grows and fills, so the snapshot table takes the spare height while the
      // labels and spinner keep their natural size.
      setLayout(ComponentFactory.createMigLayout("", "[][][grow,fill][]", "5[]20[]20[grow,fill][]"));
      add(currentProjectLabel, "span x,wrap");
      add(instructionLabel, "span x,wrap");
      add(snapshotScrollPane, "w 200:1200:, span x,growy 1000,wrap");
      add(ComponentFactory.createLabel("Max. Snapshots To Keep"));
      add(keepCountSpinner, "w 100, wrap");
      add(ComponentFactory.createLabel(""), "wrap");
   }

   /**
    * Display a list of snapshots
    */
   private void initTable() {
      SnapshotTableModel model = new SnapshotTableModel();
      model.setData(fileName);
      snapshotTable.setModel(model);
      snapshotTable.getTableHeader().setReorderingAllowed(false);
      // The restore and number columns are capped at 100 pixels and the size column at 150; column
      // 2, the saved date, has no limit and takes the remaining width.
      TableColumn col = snapshotTable.getColumnModel().getColumn(0);
      col.setPreferredWidth(80);
      col.setMaxWidth(100);
      col = snapshotTable.getColumnModel().getColumn(1);
      col.setPreferredWidth(80);
      col.setMaxWidth(100);
      col = snapshotTable.getColumnModel().getColumn(3);
      col.setPreferredWidth(120);
      col.setMaxWidth(150);

      // Restoring is started by row selection rather than by a button; the listener reacts to each
      // settled change of selection.
      SnapshotSelectionListener listener = new SnapshotSelectionListener(snapshotTable, model);
      snapshotTable.getSelectionModel().addListSelectionListener(listener);
      snapshotTable.setRowHeight(AppUtils.getRowHeight());

   }

   /**
    * Uses the table's selected row index directly as the index into the model's rows.
    */
   private class SnapshotSelectionListener implements ListSelectionListener {

      JTable table = null;
      SnapshotTableModel tableModel = null;

      SnapshotSelectionListener(JTable table, SnapshotTableModel model) {
         this.table = table;
         tableModel = model;
      }

      @Override
      public void valueChanged(ListSelectionEvent e) {
         // Skips events while the selection is still changing, so the question is asked once for
         // each finished selection.
         if (!e.getValueIsAdjusting()) {
            int row = table.getSelectedRow();
            // getSelectedRow gives -1 when nothing is selected, and then nothing is asked.
            if (row >= 0) {
               SnapshotRow rr = tableModel.getRow(row);
               if (Dialogs.yesNoDialog(ResourceStrings.getString("DO YOU REALLY WANT TO RESTORE THE CURRENT PROJECT FROM THE SELECTED SNAPSHOT?")
                     + "\n\n" + rr + " ?", ResourceStrings.getString("RESTORE FROM SELECTED SNAPSHOT"), true) == 0) {
                  // The dialog hides after the restore attempt, whether or not the snapshot
                  // opened.
                  restoreFromSnapshot(rr);
                  setVisible(false);
               }
            }
         }
      }

      /**
       * Snapshots are looked up in the project file's own folder; a bare file name with no parent
       * uses the current directory. For project /work/story and a row named X, the path is
       * /work/X.
       */
      private String getSnapshotPath(SnapshotRow rr) {
         File f = new File(fileName);
         String parent = f.getParent();
         if (parent == null) {
            parent = FileUtils.getCurrentDirectory();
         }
         assert parent != null;
         return parent + FileUtils.getFileSeparator() + rr.getName();
      }

      private void restoreFromSnapshot(SnapshotRow rr) {
         try {
            OpenProjectAction loadAction = new OpenProjectAction(frame, projectData);
            String snapshotName = getSnapshotPath(rr);
            // open backup file
            Element root = loadAction.openProject(snapshotName, projectData);
            // A null root from openProject ends the restore without writing anything.
            if (root != null) {
               StoryFileSaver saver = new StoryFileSaver(projectData);
               // Writes the document's root to the project's own file name, not to the snapshot
               // path.
               saver.writeFile(fileName, projectData.getRoot());
               // The document name, the recent-files list, the stored current project and the
               // window title all get the project file name, not the snapshot's.
               projectData.setFileName(fileName);
               AppUtils.addToRecentFiles(fileName);
               Setting.CURRENT_PROJECT.set(fileName);
               if (frame != null) frame.setTitle(fileName);
            }
         } catch (IOException ex) {
            // Only IOException is caught and shown here; the caller still hides the dialog
            // afterwards.
            Messages.showError("Problem restoring from Snapshot '" + fileName + "' " + ex);
         }
      }
   }
}
