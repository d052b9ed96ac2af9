package webdownload;

import app.prompts.WebFileTableModel;
import app.swing.factory.ComponentFactory;

import widgets.table.PersistentTable;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

//=================================================================
// A class that represents the JPanel containing all the JTable components
// used with generic downloads via web
//=================================================================
public class TablePanel extends JPanel {

	private JScrollPane scrollPane;
	private PersistentTable table;

	/**
	 * Create a generic JPanel with a table component
	 * @param table table to display to the user
	 */
	public TablePanel(PersistentTable table) {
		// Must run before initLayout(), which adds the scroll pane created here.
		initTable(table);
		initLayout();
	}

	/**
	 * Set up a background table with a JScrollPane
	 * @param table the new background table
	 */
	private void initTable(PersistentTable table) {
		this.table = table;
		scrollPane = ComponentFactory.getScrollPane();
		// As the viewport view, the table scrolls and its header shows above the rows.
		scrollPane.setViewportView(table);
	}

	/**
	 * Set up the container layout with a single JScrollPane
	 */
	private void initLayout() {
		setLayout(ComponentFactory.createMigLayout("",
								 "[grow,fill]",
								 "[grow,fill]"));

		add(scrollPane, "wrap");
	}
		
	/**
	 * Return the TableModel table.
	 * @return tableModel table model
	 */
	WebFileTableModel getTableModel() {
		// Throws ClassCastException if the table's model is not a WebFileTableModel.
		return (WebFileTableModel) table.getModel();
	}
	
	public PersistentTable getTable() {
		return table;
	}
}
