/*
 * Table model for a two-column table: a checkbox column for selection and a display-name column.
 * setElements receives all candidate XML elements and the currently selected reference items. It
 * precomputes one Boolean per row by matching each element's id against the references' summaryRef
 * values. Checkbox edits then change only those flags, and getSelectionFlags exposes them for
 * reading.
 */
package ui.itemselect;

import app.story2.CharacterItem;
import app.story2.EventItem;
import app.story2.LocationItem;
import app.story2.PropertyItem;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.w3c.dom.Element;

import app.xml.NodeName;

import xmlutils.XmlUtils;

class ElementTableModel extends AbstractTableModel {

    private List<Element> allElements;
    private List<Element> selectedElements;
    /**
     * This list is parallel to allElements, so index i gives the checkbox state of row i.
     */
    private List<Boolean> selectionFlags;

    /**
     * Set the element list.
     * @param allElements All the elements to show.
     * @param selectedElements The elements that are selected.
     */
    void setElements(final List<Element> allElements, final List<Element> selectedElements) {
        this.allElements = allElements;
        this.selectedElements = selectedElements;
        this.selectionFlags = new ArrayList<>();

        // The flags are computed once here, and later edits never change selectedElements.
        for (int row = 0; row < allElements.size(); row++) {
            boolean selected = isSelected(row);
            getSelectionFlags().add(selected);
        }
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public int getRowCount() {
        // The table shows no rows until setElements has been called.
        return allElements == null ? 0 : allElements.size();
    }

    @Override
    public boolean isCellEditable(final int row, final int col) {
        // Only the checkbox column can be edited, and the name column is read-only.
        return col == 0;
    }

    @Override
    public Class getColumnClass(final int column) {
        if (column == 0)
            return Boolean.class;
        else
            return String.class;
    }

    @Override
    public void setValueAt(final Object value, final int row, final int column) {
        // Non-Boolean values are ignored, so only checkbox toggles change a flag.
        if (column == 0 && value instanceof Boolean)
            getSelectionFlags().set(row, (Boolean)value);
    }

    @Override
    public Object getValueAt(final int row, final int column) {
        Object result = null;
        switch (column) {
            case 0:
                result = getSelectionFlags().get(row);
                break;

            case 1:
                result = getName(row);
                break;
        }

        return result;
    }

    private String getName(final int row) {
        Element element = allElements.get(row);
        String result = "";
        // The name comes from the item wrapper that matches the node name. Any other node type
        // throws, so allElements may only hold character, event, location or prop elements.
        if (element.getNodeName().equalsIgnoreCase(NodeName.character.getNodeName()))
            result = new CharacterItem(element).getName();
        else if (element.getNodeName().equalsIgnoreCase(NodeName.event.getNodeName()))
            result = new EventItem(element).getTitle();
        else if (element.getNodeName().equalsIgnoreCase(NodeName.location.getNodeName()))
            result = new LocationItem(element).getTitle();
        else if (element.getNodeName().equalsIgnoreCase(NodeName.prop.getNodeName()))
            result = new PropertyItem(element).getTitle();
        else
            throw new IllegalStateException("'" + element.getNodeName() + " ' is not valid");

        return result;
    }

    private boolean isSelected(final int row) {
        boolean result = false;
        // A row counts as selected when some reference's summaryRef equals this element's id; for
        // example, id 42 matches a reference holding summaryRef 42.
        long id = XmlUtils.getLong(allElements.get(row), NodeName.id.getNodeName());

        for (Element sel : selectedElements) {
            long referencedId = XmlUtils.getLong(sel, NodeName.summaryRef.getNodeName());
            if (referencedId == id) {
                result = true;
                break;
            }
        }

        return result;
    }

    public List<Boolean> getSelectionFlags() {
        return selectionFlags;
    }
}
