package ui.itemselect;

import app.resources.ImageUtils;
import app.tree.StoryTreeLabelProvider;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows an ElementListEntry as its label, after the 16 pixel icon of the item's type. Other values
 * are shown as plain text.
 */
class ElementCellRenderer extends DefaultListCellRenderer {

    @Override
    public Component getListCellRendererComponent(final JList list, final Object value, final int index,
            final boolean isSelected, final boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        if (value instanceof ElementListEntry) {
            ElementListEntry entry = (ElementListEntry) value;
            setText(entry.getLabel());
            setIcon(ImageUtils.getResourceIcon(StoryTreeLabelProvider.computeTypeName(entry.getElement()) + "16"));
        }
        return this;
    }
}
