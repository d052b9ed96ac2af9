/*
 * Read-only table model with one row per MenuAction constant, showing its tooltip text as the
 * description and its shortcut text as the keys. Rows are ordered by tooltip, ignoring case, and
 * that order is recomputed for each cell the table asks for.
 */
package app.shortcuts;

import actions.MenuAction;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.table.AbstractTableModel;

public class ShortcutsTableModel extends AbstractTableModel {
    public static final int DESCRIPTION_COLUMN = 0;
    public static final int KEYS_COLUMN = 1;

    private final String[] columnNames = {
            "Description",
            "Keys"
    };

    @Override
    public Class getColumnClass(int col) {
        // Both columns, and any other index, report String.
        switch (col) {
            case DESCRIPTION_COLUMN:
                return String.class;
            case KEYS_COLUMN:
                return String.class;
            default:
                return String.class;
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

    @Override
    public int getRowCount() {
        return MenuAction.values().length;
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        String result;
        // values() gives a new array on each call, so sorting it here leaves the enum untouched,
        // and sorting again on every lookup keeps a given rowIndex on the same action in both
        // columns.
        MenuAction[] menuActions = MenuAction.values();
        Comparator comparator = new Comparator() {
            public int compareTooltips(MenuAction e1, MenuAction e2) {
                // Uppercasing both tooltips makes the order case-insensitive.
                return e1.getToolTipText().toUpperCase().compareTo(e2.getToolTipText().toUpperCase());
            }

            @Override
            public int compare(Object o1, Object o2) {
                return compareTooltips((MenuAction) o1, (MenuAction) o2);
            }
        };
        Arrays.sort(menuActions, comparator);
        switch (columnIndex) {
            case DESCRIPTION_COLUMN:
                result = menuActions[rowIndex].getToolTipText();
                break;
            case 1:
                result = menuActions[rowIndex].getShortcutText();
                break;
            default:
                // Any column beyond the two gives an empty string.
                result = "";
                break;
        }
        return result;
    }
}
