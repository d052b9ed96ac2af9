package app.family.ui;

import character.Gender;
import app.story.AppUtils;
import app.events.ElementRenamedEvent;
import app.swing.factory.ComponentFactory;
import language.ResourceStrings;
import app.resources.ImageUtils;
import app.story2.CharacterItem;
import app.story2.DocumentModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

/**
 * Shows a character's family relationships in a table with add, delete and move buttons. Selecting
 * a text cell opens RelationshipEditorDialog.
 */
public class RelationshipPanel extends JPanel {

	private JTable table;
	private JButton addButton;
	private JScrollPane scrollPane;
	private CharacterItem person = null;
	private final RelationshipTableModel tableModel;
	private Element rootElement = null;
	private Gender gender = null;
	private final DocumentModel story;

	public RelationshipPanel(DocumentModel storyData) {
		story = storyData;
		initComponents();
		layoutComponents();

		// configureTable reads tableModel, so it must run after this assignment.
		this.tableModel = new RelationshipTableModel();
		configureTable();
	}

	private void initComponents() {
		scrollPane = ComponentFactory.getScrollPane();
		table = ComponentFactory.createGridTable();
		addButton = ComponentFactory.createIconButtonNoAction(
                ImageUtils.getIcon("Add24"), "Add Family Relationship", ResourceStrings
                        .getString("ADD NEW RELATIONSHIP"));
		addButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent evt) {
				onAddClicked(evt);
			}
		});

		setBorder(null);
		table.setRequestFocusEnabled(false);
		scrollPane.setViewportView(table);
	}

	private void layoutComponents() {
		setLayout(ComponentFactory.createMigLayout("", "[][grow,fill]0",
				"[][grow,fill]0[]0"));
		this.add(addButton, "align left,wrap");
		this.add(scrollPane, "span x, grow 100,wrap");
		this.add(ComponentFactory.getLabel(), "wrap");
	}

	private void onAddClicked(final ActionEvent evt) {
		tableModel.addRelationship();
		// setElement must have been called first, because publishChange reads the parent of the
		// model root.
		publishChange();
	}

	private void configureTable() {
            
		table.setModel(this.tableModel);

		// getSelectedColumn returns a view index that is compared with the COLUMN_ constants, so
		// reordering columns would send clicks to the wrong action.
		table.getTableHeader().setReorderingAllowed(false);
		// not resizeable, fixed sizes based on images
		TableColumn col = table.getColumnModel().getColumn(
				RelationshipTableModel.COLUMN_UP);
		// The icon columns are kept narrow and capped at 60 pixels.
		col.setPreferredWidth(50);
		col.setMaxWidth(60);
		col = table.getColumnModel()
				.getColumn(RelationshipTableModel.COLUMN_DOWN);
		col.setPreferredWidth(50);
		col.setMaxWidth(60);
		col = table.getColumnModel().getColumn(
				RelationshipTableModel.COLUMN_DELETE);
		col.setPreferredWidth(50);
		col.setMaxWidth(60);

		// text columns
		col = table.getColumnModel().getColumn(
				RelationshipTableModel.COLUMN_WHO);
		col.setPreferredWidth(90);
		col = table.getColumnModel().getColumn(
				RelationshipTableModel.COLUMN_RELATIONSHIP);
		col.setPreferredWidth(90);
		col = table.getColumnModel().getColumn(
				RelationshipTableModel.COLUMN_START_DATE);
		col.setPreferredWidth(90);
		col = table.getColumnModel().getColumn(
				RelationshipTableModel.COLUMN_END_DATE);
		col.setPreferredWidth(90);
		// The listener is attached to both row and column selection, so a click on another cell in
		// the same row still fires.
		final SelectionListener listener = new SelectionListener(table,
				tableModel);
		table.getSelectionModel().addListSelectionListener(listener);

		table.getColumnModel().getSelectionModel()
				.addListSelectionListener(listener);

		// Set up row heights
		table.setRowHeight(AppUtils.getRowHeight());
	}

	// inner class
	public class SelectionListener implements ListSelectionListener {
		JTable table = null;
		RelationshipTableModel model = null;

		/**
		 * Constructs listener for the given table and model.
		 * 
		 * @param table
		 *            table to be selected on
		 * @param model
		 *            model of the table
		 */
		SelectionListener(JTable table, RelationshipTableModel model) {
			this.table = table;
			this.model = model;
		}

		@Override
		public void valueChanged(ListSelectionEvent e) {
			final int row = table.getSelectedRow();

			if (isValidRow(row)) {
				// ignore extra messages
				if (!e.getValueIsAdjusting()) {
					final int col = table.getSelectedColumn();

					switch (col) {
					case RelationshipTableModel.COLUMN_DELETE:
						// Clearing the selection lets the next click on the same cell fire a new
						// selection event.
						this.model.delete(row);
						table.clearSelection();
						break; // delete row
					case RelationshipTableModel.COLUMN_UP:
						// Row 0 cannot move up, and the last row cannot move down. The selection
						// follows the moved row.
						if (row > 0) {
							model.moveUp(row);
							table.setRowSelectionInterval(row - 1, row - 1);
						}
						break;
					case RelationshipTableModel.COLUMN_DOWN:
						if (row + 1 < model.getDataSize()) {
							model.moveDown(row);
							table.setRowSelectionInterval(row + 1, row + 1);
						}
						break;
					case RelationshipTableModel.COLUMN_RELATIONSHIP:
					case RelationshipTableModel.COLUMN_WHO:
					case RelationshipTableModel.COLUMN_START_DATE:
					case RelationshipTableModel.COLUMN_END_DATE:
						editCell(row, col);
						break;
					}
				}
			}
			// This runs for every event, including adjusting, cleared and invalid selections.
			publishChange();
		}
	}

	/**
	 * Raises dialog to edit the relationship at the given row.
	 * 
	 * @param row
	 *            row of the relationship
	 * @param col
	 *            selected column
	 */
	private void editCell(int row, int col) {

		RelationshipEditorDialog dialog;
		// person is set by setElement. The gender from setGender filters the list, and
		// loadRelationships rejects null.
		dialog = new RelationshipEditorDialog(story, tableModel.getRelationshipElement(row), person.getNameOrDefault(""), col);
		dialog.setGender(gender);
		dialog.setVisible(true);
		// isOkPressed being true after the dialog closes is taken as acceptance. Otherwise the
		// dialog's exit has already put the original dates back.
		if (dialog.isOkPressed()) {
			tableModel.replaceRelationship(row, dialog.applyToElement());
			this.publishChange();
		}

		// Cleared so that clicking the same cell again reopens the editor.
		table.clearSelection();
	}

	private void publishChange() {
		// The event carries the character element, which is the parent of the familyRelationships
		// element.
		EventBus.publish(new ElementRenamedEvent((Element) this.tableModel
				.getRootElement().getParentNode()));
	}

	/**
	 * Returns true if row number is valid. A valid row number is not negative
	 * and not greater than the data size.
	 * 
	 * @param row
	 *            0-based row number
	 * @return true if valid
	 */
	private boolean isValidRow(int row) {
		boolean valid = true;
		// Rejects negative rows and rows beyond getDataSize.
		if (row < 0 || row >= tableModel.getDataSize()) {
			valid = false;
		}
		return valid;
	}

	// public methods

	public void setElement(Element element) {
		this.rootElement = element;
		person = new CharacterItem(this.rootElement);
		// The gender is only read when an editor opens, so it can be set before the model root.
		setGender(person.getGender());
		this.tableModel.setRootElement(this.rootElement);
	}

	/**
	 * Sets the gender used when editing relationships.
	 * 
	 * @param gender
	 *            the gender
	 */
	public void setGender(Gender gender) {
		this.gender = gender;
	}
}
