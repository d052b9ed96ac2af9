package app.critique;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

import match.PositionMatch;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

/**
 * Table model to hold padding and the suggested alternatives.
 */
public class PaddingTableModel extends AbstractTableModel
{
	/** Index for text column. */
	public static final int PHRASE_COLUMN = 0;
	/** Index for advice column. */
	public static final int SUGGESTION_COLUMN = 1;
	/** List of padding matches. */
	private List<PositionMatch> matches = new ArrayList<>();
	/** Names for columns. */
	private final String[] columnNames = 
	{
			"Phrase",
			"Suggestion"
	};

	/** Currently selected row in table for publishing matches. */
	private int selectedRow = 0;

	/* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnCount()
     */
	@Override
    public int getColumnCount()
	{
		// There are two columns, so the Icon branch in getColumnClass is never reached.
		return columnNames.length;
	}

	/* (non-Javadoc)
     * @see javax.swing.table.TableModel#getRowCount()
     */
	@Override
    public int getRowCount()
	{
		return matches.size();
	}

    /**
     * Get number of data rows in model.
     * @return number of data rows (ie non-header rows) in model.
     */
    public int getDataSize()
    {
        return matches.size();
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
	@Override
    public String getColumnName(int columnIndex)
	{
		// The index must be 0 or 1, or the array access throws.
		return columnNames[columnIndex];
	}

	/* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
	@Override
    public Class getColumnClass(int columnIndex)
	{
		@SuppressWarnings("rawtypes")
        Class result;
		switch(columnIndex)
		{
			case PHRASE_COLUMN:
			case SUGGESTION_COLUMN:
				result = String.class;
    			break;

			default:
			    result = Icon.class;
			    break;
		}
		return result;
	}

	/* (non-Javadoc)
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
	@Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}

	/* (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
	@Override
    public Object getValueAt(int rowIndex, int columnIndex)
	{
		Object obj = null;
		if (columnIndex == PHRASE_COLUMN)
		{   // text phrase
			// The phrase gets a leading space, so "very" shows as " very", and callers reading
			// PHRASE_COLUMN get the padded string.
			obj = " " + matches.get(rowIndex).getText();
		}
		else if(columnIndex == SUGGESTION_COLUMN)
		{   // advice
			// Advice is whatever was set on the match; PaddingDialog sets it before handing the
			// list over.
			obj = matches.get(rowIndex).getAdvice();
		}
		// Any column other than 0 or 1 yields null.
		return obj;
	}

	/**
     * Set new matches into table.
     * @param newData new data to show in table.
     */
    public void setMatches(List<PositionMatch> newData)
    {
        // The list is held, not copied, so the caller must not change it without firing a new
        // change.
        matches = newData;
        fireTableDataChanged();
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
	@Override
    public void setValueAt(Object value, int rowIndex, int columnIndex)
	{
		fireTableCellUpdated(rowIndex, columnIndex);
	}

	/**
	 * Publish row selection event.
	 * @param element element to publish selection for.
	 * @param row selected row in table.
	 */
	void publishSelection(Element element, int row)
	{
		// Only the row recorded by setSelectedRow is published; the row must be below the match
		// count, or get throws.
		if(row == selectedRow)
		{
			publishMatch(element, matches.get(row).getLocation(), matches.get(row).getText());
		}
	}

	/**
	 * Publish location and text of passage to highlight it in editor.
	 * @param element element containing the passage.
	 * @param position character position of phrase start in text.
	 * @param text matched text.
	 */
	private void publishMatch(Element element, int position, String text)
	{
		// MatchEvent takes the text before the position, the reverse of this method's parameters.
		EventBus.publish(new MatchEvent(element, text, position));
	}

	/**
	 * Set selected row in table.
	 * @param selectedRow selected row in table.
	 */
	public void setSelectedRow(int selectedRow)
	{
		this.selectedRow = selectedRow;
	}
}
