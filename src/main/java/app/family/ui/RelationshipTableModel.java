/*
 * Exposes the family-relationship list inside a character's XML as rows of a JTable. The model
 * keeps no copy of the data: every call looks up the relationship elements under rootElement by
 * tag name, so row i is always the i-th such element in document order. add, delete, move and
 * replace change the DOM directly and then fire a change event. The first three columns show
 * delete, up and down icons that the panel treats as buttons. The last four show the description,
 * the person and the two dates as text. No rows appear until setRootElement is called.
 */
package app.family.ui;

import dialogs.Dialogs;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

import message.Messages;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import language.ResourceStrings;
import app.lifespan.StoryDate;
import app.resources.ImageUtils;
import app.xml.NodeName;
import xmlutils.XmlUtils;

public class RelationshipTableModel extends AbstractTableModel {

	private static final String nameTag = NodeName.name.getNodeName();
	/**
	 * Column indices. Each one also indexes columnNames, so the array order must match, and both
	 * the panel and the editor dialog switch on these values.
	 */
	public static final int COLUMN_DELETE = 0;
	public static final int COLUMN_UP = 1;
	public static final int COLUMN_DOWN = 2;
	public static final int COLUMN_RELATIONSHIP = 3;

	public static final int COLUMN_WHO = 4;
	public static final int COLUMN_START_DATE = 5;
	public static final int COLUMN_END_DATE = 6;
	private final static String RELATIONSHIPS_TAG = NodeName.familyRelationships
			.getNodeName();
	private final static String RELATIONSHIP_TAG = NodeName.familyRelationship
			.getNodeName();

	/**
	 * The family-relationships container, not the person element. It is null until setRootElement
	 * runs, and the add, move and replace methods require it to be set.
	 */
	private Element rootElement = null;
	private final String[] columnNames = { ResourceStrings.getString("DELETE"),
			ResourceStrings.getString("UP"), ResourceStrings.getString("DOWN"),
			ResourceStrings.getString("RELATIONSHIP"),
			ResourceStrings.getString("WHO WITH"),
			ResourceStrings.getString("START DATE"),
			ResourceStrings.getString("END DATE") };

	public RelationshipTableModel() {
	}

	/**
	 * Adds an empty relationship element.
	 */
	public void addRelationship() {

		// The new element gets an empty description, an empty name and empty start and end date
		// children, so every field getValueAt reads is present. Appending it to rootElement makes
		// it the last row.
		Element newRelationship = XmlUtils.createElement(rootElement,
				RELATIONSHIP_TAG);
		XmlUtils.setText(newRelationship,
				NodeName.description.getNodeName(), "");
		XmlUtils.setText(newRelationship, nameTag, "");
		newRelationship.appendChild(XmlUtils.getDateElement(rootElement,
				NodeName.startDate.getNodeName(), ""));
		newRelationship.appendChild(XmlUtils.getDateElement(rootElement,
				NodeName.endDate.getNodeName(), ""));
		rootElement.appendChild(newRelationship);
		this.fireTableDataChanged();
	}

	public void delete(int row) {
		boolean delete = true;
		// A row whose name and description are both blank is removed without asking. Any other row
		// is removed only when the user answers Yes. Example: a name of "  " with a description of
		// "" counts as blank, so no prompt appears.
		if (!isRowBlank(row)
				&& Dialogs.yesNoDialog(ResourceStrings
						.getString("DELETE THIS RELATIONSHIP?"),
						ResourceStrings.getString("DELETE RELATIONSHIP")) != JOptionPane.YES_OPTION) {
			delete = false;
		}

		if (delete) {
			final Element element = getRelationshipElement(row);
			// The element is removed through its own parent node.
			element.getParentNode().removeChild(element);
			fireTableDataChanged();
		}
	}

	/**
	 * Moves relationship at given row down one position in the list.
	 * 
	 * @param row
	 *            row containing the relationship to be moved
	 */
	public void moveDown(int row) {
		// The swap takes two DOM steps. First replaceChild moves the row's node into the next
		// node's slot, which takes it out of its old place. Then insertBefore puts the next node
		// back in front of it. Example: children A,B,C with row 0 become B,A,C. The caller checks
		// that row + 1 exists.
		final NodeList list = rootElement
				.getElementsByTagName(RELATIONSHIP_TAG);
		final Node newChild = list.item(row);
		final Node refChild = list.item(row + 1);
		rootElement.replaceChild(newChild, refChild);
		rootElement.insertBefore(refChild, newChild);

		this.fireTableDataChanged();
	}

	/**
	 * Moves relationship at given row up one position in the list.
	 * 
	 * @param row
	 *            row containing the relationship to be moved
	 */
	public void moveUp(int row) {
		final NodeList list = rootElement
				.getElementsByTagName(RELATIONSHIP_TAG);
		final Node newChild = list.item(row);
		final Node refChild = list.item(row - 1);

		// A missing node at row or at row - 1 is reported to the user rather than passed to the
		// DOM. Row 0 therefore shows an error, because NodeList.item(-1) yields null.
		if (newChild == null) {
			Messages.showError(ResourceStrings.getString(
					"CANNOT GET VALUE AT ROW {0}", row));
		} else if (refChild == null) {
			Messages.showError(ResourceStrings.getString(
					"CANNOT GET VALUE AT ROW {0}", row - 1));
		} else {
			// refChild takes the moved node's slot, and the moved node goes back in front of it.
			// Example: A,B,C with row 2 become A,C,B.
			rootElement.replaceChild(refChild, newChild);
			rootElement.insertBefore(newChild, refChild);
			this.fireTableDataChanged();
		}
	}

	protected Element getRelationshipElement(int row) {
		Element element = null;

		// Returns null when no root is set or when row is past the end, because NodeList.item
		// yields null for an index out of range.
		if (rootElement != null) {
			final NodeList list = rootElement
					.getElementsByTagName(RELATIONSHIP_TAG);
			element = (Element) list.item(row);
		}
		return element;
	}

	@Override
	public Class getColumnClass(int col) {
		// Icon is the default, so the three action columns and any unknown index report Icon. Only
		// the four data columns report String.
		Class<?> value = Icon.class;

		switch (col) {
		case COLUMN_DELETE:
		case COLUMN_UP:
		case COLUMN_DOWN:
			// use default image
			break;
		case COLUMN_RELATIONSHIP:
		case COLUMN_WHO:
		case COLUMN_START_DATE:
		case COLUMN_END_DATE:
			value = String.class;
			break;
		}

		return value;
	}

	@Override
	public int getColumnCount() {
		return this.columnNames.length;
	}

	@Override
	public String getColumnName(int col) {
		return this.columnNames[col];
	}

	protected Element getRootElement() {
		return this.rootElement;
	}

	/**
	 * Returns number of items in model.
	 * 
	 * @return number of rows in model
	 */
	public int getDataSize() {
		// Same count as getRowCount. The panel uses it to bound row indices for selection, delete
		// and the move buttons.
		return this.getRowCount();
	}

	@Override
	public int getRowCount() {
		// Counted from the DOM on every call, so the count follows adds, deletes and outside edits
		// without any refresh. With no root the count is 0.
		return this.rootElement != null ? this.rootElement
				.getElementsByTagName(RELATIONSHIP_TAG).getLength() : 0;
	}

	@Override
	public Object getValueAt(int row, int col) {
		Object obj = null;
		if (rootElement != null) {

			final Element relationship = this.getRelationshipElement(row);
			Element start;
			Element end;
			StoryDate startDate;
			StoryDate endDate;
			// The date cells rebuild a StoryDate from the first start or end child and return its
			// display form. The icon columns return the same icon for every row.
			switch (col) {
			case COLUMN_DELETE:
				obj = ImageUtils.getResourceIcon("Delete24");
				break;
			case COLUMN_UP:
				obj = ImageUtils.getResourceIcon("Up24");
				break;
			case COLUMN_DOWN:
				obj = ImageUtils.getResourceIcon("Down24");
				break;
			case COLUMN_RELATIONSHIP:
				obj = XmlUtils.getText(relationship,
						NodeName.description.getNodeName());
				break;
			case COLUMN_WHO:
				obj = XmlUtils.getText(relationship, nameTag);
				break;
			case COLUMN_START_DATE:
				start = XmlUtils.getFirstChild(relationship,
						NodeName.startDate.getNodeName());
				startDate = new StoryDate(start);
				obj = startDate.formatForDisplay();
				break;
			case COLUMN_END_DATE:
				end = XmlUtils.getFirstChild(relationship,
						NodeName.endDate.getNodeName());
				endDate = new StoryDate(end);
				obj = endDate.formatForDisplay();
				break;
			}
		}
		return obj;
	}

	@Override
	public void setValueAt(Object value, int row, int col) {

		// Only the four data columns write anything, each as plain text into the matching child.
		// The casts mean a non-String value for the person or date columns throws
		// ClassCastException. A cell update is fired for every column, including the icon columns.
		switch (col) {
		case COLUMN_RELATIONSHIP:
			XmlUtils.setText(this.getRelationshipElement(row),
					NodeName.description.getNodeName(), "" + value);
			break;
		case COLUMN_WHO:
			XmlUtils.setText(this.getRelationshipElement(row), nameTag,
					(String) value);
			break;
		case COLUMN_START_DATE:
			XmlUtils.setText(this.getRelationshipElement(row),
					NodeName.startDate.getNodeName(), (String) value);
			break;
		case COLUMN_END_DATE:
			XmlUtils.setText(this.getRelationshipElement(row),
					NodeName.endDate.getNodeName(), (String) value);
			break;
		}

		fireTableCellUpdated(row, col);
	}

	private boolean isRowBlank(int row) {
		// A row is blank only when both the name and the description are null or whitespace. The
		// dates are never checked.
		boolean blank = true;
		final Element relationship = this.getRelationshipElement(row);
		if (!isBlank(XmlUtils.getText(relationship, nameTag))) {
			blank = false;
		}
		if (blank
				&& !isBlank(XmlUtils.getText(relationship,
						NodeName.description.getNodeName()))) {
			blank = false;
		}
		return blank;
	}

	private boolean isBlank(String text) {
		boolean blank = true;
		if (text != null && text.trim().length() > 0) {
			blank = false;
		}
		return blank;
	}

	@Override
	public boolean isCellEditable(int row, int col) {
		// No cell is edited in place. Changes go through the editor dialog that the panel opens
		// when a data cell is selected.
		return false;
	}

	/**
	 * Updates the model and fires a tableDataChanged event. Uses the family
	 * relationships child of the given element as the root of the model.
	 * 
	 * @param element
	 *            the element containing the family relationships list
	 */
	public void setRootElement(Element element) {
		// The model's root becomes the relationships container taken from the given element. Every
		// row lookup then runs against that container, not against the element passed in.
		this.rootElement = XmlUtils.getFirstChild(element,
				RELATIONSHIPS_TAG);
		fireTableDataChanged();
	}

	void replaceRelationship(int row, Element element) {
		final NodeList list = rootElement
				.getElementsByTagName(RELATIONSHIP_TAG);
		// row selects the element by the same document-order index that getValueAt and
		// getRelationshipElement use.
		Node refChild = list.item(row);
		rootElement.replaceChild(refChild, element);
		fireTableDataChanged();
	}
}
