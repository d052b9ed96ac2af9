/*
 * Shows a character's other relationships as a table whose first three columns act as delete, up
 * and down buttons and whose remaining columns open an edit dialog. setRelationships must be
 * called with the character's element before the table holds rows; the panel and its
 * RelationshipTableModel then work directly on that DOM. Clicks arrive as selection changes
 * through SelectionHandler, which changes the model and then publishes an ElementRenamedEvent for
 * the character element so subscribers learn of the change.
 */
package app.relationships2;

import app.events.ElementRenamedEvent;
import app.story.AppUtils;
import app.story2.CharacterItem;
import app.story2.DocumentModel;
import app.swing.factory.ComponentFactory;
import app.resources.ImageUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import language.ResourceStrings;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

public class RelationshipPanel extends JPanel {
	private JTable table;
	private JButton addButton;
	private JScrollPane scrollPane;
	private CharacterItem relationshipHolder = null;
	private final RelationshipTableModel tableModel;
	private Element relationshipsElement = null;
	private final DocumentModel storyData;
	
	public RelationshipPanel(final DocumentModel storyData) {
		this.storyData = storyData;
		createComponents();
		layoutComponents();
		// The add button's listener reads tableModel only when clicked, so the model can be
		// created after the components; configureTable needs it, so that call comes last.
		tableModel = new RelationshipTableModel();
		configureTable();
	}
	
	private void createComponents() {
        scrollPane = ComponentFactory.getScrollPane();
		table = ComponentFactory.createGridTable();
		addButton = ComponentFactory.createIconButtonNoAction(
				ImageUtils.getIcon("Add24"), "Add Other Relationship",
				ResourceStrings.getString("ADD NEW RELATIONSHIP"));
		setBorder(null);
		table.setRequestFocusEnabled(false);
		scrollPane.setViewportView(table);
		addButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent evt) {
				tableModel.addRelationship();
			}
		});
	}
	
	private void layoutComponents() {
		setLayout(ComponentFactory.createMigLayout("", 
				"[][grow,fill]0", "[][grow,fill]0[]0"));
		add(addButton, "align left,wrap");
		add(scrollPane, "span x, grow 100,wrap");
		add(ComponentFactory.getLabel(), "wrap");
	}
	
	private void publishChanged() {
		// The parent of the otherRelationships element is the character element; this needs
		// setRelationships to have loaded a model first.
		EventBus.publish(new ElementRenamedEvent((Element)tableModel.getRelationshipsElement().getParentNode()));
	}
	
	private void setElement(Element element) {		
		// Kept so openEditDialog can put the character's name in the dialog title.
		relationshipHolder = new CharacterItem(element);
	}
	
	private void configureTable() {
		table.setModel(tableModel);
		table.getTableHeader().setReorderingAllowed(false);
		TableColumn col = table.getColumnModel().getColumn(RelationshipTableModel.COLUMN_UP);
		col.setPreferredWidth(50);
		col.setMaxWidth(60);
		col = table.getColumnModel().getColumn(RelationshipTableModel.COLUMN_DOWN);
		col.setPreferredWidth(50);
		col.setMaxWidth(60);
		col = table.getColumnModel().getColumn(RelationshipTableModel.COLUMN_DELETE);
		col.setPreferredWidth(50);
		col.setMaxWidth(60);
		col = table.getColumnModel().getColumn(RelationshipTableModel.COLUMN_NAME);
		col.setPreferredWidth(90);
		col = table.getColumnModel().getColumn(RelationshipTableModel.COLUMN_DESCRIPTION);
		col.setPreferredWidth(90);
		col = table.getColumnModel().getColumn(RelationshipTableModel.COLUMN_START_DATE);
		col.setPreferredWidth(90);
		col = table.getColumnModel().getColumn(RelationshipTableModel.COLUMN_END_DATE);
		col.setPreferredWidth(90);
		// One listener watches both row and column selection, so clicking another column of the
		// already-selected row still fires.
		SelectionHandler listener = new SelectionHandler(table, tableModel);
		table.getSelectionModel().addListSelectionListener(listener);
		table.getColumnModel().getSelectionModel().addListSelectionListener(listener);
		table.setRowHeight(AppUtils.getRowHeight());
	}
	
	public class SelectionHandler implements ListSelectionListener {
		JTable table = null;
		RelationshipTableModel model = null;
		 
		SelectionHandler(JTable table, RelationshipTableModel model) {
			this.table = table;
			this.model = model;
		}
		
		public void valueChanged(final ListSelectionEvent e) {
			final int row = table.getSelectedRow();
			// getSelectedRow gives -1 when nothing is selected, which isValidRow rejects;
			// adjusting events are skipped so one click acts once.
			if (isValidRow(row) && 
					!e.getValueIsAdjusting()) {
				int col = table.getSelectedColumn();
				switch(col) {
				case RelationshipTableModel.COLUMN_DELETE:
					model.delete(row);
					table.clearSelection();
					break;
				case RelationshipTableModel.COLUMN_UP:
					// The first row cannot move up; after moving, the selection follows the row to
					// its new index.
					if (row > 0) {
						model.moveUp(row);
						table.setRowSelectionInterval(row-1, row-1);
					}
					break;
				case RelationshipTableModel.COLUMN_DOWN:
					// Example: with 3 rows, Down on row 2 does nothing because 3 < 3 is false.
					if (row+1 < model.getDataSize()) {
						model.moveDown(row);
						table.setRowSelectionInterval(row+1, row+1);
					}
					break;
				case RelationshipTableModel.COLUMN_DESCRIPTION:
				case RelationshipTableModel.COLUMN_NAME:
				case RelationshipTableModel.COLUMN_START_DATE:
				case RelationshipTableModel.COLUMN_END_DATE:
					openEditDialog(row, col);
					break;
				default:
					break;
				}
				// Published for any handled click on a valid row, including a move that was
				// refused at the top or bottom.
				publishChanged();
			}
		}
	}
	
	private void openEditDialog(final int row, final int col) {
		final RelationshipEditDialog dialog = new RelationshipEditDialog(storyData,
				tableModel.getRelationshipElement(row), relationshipHolder.getNameOrDefault(""), col);
		dialog.setVisible(true);
		// The dialog edits the row's own element and saveToElement returns that same node. Changes
		// are written only when isOkPressed is true.
		if (dialog.isOkPressed()) {
			final Element relationshipElement = dialog.saveToElement();
			tableModel.replaceRelationship(row, relationshipElement);
			publishChanged();
		}
		// Clearing lets a click on the same cell fire a selection change again.
		table.clearSelection();
	}
		
	private boolean isValidRow(final int row) {
		boolean valid = true;
		if (row < 0 || row >= tableModel.getDataSize()) {
			valid = false;
		}
		return valid;
	}
	
	/**
	 * element is the character's element; the model takes its otherRelationships child as the
	 * table's data.
	 */
	public void setRelationships(Element element) {
		relationshipsElement = element;
		setElement(relationshipsElement);
		tableModel.load(relationshipsElement);
	}
}
