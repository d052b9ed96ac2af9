/*
 * Presents the prompt elements under the prompts child of a set's root element as table rows and
 * edits that XML in place. Every row lookup queries the prompt elements by tag again, so a row
 * number is the document order, and each change fires a table event for the view. Columns 0 to 2
 * return icons for delete, up and down; the others read or write the text, response start, notes
 * and response-required children. setPromptsElement must be called before rows are added, moved or
 * inserted.
 */
package app.prompts;

import dialogs.Dialogs;

import javax.swing.Icon;
import javax.swing.table.AbstractTableModel;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import utils.Args;

import xmlutils.XmlUtils;

import app.resources.ImageUtils;
import app.settings2.Setting;
import language.ResourceStrings;

/**
 * TableModel for editing the prompt elements of a prompt set.  Rows can be added,
 * deleted, moved up and down and their text, notes and response start edited.
 *
 */
public class PromptTableModel extends AbstractTableModel {

	/**
	 * Column indices; they must match the order of columnNames below.
	 */
	protected static final int COL_DELETE = 0;
	protected static final int COL_UP = 1;
	protected static final int COL_DOWN = 2;
	protected static final int COL_TEXT = 3;
	protected static final int COL_RESPONSE_START = 4;
	protected static final int COL_NOTES = 5;
	protected static final int COL_RESPONSE_REQUIRED = 6;

	private final String[] columnNames = {
			ResourceStrings.getString("DELETE"),
			ResourceStrings.getString("UP"),
			ResourceStrings.getString("DOWN"),
			ResourceStrings.getString("TEXT"),
			ResourceStrings.getString("RESPONSE START"),
			ResourceStrings.getString("NOTES"),
			ResourceStrings.getString("RESPONSE?")
	};

	private static final String ELEMENT_PROMPT = "prompt";
	private Element promptsElement = null;
	private static final String TEXT_TAG = "text";
	private static final String NOTES_TAG = "notes";
	private static final String RESPONSE_START_TAG = "responseStart";
	public static final String RESPONSE_REQUIRED_TAG = "responseRequired";

	protected void setPromptsElement(Element root) {
		// getRowCount and getValueAt treat a null prompts element as an empty table.
		this.promptsElement = XmlUtils.getFirstChild(root, "prompts");
		fireTableDataChanged();
	}

	void addPrompt() {
		Element newPrompt = XmlUtils.createElement(this.promptsElement, PromptTableModel.ELEMENT_PROMPT);

		XmlUtils.setText(newPrompt, PromptTableModel.TEXT_TAG, "");
		XmlUtils.setText(newPrompt, PromptTableModel.NOTES_TAG, "");
		XmlUtils.setText(newPrompt, PromptTableModel.RESPONSE_START_TAG, "");
		// New prompts start with empty text fields and a response flag of Y or N taken from the
		// PROMPT_NEEDS_RESPONSE setting.
		XmlUtils.setText(newPrompt, RESPONSE_REQUIRED_TAG, Setting.PROMPT_NEEDS_RESPONSE.getBoolean() ? "Y" : "N");

		this.promptsElement.appendChild(newPrompt);
		fireTableDataChanged();
	}

	/**
	 * Deletes the prompt at row if confirmed by user
	 * @param row Row in table and prompt XML element
	 */
	protected void delete(int row) {
		Args.checkInRange(row, 0, getRowCount() - 1);

		boolean delete = true;

		// Blank prompts are removed without asking; for the rest, any answer other than 0 from the
		// yes/no dialog keeps the prompt.
		if (!isPromptBlank(row)) {
			if (Dialogs.yesNoDialog(ResourceStrings.getString("DELETE THIS NON-BLANK PROMPT?"), ResourceStrings.getString("DELETE PROMPT")) != 0) {
				delete = false;
			}
		}

		if (delete) {
			Element element = getPromptElement(row);
			element.getParentNode().removeChild(element);
			fireTableDataChanged();
		}
	}

	protected void moveRowDown(int row) {
		Args.checkInRange(row, 0, getRowCount() - 1);

		NodeList list = this.promptsElement.getElementsByTagName(ELEMENT_PROMPT);

		Node newChild = list.item(row);
		Node refChild = list.item(row+1);

		// Swaps rows row and row+1: replaceChild moves this prompt into the next one's place, then
		// insertBefore puts the next one back in front of it, so A,B becomes B,A.
		this.promptsElement.replaceChild(newChild, refChild);
		this.promptsElement.insertBefore(refChild, newChild);

		fireTableDataChanged();
	}

	protected void moveRowUp(int row) {
		Args.checkInRange(row, 0, getRowCount() - 1);

		NodeList list = this.promptsElement.getElementsByTagName(ELEMENT_PROMPT);

		Node newChild = list.item(row);
		Node refChild = list.item(row-1);

		// Mirror of moveRowDown: the previous prompt takes this prompt's place and this prompt is
		// reinserted before it, swapping rows row-1 and row.
		this.promptsElement.replaceChild(refChild, newChild);
		this.promptsElement.insertBefore(newChild, refChild);

		fireTableDataChanged();
	}

	public Element getPromptElement(int row) {
		Args.checkInRange(row, 0, getRowCount() - 1);

		Element element = null;

		if (this.promptsElement != null) {
			NodeList list = this.promptsElement.getElementsByTagName(ELEMENT_PROMPT);
			element = (Element) list.item(row);
		}
		return element;
	}

	@Override
	public Class getColumnClass(int column) {
		switch (column) {
		case COL_TEXT:
		case COL_RESPONSE_START:
		case COL_NOTES:
			return String.class;
		case COL_RESPONSE_REQUIRED:
			return Boolean.class;
		default:
			// Columns 0 to 2, and any other unlisted index, hold icons.
			return Icon.class;
		}
	}

	@Override
	public int getColumnCount() {
		return this.columnNames.length;
	}

	@Override
	public String getColumnName(int column) {
		return this.columnNames[column];
	}

	protected Element getPromptsElement() {
		return this.promptsElement;
	}

	protected int getDataSize() {
		return this.promptsElement == null ? 0 : this.promptsElement.getElementsByTagName(PromptTableModel.ELEMENT_PROMPT).getLength();
	}

	@Override
	public int getRowCount() {
		return this.promptsElement != null ? this.promptsElement.getElementsByTagName(PromptTableModel.ELEMENT_PROMPT).getLength() : 0;
	}

	@Override
	public Object getValueAt(int row, int col) {

		Object obj = null;

		if (this.promptsElement != null) {

			NodeList list = this.promptsElement.getElementsByTagName(PromptTableModel.ELEMENT_PROMPT);

			Element prompt = (Element) list.item(row);

			switch (col) {
			case COL_DELETE:
				obj = ImageUtils.getResourceIcon("Delete");
				break;
			case COL_UP:
				obj = ImageUtils.getResourceIcon("Up");
				break;
			case COL_DOWN:
				obj = ImageUtils.getResourceIcon("Down");
				break;
			case COL_TEXT:
				obj = XmlUtils.getText(prompt,  TEXT_TAG);
				break;
			case COL_RESPONSE_START:
				obj = XmlUtils.getText(prompt,  RESPONSE_START_TAG);
				break;
			case COL_NOTES:
				obj = XmlUtils.getText(prompt,  NOTES_TAG);
				break;
			case COL_RESPONSE_REQUIRED:
				String value = XmlUtils.getText(prompt, RESPONSE_REQUIRED_TAG);
				// An empty flag counts as true; any value other than Y, ignoring case and
				// surrounding spaces, gives false, e.g. N or no.
				if (value.isEmpty() || value.trim().equalsIgnoreCase("Y")) {
					obj = Boolean.TRUE;
				}
				else {
					obj = Boolean.FALSE;
				}
				break;
			}
		}

		return obj;
	}

	private boolean isPromptBlank(int row) {
		boolean blank = true;
		Element prompt = getPromptElement(row);
		// A prompt is blank only when text, notes and response start are all null or whitespace;
		// delete uses this to skip the confirmation.
		if (!isBlank(XmlUtils.getText(prompt, TEXT_TAG))) {
			blank = false;
		}
		if (blank) {
			if (!isBlank(XmlUtils.getText(prompt, NOTES_TAG))) {
				blank = false;
			}
		}
		if (blank) {
			if (!isBlank(XmlUtils.getText(prompt, RESPONSE_START_TAG))) {
				blank = false;
			}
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
		// Every column except the response flag accepts edits, the icon columns included.
		return col != COL_RESPONSE_REQUIRED;
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		switch (col) {
			case COL_TEXT:
				XmlUtils.setText(getPromptElement(row), TEXT_TAG, (String) value);
				break;
			case COL_RESPONSE_START:
				XmlUtils.setText(getPromptElement(row), RESPONSE_START_TAG, (String) value);
				break;
			case COL_NOTES:
				XmlUtils.setText(getPromptElement(row), NOTES_TAG, (String) value);
				break;
			case COL_RESPONSE_REQUIRED:
				XmlUtils.setText(getPromptElement(row), RESPONSE_REQUIRED_TAG, (String) value);
				break;
		}

		// Only a cell update is fired because the set of rows is unchanged.
		fireTableCellUpdated(row, col);
	}

	/**
	 * Inserts prompt element before the prompt element at the row.
	 * @param row Table row and location of prompt to insert before.
	 * @param newElement New prompt element to insert into data element
	 */
	void insertPrompt(int row, Element newElement) {
		// The new element goes in front of the prompt at row, so it takes that row and the old
		// prompt moves down by one.
		Element oldElement = getPromptElement(row);
		this.promptsElement.insertBefore(newElement, oldElement);
		fireTableDataChanged();
	}
}
