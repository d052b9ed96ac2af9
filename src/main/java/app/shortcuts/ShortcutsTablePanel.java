/*
 * Panel holding a grid table over ShortcutsTableModel inside a scroll pane that fills the panel's
 * single growing column and first row.
 */
package app.shortcuts;

import app.swing.factory.ComponentFactory;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class ShortcutsTablePanel extends JPanel {
    private JTable table;

    public ShortcutsTablePanel() {
        init();
        layoutComponents();
    }

    private void init() {
        table = ComponentFactory.createGridTable();
        // The model is set before the column lookups below, which fetch the columns built from it.
        table.setModel(new ShortcutsTableModel());
        // The description column prefers 300 pixels and the keys column prefers 120.
        TableColumn col = table.getColumnModel().getColumn(ShortcutsTableModel.DESCRIPTION_COLUMN);
        col.setPreferredWidth(300);
        col = table.getColumnModel().getColumn(ShortcutsTableModel.KEYS_COLUMN);
        col.setPreferredWidth(120);
    }

    private void layoutComponents() {
        setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[grow,fill][]"));
        JScrollPane scroll = ComponentFactory.getScrollPane();
        scroll.setViewportView(table);
        add(scroll, "wrap");
    }
}
