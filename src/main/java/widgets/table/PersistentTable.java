/*
 * Table with fixed column order, and with colors and row height taken from stored screen settings.
 * Every constructor runs init and then updateUI, which reads background, text and selection colors
 * from PersistentSettings with EditorColor fallbacks before reinstalling the look and feel.
 */
package widgets.table;

import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import persistence.PersistentSettings;

import app.screen.EditorColor;

public class PersistentTable extends JTable {
    public PersistentTable() {
        init();
        updateUI();
    }

    public PersistentTable(int numRows, int numColumns) {
        super(numRows, numColumns);
        init();
        updateUI();
    }

    public PersistentTable(Object[][] rowData, Object[] columnNames) {
        super(rowData, columnNames);
        init();
        updateUI();
    }

    public PersistentTable(TableModel tm) {
        super(tm);
        init();
        updateUI();
    }

    public PersistentTable(TableModel tm, TableColumnModel cm) {
        super(tm, cm);
        init();
        updateUI();
    }

    public PersistentTable(TableModel tm, TableColumnModel cm, ListSelectionModel sm) {
        super(tm, cm, sm);
        init();
        updateUI();
    }

    public PersistentTable(Vector rowData, Vector columnNames) {
        super(rowData, columnNames);
        init();
        updateUI();
    }

    private void init() {
        getTableHeader().setReorderingAllowed(false);
        // The table paints its background over the whole viewport even when the rows do not fill
        // it.
        setFillsViewportHeight(true);
    }

    @Override
    public final void updateUI() {
        // JTable's constructor also calls updateUI, so this runs once before init as well.
        setRowHeight(getRowHeight());
        this.setBackground(PersistentSettings.getColor("SCREEN/BACKGROUND_COLOR", EditorColor.BackgroundColor.getColor()));
        this.setForeground(PersistentSettings.getColor("SCREEN/TEXT_COLOR", EditorColor.ForegroundColor.getColor()));
        this.setSelectionBackground(PersistentSettings.getColor("SCREEN/SELECTION/COLOR", EditorColor.SelectionColor.getColor()));
        super.updateUI();
    }

    @Override
    public int getRowHeight() {
        // Height is the larger of 24 and the font size plus 8: size 12 gives 20, so 24 is used;
        // size 20 gives 28.
        final int iconHeight = 24;
        final int textHeight = 8 + PersistentSettings.getInt("SCREEN/FONT/CONTROL/TEXT_SIZE", 24);
        return iconHeight > textHeight ? iconHeight : textHeight;
    }
}
