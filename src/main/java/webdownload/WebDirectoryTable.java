package webdownload;

import java.awt.Cursor;

import javax.swing.table.TableColumn;

import app.addon.RemoteFileTableModel;
import app.context.AppPaths;

import widgets.table.PersistentTable;

/**
 * This table displays a list of remote files found in an external web directory.
 */
public class WebDirectoryTable extends PersistentTable {
	
	/**
	 * Construct a web directory table listing specifying a web directory location,
	 * a local path and a file suffix.
	 *
	 * @param webDir remote web directory
	 * @param localPath path of the local entries
	 * @param suffix file type suffix
	 */
	public WebDirectoryTable(String webDir, String localPath, String suffix) {

		// Show a wait cursor while building the table
		Cursor oldCursor = getCursor();
		// The wait cursor stays until the model is built and the columns are sized.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		
		// Create the model from the web directory, the local path and the suffix
		RemoteFileTableModel model = new RemoteFileTableModel(webDir, localPath, suffix);
		
		// Reset the table to this new model
		setModel(model);

		// Adjust column widths
		configureColumnWidths();

		// Make sure the user can click on individual cells
		setCellSelectionEnabled(true);
		
		setCursor(oldCursor);
	}

	
	/**
	 * Construct a web directory table listing using the add-ons folder as the local path.
	 *
	 * @param webDir remote web directory
	 * @param suffix file type suffix
	 */
	public WebDirectoryTable(String webDir, String suffix) {
		// The add-ons folder serves as the local path.
		this(webDir, AppPaths.getAddonsFolderLocation(), suffix);
	}

	
	/**
	 * Configure the preferred widths of the first three columns.
	 */
	private void configureColumnWidths() {
		// Called after setModel(), because a new model can rebuild the columns and lose these
		// widths. The model must supply at least three columns, or getColumn throws.
		TableColumn col = getColumnModel().getColumn(0);
        col.setPreferredWidth(250);

		col = getColumnModel().getColumn(2);
		col.setPreferredWidth(80);

		col = getColumnModel().getColumn(1);
		col.setPreferredWidth(70);
	}
}
