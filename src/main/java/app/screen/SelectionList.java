package app.screen;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

/**
 * A list whose items are check boxes: each item is shown as itself, and a click on an item
 * ticks or clears it. Starts with an empty DefaultListModel.
 */
public class SelectionList extends JList {

    public SelectionList() {
        super(new DefaultListModel());
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setCellRenderer(new CheckBoxRenderer());
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int index = locationToIndex(e.getPoint());
                if (index >= 0 && getCellBounds(index, index).contains(e.getPoint())) {
                    Object item = getModel().getElementAt(index);
                    if (item instanceof AbstractButton) {
                        AbstractButton box = (AbstractButton) item;
                        box.setSelected(!box.isSelected());
                        repaint(getCellBounds(index, index));
                    }
                }
            }
        });
    }

    /**
     * Shows a check box item as itself, coloured as the list shows a selected or plain row.
     */
    private static class CheckBoxRenderer implements ListCellRenderer {

        private final javax.swing.DefaultListCellRenderer fallback = new javax.swing.DefaultListCellRenderer();

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            if (value instanceof AbstractButton) {
                AbstractButton box = (AbstractButton) value;
                box.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
                box.setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
                box.setEnabled(list.isEnabled());
                box.setFont(list.getFont());
                return box;
            }
            return fallback.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        }
    }
}
