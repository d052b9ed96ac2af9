/*
 * Table model for the item table: column 0 is an editable tick and column 1 is the item text.
 * Items are held as SelectableItem wrappers over the same DOM elements, so ticks live only in this
 * model while text edits write into the XML. setItems replaces the whole list and clears every
 * tick. selectAll and deselectAll set every tick and refresh the view, and getSelectedText joins
 * the ticked texts.
 */
package Y.addon;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.w3c.dom.Element;

import text.TextUtils;

import language.ResourceStrings;

final class ItemTableModel extends DefaultTableModel {

    /**
     * Static, so the localized titles are looked up once, when the class loads.
     */
    private final static String[] columnTitles = {
        ResourceStrings.getString("VIEW") + "?",
        ResourceStrings.getString("ITEM NAME")
    };
    private List<SelectableItem> items = null;

    public ItemTableModel() {
        setItems(new ArrayList<Item>());
    }

    @Override
    public String getColumnName(int column) {
        return columnTitles[column];
    }

    @Override
    public int getColumnCount() {
        return columnTitles.length;
    }

    @Override
    public int getRowCount() {
        // This may be called from the DefaultTableModel constructor before items is set, hence the
        // null guard.
        return items == null ? 0 : items.size();
    }

    public boolean isCellEditable(int row, int col) {
        return col == 0;
    }

    public Class getColumnClass(int column) {
        if (column == 0) {
            return Boolean.class;
        } else if (column == 1) {
            return String.class;
        }
        assert false;
        return null;
    }

    public void setValueAt(Object obj, int row, int column) {
        switch (column) {
            case 0:
                // Column 1 writes go into the item's TEXT element, although the table only lets
                // column 0 be edited.
                items.get(row).setSelected((Boolean) obj);
                break;
            case 1:
                items.get(row).setText((String) obj);
                break;
            default:
                assert false;
        }
    }

    public Object getValueAt(int row, int column) {
        Object result = null;
        switch (column) {
            case 0:
                result = items.get(row).isSelected();
                break;
            case 1:
                result = items.get(row).getText();
                break;
        }
        return result;
    }

    public void selectAll() {
        for (SelectableItem item : items) {
            item.setSelected(Boolean.TRUE);
        }
        fireTableDataChanged();
    }

    void deselectAll() {
        for (SelectableItem item : items) {
            item.setSelected(Boolean.FALSE);
        }
        fireTableDataChanged();
    }

    public void setItems(List<Item> items) {
        // Each item is rewrapped by its element, so every tick starts false and the caller's list
        // is not kept.
        this.items = new ArrayList();
        for (Item item : items) {
            this.items.add(new SelectableItem(item.getElement()));
        }
        fireTableDataChanged();
    }

    String getSelectedText() {
        // Each ticked item's text is followed by two NEW_LINEs, giving a blank line between items.
        // For example, ticking A and C out of A, B, C yields A, two NEW_LINEs, C, two NEW_LINEs;
        // with nothing ticked the result is empty.
        StringBuilder strBuff = new StringBuilder("");
        for (int i = 0; i < items.size(); i++) {
            SelectableItem item = items.get(i);
            if (item.isSelected()) {
                strBuff.append(item.getText()).append(TextUtils.NEW_LINE).append(TextUtils.NEW_LINE);
            }
        }
        return strBuff.toString();
    }

    /**
     * Adds a tick flag to an item; the flag is never written to the XML.
     */
    private static class SelectableItem extends Item {
        private boolean selected = false;

        public SelectableItem(Element element) {
            super(element);
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

}
