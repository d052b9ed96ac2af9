package app.reference;

import dialogs.Dialogs;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.resources.ImageUtils;
import app.xml.NodeName;
import language.ResourceStrings;
import xmlutils.XmlUtils;

/*****
 * Allows a table to contain author information
 *****/
public class AuthorTableModel extends AbstractTableModel {

	// Column indices
	private static final int COL_DELETE = 0;
	/**
	 * These indices must follow the order of columnNames. getColumnClass and getValueAt switch on
	 * them, and AuthorsPanel repeats the same values.
	 */
	private static final int COL_UP = 1;
	private static final int COL_DOWN = 2;
	private static final int COL_LAST_NAME = 3;
	private static final int COL_FIRST_NAME = 4;

	// Tag name for initials
	private static final String INITIALS_TAG = "initials";

	// The element holding the author entries
	private Element authorsElement = null;

	// Column headers, retrieved from resource strings
	private final String[] columnNames = { ResourceStrings.getString("DELETE"), ResourceStrings.getString("UP"),
			ResourceStrings.getString("DOWN"), ResourceStrings.getString("LAST NAME"),
			ResourceStrings.getString("FIRST NAME OR INITIALS") };

	/**
	 * Add a new author to the table.
	 */
	void addAuthor() {
		// Both child elements are created empty, so a new row counts as blank and can be deleted
		// without a prompt.
		Element newAuthor = XmlUtils.createElement(authorsElement, NodeName.author.getNodeName());
		XmlUtils.setText(newAuthor, INITIALS_TAG, "");
		XmlUtils.setText(newAuthor, NodeName.name.getNodeName(), "");
		// Appended last, so the new author becomes the final row.
		authorsElement.appendChild(newAuthor);
		fireTableDataChanged();
	}

	/**
	 * Delete an entry from the table.
	 * 
	 * @param row
	 */
	protected void delete(int row) {
		boolean delete = true;

		// Check for substantially filled-in fields
		if (!isRowBlank(row)) {
			// Only rows with a name or initials ask for confirmation; any answer other than 0
			// keeps the row.
			if (Dialogs.yesNoDialog(ResourceStrings.getString("DELETE THIS NON-BLANK AUTHOR?"),
					ResourceStrings.getString("DELETE AUTHOR")) != 0) {
				delete = false;
			}

		}
		if (delete) {
			Element element = getAuthorElement(row);
			// Removes the element from its actual parent, which works even when the author is not
			// a direct child of authorsElement.
			element.getParentNode().removeChild(element);
			fireTableDataChanged();
		}
	}

	/**
	 * Move down one on the list, exchanging the row with the next one.
	 * 
	 * @param row
	 */
	protected void moveDown(int row) {
		// Both nodes are fetched before the tree changes, because the NodeList is live and
		// reindexes after the first move. Row + 1 must exist.
		NodeList list = authorsElement.getElementsByTagName(NodeName.author.getNodeName());
		Node newChild = list.item(row);
		Node refChild = list.item(row + 1);
		// The upper node replaces the lower one, and the lower one is then reinserted in front of
		// it, swapping the pair.
		authorsElement.replaceChild(newChild, refChild);
		authorsElement.insertBefore(refChild, newChild);
		fireTableDataChanged();
	}

	/**
	 * Move up one on the list, exchanging the row with the previous one.
	 * 
	 * @param row
	 */
	protected void moveUp(int row) {
		// This is the same swap mirrored. Row - 1 takes the place of row, then row is reinserted
		// in front of it, so row must be at least 1.
		NodeList list = authorsElement.getElementsByTagName(NodeName.author.getNodeName());
		Node newChild = list.item(row);
		Node refChild = list.item(row - 1);
		authorsElement.replaceChild(refChild, newChild);
		authorsElement.insertBefore(newChild, refChild);
		fireTableDataChanged();
	}

	/**
	 * Get a single author element by row number, or null if no such element
	 * 
	 * @param row
	 *            row number of the desired author
	 * @return the author element
	 */
	private Element getAuthorElement(int row) {
		Element element = null;
		if (authorsElement != null) {
			NodeList list = authorsElement.getElementsByTagName(NodeName.author.getNodeName());
			element = (Element) list.item(row);
		}
		return element;
	}

	/**
	 * Return the table cell class, which is either String or Icon.
	 */
	@Override
	public Class getColumnClass(int col) {
		// Icon is returned for the three button columns so JTable draws the image rather than its
		// toString.
		switch (col) {
		case COL_LAST_NAME:
		case COL_FIRST_NAME:
			return String.class;
		default:
			return Icon.class;
		}
	}

	/**
	 * Return the number of columns in this table
	 * 
	 * @return the column count
	 */
	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * Return the name of a specific column
	 * 
	 * @param col
	 *            column index
	 * @return the column name
	 */
	@Override
	public String getColumnName(int col) {
		return columnNames[col];
	}

	/**
	 * Get the authors XML element
	 * 
	 * @return the authors element
	 */
	protected Element getAuthorsElement() {
		return authorsElement;
	}

	/**
	 * Get the number of author entries
	 */
	protected int getDataSize() {
		// Same count as getRowCount; both return 0 until an authors element is set.
		return authorsElement == null ? 0
				: authorsElement.getElementsByTagName(NodeName.author.getNodeName()).getLength();
	}

	/**
	 * Get the total number of rows in this table, which is the number of entries
	 * determined by the xml
	 * 
	 * @return the row count
	 */
	@Override
	public int getRowCount() {
		return authorsElement != null
				? authorsElement.getElementsByTagName(NodeName.author.getNodeName()).getLength() : 0;
	}

	/**
	 * Get the cell value at the specified coordinates
	 * 
	 * @param row
	 * @param col
	 */
	@Override
	public Object getValueAt(int row, int col) {

		Object obj = null;
		if (authorsElement != null) {
			NodeList list = authorsElement.getElementsByTagName(NodeName.author.getNodeName());
			Element author = (Element) list.item(row);

			switch (col) {
			case COL_DELETE:
				// Every row shows the same icons; clicks on them are handled by the selection
				// listener in AuthorsPanel.
				obj = ImageUtils.getResourceIcon("Delete24");
				break;
			case COL_UP:
				obj = ImageUtils.getResourceIcon("Up24");
				break;
			case COL_DOWN:
				obj = ImageUtils.getResourceIcon("Down24");
				break;
			case COL_LAST_NAME:
				obj = XmlUtils.getText(author, NodeName.name.getNodeName());
				break;
			case COL_FIRST_NAME:
				obj = XmlUtils.getText(author, INITIALS_TAG);
				break;
			default:
				break;
			}
		}
		return obj;
	}

	/**
	 * Return true if the given row has substantively empty fields
	 * 
	 * @return true if the row is blank
	 */
	private boolean isRowBlank(int row) {
		boolean blank = true;

		Element author = getAuthorElement(row);
		if (!isBlank(XmlUtils.getText(author, NodeName.name.getNodeName()))) {
			blank = false;
		}
		if (blank) {
			if (!isBlank(XmlUtils.getText(author, INITIALS_TAG))) {
				blank = false;
			}
		}
		return blank;
	}

	/**
	 * @param text
	 * @return true if the text is null or only whitespace
	 */
	private boolean isBlank(String text) {
		boolean blank = true;

		if (text != null) {
			// Whitespace-only text counts as blank, so a row holding only spaces never triggers
			// the delete prompt.
			if (text.trim().length() > 0) {
				blank = false;
			}
		}
		return blank;
	}

	/**
	 * Disable editability
	 * 
	 * @param rowIndex
	 * @param columnIndex
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// There is no in-place editing; names change only through setValueAt, which is called
		// after the author dialog closes.
		return false;
	}

	/**
	 * Set the authors XML node
	 * 
	 * @param e
	 */
	protected void setAuthorsElement(Element e) {
		authorsElement = e;
	}

	/**
	 * Set the cell value at the specific location with the passed text
	 * 
	 * @param value
	 * @param row
	 * @param col
	 */
	@Override
	public void setValueAt(Object value, int row, int col) {
		switch (col) {
		case COL_LAST_NAME:
			XmlUtils.setText(getAuthorElement(row), NodeName.name.getNodeName(), (String) value);
			break;
		case COL_FIRST_NAME:
			XmlUtils.setText(getAuthorElement(row), INITIALS_TAG, (String) value);
			break;
		default:
			break;
		}
		fireTableCellUpdated(row, col);
	}
}
