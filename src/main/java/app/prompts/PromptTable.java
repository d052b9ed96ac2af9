/*
 * Table that shows a WebFileTableModel with cell selection and preferred widths for its first four
 * columns, the first capped at 60 pixels.
 */
package app.prompts;

import javax.swing.table.TableColumn;

import widgets.table.PersistentTable;

public class PromptTable extends PersistentTable {

	public PromptTable() {
		super();

		setModel(new WebFileTableModel());
		configureColumnWidths();

		setCellSelectionEnabled(true);
	}

	private void configureColumnWidths() {
		TableColumn col = getColumnModel().getColumn(0);
		col.setPreferredWidth(50);
		col.setMaxWidth(60);

		col = getColumnModel().getColumn(1);
		col.setPreferredWidth(250);

		col = getColumnModel().getColumn(3);
		col.setPreferredWidth(80);

		col = getColumnModel().getColumn(2);
		col.setPreferredWidth(70);

	}


}
