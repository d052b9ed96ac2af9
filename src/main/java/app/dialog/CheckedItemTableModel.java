package app.dialog;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

/**
 * Manages a list of string items and a list of checkbox states.
 * 
 * The first column holds the checkbox, the second the item text.
 */
public final class CheckedItemTableModel extends DefaultTableModel {
    /**
     * Both headings are empty. The column count is this array's length, so a new column needs a
     * name here and a case in getValueAt and setValueAt.
     */
    private final String[] columnNames = new String[] { "", "" };
    private   List<String>  items    = new ArrayList<String>();
    private   List<Boolean> checked  = null;

    /**
     * Create the model.
     * 
     * Uses the regular item list as the initial selection.
     * 
     * @param items - list of items
     */
    public CheckedItemTableModel(List<String> items) {
        // Passing the item list as its own selection starts every row checked.
        this(items, items);
    }

    /**
     * Create the model.
     * 
     * @param items - list of items
     * @param selected - list of selected items
     */
    public CheckedItemTableModel(List<String> items, List<String> selected) {
        setItemsAndSelection(items, selected);
    }

    /**
     * Set all the items and the initial selection.
     * 
     * @param items - list of String objects
     * @param selected - list of selected items
     */
    public void setItemsAndSelection(List<String> items, List<String> selected) {
        // Keeps the caller's list itself, not a copy. Text written to column 1 changes that list,
        // and the row count follows its size.
        this.items = items;

        this.checked = new ArrayList<Boolean>();
        for (int i = 0; i < this.items.size(); ++i) {
            String text = this.items.get(i);
            // Matching uses contains, so every equal string is checked, including duplicates
            // within items.
            if (selected.contains(text)) {
                this.checked.add(true);
            } else {
                this.checked.add(false);
            }
        }

        // Tells the table to re-read every row after both lists are replaced.
        fireTableDataChanged();
    }

    /* (non-Javadoc)
     * @see javax.swing.table.DefaultTableModel#getColumnName(int)
     */
    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    /* (non-Javadoc)
     * @see javax.swing.table.DefaultTableModel#getColumnCount()
     */
    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.DefaultTableModel#getRowCount()
     */
    @Override
    public int getRowCount() {
        return (items == null ? 0 : items.size());
    }

    /* (non-Javadoc)
     * @see javax.swing.table.DefaultTableModel#isCellEditable(int, int)
     */
    @Override
    public boolean isCellEditable(int row, int col) {
        // Only the checkbox is edited from the table; item text changes only through direct
        // setValueAt calls.
        return col == 0;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.DefaultTableModel#getColumnClass(int)
     */
    @Override
    public Class getColumnClass(int column) {
        // Reporting Boolean makes JTable draw and edit column 0 as a checkbox.
        if (column == 0) {
            return Boolean.class;
        }

        return String.class;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.DefaultTableModel#getValueAt(int, int)
     */
    @Override
    public Object getValueAt(int row, int column) {
        String name = items.get(row);
        Object result;

        switch (column) {
            case 0:
                result = checked.get(row);
                break;
            case 1:
                result = name;
                break;
            default:
                result = null;
        }

        return result;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.DefaultTableModel#setValueAt(java.lang.Object, int, int)
     */
    @Override
    public void setValueAt(Object value, int row, int column) {
        // Negative indices are ignored. A row past the end still reaches List.set and throws
        // there.
        if (row < 0 || column < 0) {
            return;
        }

        switch (column) {
            case 0:
                checked.set(row, (Boolean) value);
                break;
            case 1:
                items.set(row, (String) value);
                break;
            default:
                assert false;
        }
    }

    /**
     * Collect the items whose checkbox is set.
     * 
     * @return list of checked items
     */
    List<String> getSelectedItems() {
        List<String> result = new ArrayList<String>();

        // The result keeps item order and is empty when nothing is checked.
        for (int i = 0; i < checked.size(); ++i) {
            if (checked.get(i)) {
                result.add(items.get(i));
            }
        }

        return result;
    }
}
