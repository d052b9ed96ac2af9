/*
 * Download table for name files that installs a NameTableModel, sets preferred widths for its
 * three columns and enables single-cell selection.
 */
package namegen;

import javax.swing.table.TableColumn;

import widgets.table.PersistentTable;

public class NameTable extends PersistentTable {
    //
    // Constructor
    //

    public NameTable() {
        setModel(new NameTableModel());
        configureColumns();
        setCellSelectionEnabled(true);
    }

    //
    // Private methods
    //
    private void configureColumns() {
        // Columns are fetched by the model's index constants, so the model must be set before this
        // runs.
        TableColumn col = getColumnModel().getColumn(NameTableModel.TITLE_COLUMN);
        col.setPreferredWidth(250);
        col = getColumnModel().getColumn(NameTableModel.DOWNLOAD_COLUMN);
        col.setPreferredWidth(80);
        col = getColumnModel().getColumn(NameTableModel.ON_DISK_COLUMN);
        col.setPreferredWidth(70);
    }
}
