/*
 * Single-column table model that lists repeated words as quoted text, backed by Phrase rows.
 * Selecting is a two-step call: setSelectedRow records the row, then publishRow publishes a
 * MatchEvent with the element, the word and its single stored location. It publishes only if the
 * row passed equals the recorded selection.
 */
package app.critique;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import repeat.Phrase;

public class RepeatedWordTableModel extends AbstractTableModel {

    public static final int COLUMN_REPEATED_WORD = 0;

    private List<Phrase> rows = new ArrayList<>();
    private final String[] columnNames = {"Repeated Word"};
    private int selectedRow = 0;

    @Override
    public Class getColumnClass(int col) {
        switch (col) {
            case COLUMN_REPEATED_WORD:
                return String.class;
            default:
                return Icon.class;
        }
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    public int getDataSize() {
        return rows.size();
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public Object getValueAt(int row, int column) {
        Object obj = null;

        // For example, a row whose text is "very" shows " 'very'".
        if (column == COLUMN_REPEATED_WORD) {
            obj = " '" + rows.get(row).getText() + "'";
        }

        return obj;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    public void setRows(List<Phrase> newData) {
        // Keeps the caller's list itself and fires a data-changed event so the table re-reads the
        // row count and cells.
        rows = newData;
        fireTableDataChanged();
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        fireTableCellUpdated(row, column);
    }

    protected void publishRow(Element element, int row) {
        if (row == selectedRow) {
            publishMatch(element, rows.get(row).getText(), rows.get(row).getLocation());
        }
    }

    private void publishMatch(Element element, String matchText, int position) {
        EventBus.publish(new MatchEvent(element, matchText, position));
    }

    public void setSelectedRow(int row) {
        // Fires no table event, since no cell text depends on which row is selected.
        selectedRow = row;
    }
}
