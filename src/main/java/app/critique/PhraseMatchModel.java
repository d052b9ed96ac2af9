/*
 * Table model for the repeated-phrases list: each MatchData row shows its quoted phrase and match
 * count, and only the selected row with more than one match gets left and right arrow icons.
 * matchPositions holds, per row, which of that row's locations is current. The select methods move
 * that index within bounds and publish a MatchEvent with the element, that location and the phrase
 * text. setMatches must run before any select method, because it allocates matchPositions.
 */
package app.critique;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

import match.MatchData;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import app.resources.ImageUtils;

public class PhraseMatchModel extends AbstractTableModel {

    public static final int COLUMN_LEFT = 0;
    public static final int COLUMN_PHRASE = 1;
    public static final int COLUMN_RIGHT = 2;

    private List<MatchData> matches = new ArrayList<>();
    private final String[] columnNames = { "", "Phrase", "" };
    private int selectedRow = 0;
    /**
     * One zero-based index per row into that row's locations; replaced by a fresh all-zero array
     * on every setMatches, so earlier positions are not kept.
     */
    private int[] matchPositions;

    @Override
    public Class getColumnClass(int col) {
        switch (col) {
            case COLUMN_PHRASE:
                return String.class;
            default:
                return Icon.class;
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

    public int getDataSize() {
        return matches.size();
    }

    @Override
    public int getRowCount() {
        return matches.size();
    }

    @Override
    public Object getValueAt(int row, int column) {
        Object obj = null;

        //The previous and next arrows only belong to the selected row.
        if (row == selectedRow && matches.get(row).getCount() > 1) {
            switch (column) {
                case COLUMN_LEFT:
                    obj = ImageUtils.getResourceIcon("Left");
                    break;
                case COLUMN_RIGHT:
                    obj = ImageUtils.getResourceIcon("Right");
                    break;
                default:;  //nothing inserted into the table
            }
        }
        if (column == COLUMN_PHRASE) {
            if (matches.get(row).getCount() <= 1) {
                obj = " '" + matches.get(row).getText() + "'";
            } else if (row == selectedRow) {
                // The index is zero-based, so +1 gives a one-based label: with index 2 and a count
                // of 5 the cell reads " 'the old man' [match #3 of 5]".
                obj = " '" + matches.get(row).getText() + "'" + " [" + "match #" + (matchPositions[selectedRow] + 1) + " of " + matches.get(row).getCount() + "]";
            } else {
                // Unselected rows show only the total, for example " 'the old man' [4 matches]".
                obj = " '" + matches.get(row).getText() + "'" + " [" + matches.get(row).getCount() + " matches]";
            }
        }

        return obj;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    public void setMatches(List<MatchData> newData) {
        matches = newData;
        matchPositions = new int[newData.size()];
        fireTableDataChanged();
    }

    public MatchData getMatch(int row) {
        return matches.get(row);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        //There is no real data set, so this just updates the screen
        fireTableCellUpdated(row, column);
    }

    /**
     * Acts only when row is the recorded selection, so callers must call setSelectedRow first; it
     * resets to location 0 and publishes it.
     */
    void selectFirstMatch(Element element, int row) {
        if (row == selectedRow) {
            matchPositions[row] = 0;
            publishMatch(element, matches.get(row).getLocations().get(matchPositions[row]), matches.get(row).getText());
        }
    }

    void selectNextMatch(Element element, int row) {
        assert row >= 0 && row < matches.size();

        if (row == selectedRow) {
            // Stops at the last location: with a count of 3 and index 2, the index stays 2 and the
            // same location is published again.
            if (matchPositions[row] + 1 < matches.get(row).getCount()) {
                matchPositions[row]++;
            }
            publishMatch(element, matches.get(row).getLocations().get(matchPositions[row]), matches.get(row).getText());
        }
    }

    void selectPreviousMatch(Element element, int row) {
        if (row == selectedRow) {
            // Stops at the first location in the same way, republishing location 0.
            if (matchPositions[row] > 0) {
                matchPositions[row]--;
            }
            publishMatch(element, matches.get(row).getLocations().get(matchPositions[row]), matches.get(row).getText());
        }
    }

    private void publishMatch(Element element, int position, String matchText) {
        EventBus.publish(new MatchEvent(element, matchText, position));
    }

    /**
     * Negative rows and re-selecting the current row are ignored. A full data-changed event is
     * fired because the arrows and phrase text of both the old and the new selected row change.
     */
    public void setSelectedRow(int row) {
        if (selectedRow != row && row >= 0) {
            selectedRow = row;
            fireTableDataChanged();
        }
    }
}
