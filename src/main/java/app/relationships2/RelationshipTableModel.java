/*
 * Reads and edits a character's other relationships directly in the DOM: each row is an
 * otherRelationship element under the otherRelationships element chosen by load, and every call
 * looks the rows up again with getElementsByTagName, so the DOM is the only store. Columns 0 to 2
 * show icons the panel treats as delete, up and down buttons; the rest show description, name and
 * formatted start and end dates. Cells are never editable, so changes come through
 * addRelationship, delete, moveUp, moveDown and replaceRelationship, each firing a data-changed
 * event.
 */
package app.relationships2;

import dialogs.Dialogs;

import app.lifespan.StoryDate;
import app.resources.ImageUtils;
import app.xml.NodeName;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

import language.ResourceStrings;

import message.Messages;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import xmlutils.XmlUtils;

public class RelationshipTableModel extends AbstractTableModel {
	/**
	 * These indexes must match the order of columnNames below.
	 */
	public static final int COLUMN_DELETE = 0;
	public static final int COLUMN_UP = 1;
	public static final int COLUMN_DOWN = 2;
	public static final int COLUMN_DESCRIPTION = 3;
	public static final int COLUMN_NAME = 4;
	public static final int COLUMN_START_DATE = 5;
	public static final int COLUMN_END_DATE = 6;
	
	private Element relationshipsElement = null;
	private final String[] columnNames = { ResourceStrings.getString("DELETE"),
			ResourceStrings.getString("UP"), 
			ResourceStrings.getString("DOWN"), 
			ResourceStrings.getString("RELATIONSHIP"),
			ResourceStrings.getString("WHO WHAT WITH"),
			ResourceStrings.getString("START DATE"),
			ResourceStrings.getString("END DATE")
	};
	
	/**
	 * Appends a row with blank description and name and empty start and end date elements; load
	 * must have set a non-null relationshipsElement first.
	 */
	public void addRelationship() {
		Element newRelationship = XmlUtils.createElement(
				relationshipsElement, NodeName.otherRelationship.getNodeName());
		XmlUtils.setText(newRelationship, NodeName.description.getNodeName(), "");
		XmlUtils.setText(newRelationship, NodeName.name.getNodeName(), "");
		newRelationship.appendChild(XmlUtils.getDateElement(relationshipsElement, NodeName.startDate.getNodeName(), ""));
		newRelationship.appendChild(XmlUtils.getDateElement(relationshipsElement, NodeName.endDate.getNodeName(), ""));
		relationshipsElement.appendChild(newRelationship);
		fireTableDataChanged();
	}
	
	public void delete(final int row) {
		boolean delete = true;
		// A row whose name and description are both blank is removed without asking; otherwise
		// only a Yes answer deletes it.
		if (!isRowEmpty(row))
			delete = Dialogs.yesNoDialog(
					ResourceStrings.getString("DELETE THIS RELATIONSHIP?"), 
					ResourceStrings.getString("DELETE RELATIONSHIP")) == JOptionPane.YES_OPTION;
		if (delete) {
			Element element = getRelationshipElement(row);
			element.getParentNode().removeChild(element);
			fireTableDataChanged();
		}
	}
	
	public void moveDown(final int row) {
		final NodeList list = relationshipsElement.getElementsByTagName(
				NodeName.otherRelationship.getNodeName());
		final Node newChild = list.item(row);
		final Node refChild = list.item(row + 1);
		// Swaps rows row and row+1: with rows A,B,C and row 0, replaceChild puts A in B's place
		// giving A,C with B detached, then insertBefore puts B ahead of A, giving B,A,C. The
		// caller checks that row+1 exists.
		relationshipsElement.replaceChild(newChild, refChild);
		relationshipsElement.insertBefore(refChild, newChild);
		fireTableDataChanged();
	}
	
	public void moveUp(final int row) {
		NodeList list = relationshipsElement.getElementsByTagName(
				NodeName.otherRelationship.getNodeName());
		final Node newChild = list.item(row);
		final Node refChild = list.item(row - 1);
		if (newChild == null)
			Messages.showError("Cannot get value at row " + row);
		else if (refChild == null)
			Messages.showError("Cannot get value at row " + (row - 1));
		else {
			// Mirror of moveDown: with A,B,C and row 1, A replaces B giving A,C, then B is
			// inserted before A, giving B,A,C.
			relationshipsElement.replaceChild(refChild, newChild);
			relationshipsElement.insertBefore(newChild, refChild);
			fireTableDataChanged();
		}
	}
	
	protected Element getRelationshipElement(final int row) {
		Element element = null;
		// Returns null when nothing is loaded or when row is past the last element, since
		// NodeList.item gives null out of range.
		if (relationshipsElement != null) {
			final NodeList list = relationshipsElement.getElementsByTagName(
					NodeName.otherRelationship.getNodeName());
			element = (Element)list.item(row);
		}
		return element;
	}
	
	@Override
	public Class getColumnClass(final int col) {
		switch(col) {
		case COLUMN_NAME:
		case COLUMN_DESCRIPTION:
		case COLUMN_START_DATE:
		case COLUMN_END_DATE:
			return String.class;
		default:
			// Icon.class lets the JTable draw the button columns' icons with its icon renderer.
			return Icon.class;
		}
	}
	
	@Override
	public int getColumnCount() {
		return columnNames.length;
	}
	
	public String getColumnName(final int column) {
		return columnNames[column];
	}
	
	protected Element getRelationshipsElement() {
		return relationshipsElement;
	}
	
	public int getDataSize() {
		return getRowCount();
	}
	
	@Override
	public int getRowCount() {
		// getElementsByTagName counts every matching descendant, not only direct children.
		return relationshipsElement != null? relationshipsElement.getElementsByTagName(
				NodeName.otherRelationship.getNodeName()).getLength() : 0;
	}
	
	public Object getValueAt(final int row, final int column) {
		Object obj = null;
		if (relationshipsElement != null) {
			Element relationship = getRelationshipElement(row);
			switch (column) {
			case COLUMN_DELETE:
				obj = ImageUtils.getResourceIcon("Delete24");
				break;
			case COLUMN_UP:
				obj = ImageUtils.getResourceIcon("Up24");
				break;
			case COLUMN_DOWN:
				obj = ImageUtils.getResourceIcon("Down24");
				break;
			case COLUMN_DESCRIPTION:
				obj = XmlUtils.getText(relationship, NodeName.description.getNodeName());
				break;
			case COLUMN_NAME:
				obj = XmlUtils.getText(relationship, NodeName.name.getNodeName());
				break;
			case COLUMN_START_DATE:
				Element start = XmlUtils.getFirstChild(relationship, NodeName.startDate.getNodeName());
				StoryDate startDate = new StoryDate(start);
				// StoryDate formats the stored date child for display rather than showing raw XML
				// text.
				obj = startDate.formatForDisplay();
				break;
			case COLUMN_END_DATE:
				Element end = XmlUtils.getFirstChild(relationship, NodeName.endDate.getNodeName());
				StoryDate endDate = new StoryDate(end);
				obj = endDate.formatForDisplay();
				break;
			default:
				break;
			}
		}
		return obj;
	}
	
	@Override
	public void setValueAt(final Object value, final int row, 
			final int column) {
		// isCellEditable is always false, so the JTable itself never calls this; the date columns
		// write plain text to their nodes.
		switch(column) {
		case COLUMN_DESCRIPTION:
			XmlUtils.setText(getRelationshipElement(row), 
					NodeName.description.getNodeName(), "" + value);
			break;
		case COLUMN_NAME:
			XmlUtils.setText(getRelationshipElement(row), NodeName.name.getNodeName(), (String)value);
			break;
		case COLUMN_START_DATE:
			XmlUtils.setText(getRelationshipElement(row), NodeName.startDate.getNodeName(), (String)value);
			break;
		case COLUMN_END_DATE:
			XmlUtils.setText(getRelationshipElement(row), NodeName.endDate.getNodeName(), (String)value);
			break;
		default:
			break;
		}
		fireTableCellUpdated(row, column);
	}
	
	private boolean isRowEmpty(final int row) {
		boolean result = true;
		// Dates are ignored and only name and description decide. Example: a name of two spaces
		// and an empty description count as empty.
		Element relationship = getRelationshipElement(row);
		if (!isBlank(XmlUtils.getText(relationship, NodeName.name.getNodeName())))
			result = false;
		if (result) {
			if (!isBlank(XmlUtils.getText(relationship, NodeName.description.getNodeName())))
				result = false;
		}
		return result;
	}
	
	private boolean isBlank(final String text) {
		boolean blank = true;
		// Null or whitespace-only text counts as blank.
		if (text != null && text.trim().length() > 0)
			blank = false;
		return blank;
	}
	
	@Override
	public boolean isCellEditable(final int row, final int column) {
		return false;
	}
	
	public void load(Element element) {
		// element is the character element; its first otherRelationships child becomes the row
		// source, and getRowCount returns 0 while it is null.
		relationshipsElement = XmlUtils.getFirstChild(element, 
				NodeName.otherRelationships.getNodeName());
		fireTableDataChanged();
	}
	
	void replaceRelationship(final int row, final Element element) {
		final NodeList list = relationshipsElement.getElementsByTagName(
				NodeName.otherRelationship.getNodeName());
		// The row's node is looked up again by index in the live DOM before replaceChild, and
		// fireTableDataChanged makes the table re-read every row.
		Node refChild = list.item(row);
		relationshipsElement.replaceChild(refChild, element);
		fireTableDataChanged();
	}
}
