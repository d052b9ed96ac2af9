package app.addon;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

import language.ResourceStrings;

/**
 * Controls the user interface for selecting the
 * historical events loaded from the Historical Events addon.
 */
@SuppressWarnings("serial")
public class EventTableModel extends DefaultTableModel {

    private final String[] columnNames = {
    		ResourceStrings.getString("ADD"), 
    		ResourceStrings.getString("AGE"), 
    		ResourceStrings.getString("DATE"), 
    		ResourceStrings.getString("EVENT")};

    private final HistoricalEventList eventList;

    private final int birthYear;
    
    /** Selection flag for each event row. */
    private final List<Boolean> selections;

    /**
     * Constructor.
     * @param _birthYear the start date of the character.
     */
    public EventTableModel(HistoricalEventList handler, int _birthYear) {

        super();

        if (handler == null) {
            throw new IllegalArgumentException("Historical event handler is null");
        }

        this.birthYear = _birthYear;
        this.eventList = handler;

        // There is one flag per event, all unselected at first. The event list is read-only, so
        // the sizes stay equal.
        selections = new ArrayList<>();
        final List<HistoricalEvent> events = eventList.getEvents();
        for (int i = 0; i < events.size(); i++) {
            selections.add(Boolean.FALSE);
        }
    }

    /**
     * @return header for the given column
     */
    @Override
    public String getColumnName(int _column) {
        return columnNames[_column];
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public int getRowCount() {
        // The row count always equals the event count.
        return (eventList == null) ? 0 : eventList.getEvents().size();
    }

    @Override
    public boolean isCellEditable(int _row, int _col) {
        return true;
    }

    @Override
    public Class getColumnClass(int column) {
        // A Boolean class for column 0 lets the table show that column as a checkbox.
        if (column == 0) {
            return Boolean.class;
        }
        return String.class;
    }

    @Override
	public Object getValueAt(int _row, int _column) {
        final HistoricalEvent event = eventList.getEvents().get(_row);
        Object result = null;
        switch (_column) {
        case 0:
            result = selections.get(_row);
            break;
       case 1:
            // The age is the event year minus the birth year. An event in 1969 with a birth year
            // of 1950 shows "19". It is negative for events before birth. BC years are negative
            // and there is no year 0, so a span from BC into AD is one year shorter.
            result = "" + (event.getStartDate() - birthYear - (birthYear < 0 && event.getStartDate() > 0 ? 1 : 0));
            break;
        case 2:
            result = event.getStartDate();
            break;
        case 3:
            result = event.getText();
            break;
        default:
            break;
        }
        return result;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        // Only the selection column is stored. Edits to the other columns are accepted by the
        // table but dropped here.
        if (row < 0 || column < 0) {
            return;
        }
        if (column == 0) {
            selections.set(row, (Boolean) value);
        } 
    }

    
    /**
     * @return list of selected events
     */
    public List<HistoricalEvent> getSelectedEvents() {
        
        final List<HistoricalEvent> result = new ArrayList<>();
        final List<HistoricalEvent> events = eventList.getEvents();
        for (int i = 0; i < events.size(); i++) {
            // Rows map one-to-one to events, so the flag at index i belongs to event i.
            if (selections.get(i)) {
                result.add(events.get(i));
            }
        }
        
        return result;
    }
}
