/*
 * Single-column table model listing cliché matches as quoted text. The dialog records a selection
 * with setSelectedRow and then calls publishMatch with the same row. That publishes a MatchEvent
 * carrying the element, the match's location and its text. A row that differs from the recorded
 * one publishes nothing.
 */
package app.ui.cliche;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

import match.PositionMatch;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import app.critique.MatchEvent;

public class ClicheTableModel extends AbstractTableModel {

    public static final int COLUMN_PHRASE = 0;

    private List<PositionMatch> matches = new ArrayList<>();
    private final String[] columnNames = {"Phrase"};
    /**
     * Starts at 0, so row 0 counts as selected before any click.
     */
    private int selectedRow = 0;

    @Override
    public Class getColumnClass(int col) {
        switch (col) {
            case COLUMN_PHRASE:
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
        return matches.size();
    }

    @Override
    public int getRowCount() {
        return matches.size();
    }

    @Override
    public Object getValueAt(int row, int column) {
        Object obj = null;

        // Other column indexes yield null.
        if (column == COLUMN_PHRASE) {
            obj = " '" + matches.get(row).getText() + "'";
        }

        return obj;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    public void setMatches(List<PositionMatch> newData) {
        // Keeps the caller's list itself and fires a data-changed event so the table re-reads
        // rows.
        matches = newData;
        fireTableDataChanged();
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        fireTableCellUpdated(row, column);
    }

    /**
     * The parameter shadows the field, so this.selectedRow is the recorded selection being
     * compared.
     */
    void publishMatch(Element element, int selectedRow) {
        if (selectedRow == this.selectedRow) {
            publishMatchEvent(element, matches.get(selectedRow).getLocation(), matches.get(selectedRow).getText());
        }
    }

    private void publishMatchEvent(Element element, int position, String matchText) {
        EventBus.publish(new MatchEvent(element, matchText, position));
    }

    public void setSelectedRow(int row) {
        // Fires no table event, since no cell depends on the selection.
        selectedRow = row;
    }
}
