package app.events2;

import app.story2.EventItem;
import app.story2.Participant;
import app.story2.ParticipantSet;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import org.w3c.dom.Element;

class EventCharacterTableModel extends DefaultTableModel {
    /**
     * Two unnamed columns: a delete cell, then the participant name.
     */
    private final String[] columnNames = new String[] {
            "", ""
        };
    private List<String> names = new ArrayList<String>();

    EventCharacterTableModel() {
    }

    private EventItem eventModel = null;

    public void loadEvent(final Element eventElement) {
        if(eventElement == null) {
            // Rejects null before any state changes, so the previous rows stay in place.
            throw new IllegalArgumentException("Event Element is null");
        }
        else {
            eventModel = new EventItem(eventElement);
            // A fresh list in participant order, then a data-changed event so the table re-reads
            // the row count.
            names = new ArrayList<String>();

            final ParticipantSet set = eventModel.getParticipants();
            for (int i = 0; i < set.size(); i++) {
                Participant item = (Participant)set.getItem(i);
                names.add(item.getName());
            }
        }
        fireTableDataChanged();
    }

    


    @Override
    public String getColumnName(final int column) {
        return columnNames[column];
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public int getRowCount() {
        // The DefaultTableModel constructor calls getRowCount before field initializers run, so
        // names can still be null here.
        return names == null ? 0 : names.size();
    }

    /**
     * is the cell editable
     *
     * @param row
     * @param col
     *
     * @return always false
     */
    @Override
        public boolean isCellEditable(final int row, final int col) {
            return false;
        }

    /**
     * What is the class type of the given column
     *
     * @param column
     *
     * @return Boolean for the first column, else String
     */
    @Override
    public Class getColumnClass(final int column) {
        if (column == 0) {
            // Boolean is declared, but the panel gives this column its own icon renderer.
            return Boolean.class;
        }

        return String.class;
    }

    /**
     * get the value in the table at row, column
     *
     * @param row
     * @param column
     *
     * @return
     */
    @Override
    public Object getValueAt(final int row, final int column) {
        // Throws for any row outside the names list, even for column 0.
        String name = names.get(row);
        Object result = null;

        switch (column) {
            case 0:
                result = Boolean.FALSE;

                break;

            case 1:
                result = name;

                break;

            default:
                break;
        }

        return result;
    }

    /**
     * set the value at row, column
     *
     * @param value
     * @param row
     * @param column
     */
    @Override
        public void setValueAt(final Object value, final int row, final int column) {
            // Only column 1 writes, and only to this list, not to the XML. Negative indices are
            // ignored. JTable editing never calls this, because no cell is editable.
            if ((row >= 0) && (column >= 0)) {
                if (column == 1) {
                    names.set(row, (String)value);
                }

                return;
            }
        }
}
