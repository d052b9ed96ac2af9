/*
 * Read-only table model listing one project's snapshot files, newest first. setData gets the paths
 * from SnapshotManager2, wraps each in a SnapshotRow, sorts them by snapshot number from high to
 * low and tells listeners the data changed. Cells are computed when asked for: an icon, a position
 * label, the saved date and the formatted size.
 */
package app.snapshot2;

import app.resources.ImageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.table.DefaultTableModel;

import language.ResourceStrings;

public class SnapshotTableModel extends DefaultTableModel {

   private static final int COLUMN_RESTORE = 0;
   private static final int COLUMN_NUMBER = 1;
   private static final int COLUMN_SAVED = 2;
   private static final int COLUMN_SIZE = 3;
   private final String[] columnNames = {ResourceStrings.getString("RESTORE"), ResourceStrings.getString("SNAPSHOT") + " #",
      ResourceStrings.getString("LAST SAVED"), ResourceStrings.getString("SIZE")};
   /**
    * setData replaces this list rather than clearing it; it starts empty, so the table has no rows
    * until setData runs.
    */
   private List<SnapshotRow> rows = new ArrayList<SnapshotRow>();
   private final SnapshotManager2 snapshotManager = new SnapshotManager2();

   public void setData(String fileName) {
      if (fileName == null) {
         throw new IllegalArgumentException("FileName is null");
      }

      rows = new ArrayList<SnapshotRow>();

      List<String> files = snapshotManager.listSnapshots(fileName);
      for (String name : files) {
         SnapshotRow row = new SnapshotRow(name);
         rows.add(row);
      }
      Collections.sort(rows);
      fireTableDataChanged();
   }

   @Override
   public String getColumnName(int column) {
      return columnNames[column];
   }

   @Override
   public int getColumnCount() {
      return columnNames.length;
   }

   @Override
   public int getRowCount() {
      return rows == null ? 0 : rows.size();
   }

   @Override
   public boolean isCellEditable(int row, int col) {
      return (false);
   }

   @Override
   public Class getColumnClass(int column) {
      // Reporting Icon.class lets JTable draw the first column's value as an icon rather than as
      // text.
      if (column == COLUMN_RESTORE) {
         return Icon.class;
      } else {
         return String.class;
      }
   }

   @Override
   public Object getValueAt(int row, int column) {
      SnapshotRow rr = rows.get(row);
      Object result;
      switch (column) {
         case COLUMN_RESTORE:
            result = ImageUtils.getResourceIcon("SnapshotRestore24");
            break;
         case COLUMN_NUMBER:
            // Shows the row position, not the number parsed from the file name. Three rows read 1
            // (newest), 2, 3 (oldest); a single row gets only the newest label, because row 0 is
            // checked first.
            if (row == 0) {
               result = "" + (1 + row) + " (" + ResourceStrings.getString("NEWEST") + ")";
            } else if ((row + 1) == rows.size()) {
               result = "" + (1 + row) + " (" + ResourceStrings.getString("OLDEST") + ")";
            } else {
               result = "" + (1 + row);
            }
            break;
         case COLUMN_SAVED:
            result = rr.getSavedDate();
            break;
         case COLUMN_SIZE:
            result = rr.getSize();
            break;
         default:
            result = null;
            break;
      }
      return result;
   }

   @Override
   public void setValueAt(Object value, int row, int column) {
      // never called because table not editable
   }

   /**
    * Package-private so the dialog's listener can map a selected row to its file; the index must
    * be from 0 to getRowCount() - 1.
    */
   SnapshotRow getRow(int row) {
      return rows.get(row);
   }
}
