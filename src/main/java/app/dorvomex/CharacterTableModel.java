/*
 * Backs a two-column Swing table that lists characters beside a tick box for whether each one is
 * used. setCharacters rebuilds every row with the box cleared and tells listeners the whole table
 * changed. The table then writes the second column through setValueAt, and countSelected reads
 * those values back.
 */
package app.dorvomex;

import app.story2.CharacterItem;
import app.story2.StoryItem;

import java.util.List;

import javax.swing.table.AbstractTableModel;

import language.ResourceStrings;

/**
 * This class is the model for the table used for selecting characters.
 *
 */
@SuppressWarnings("serial")
class CharacterTableModel extends AbstractTableModel {

    private final String[] columnNames = {
            ResourceStrings.getString("NAME"),
            ResourceStrings.getString("USE") + "?"
    };

    /**
     * Reporting Boolean for the second column makes JTable render and edit it as a check box.
     */
    @SuppressWarnings("rawtypes")
    private final Class[] columnClasses = {
            CharacterItem.class,
            Boolean.class
    };

    /**
     * Each row holds the item at index 0 and its Boolean selection at index 1; the array stays
     * null until setCharacters runs.
     */
    private Object[][] data;

    /**
     * Set the characters to use to make ideas.
     * @param characters
     */
    @SuppressWarnings("boxing")
    public void setCharacters(List<StoryItem> characters) {
        clearData();
        data = new Object[characters.size()][columnNames.length];
        for (int i = 0; i < characters.size(); i++) {
            // Every list entry must be a CharacterItem, or this cast throws ClassCastException.
            data[i][0] = (CharacterItem) characters.get(i);
            data[i][1] = Boolean.FALSE;
        }

        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        return data.length;
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int col) {
        return columnNames[col];
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return (col == 1);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Class getColumnClass(int col) {
        return columnClasses[col];
    }

    @Override
    public Object getValueAt(int row, int col) {
        return data[row][col];
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        data[row][col] = value;
        fireTableCellUpdated(row, col);
    }

    /**
     * Count the number of characters selected for use.
     *
     * @return result
     */
    int countSelected() {
        int result = 0;

        for (int i = 0; i < getRowCount(); i++) {
            // With rows marked FALSE, TRUE, TRUE the count is 2.
            if (data[i][1].equals(Boolean.TRUE)) {
                result++;
            }
        }

        return result;
    }

    /**
     * Clear the data variable.
     */
    private void clearData() {
        // Nulls the cells of the previous rows before the array is replaced; on the first call
        // there is nothing to clear.
        if (data != null) {
            for (Object[] row : data) {
                for (int j = 0; j < row.length; j++) {
                    row[j] = null;
                }
            }
        }
    }

}
