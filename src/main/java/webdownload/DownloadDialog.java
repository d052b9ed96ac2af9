package webdownload;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import progress.ProgressIndicator;
import app.story.WebFileDownloader;
import app.swing.factory.ComponentFactory;

import utils.Args;

import widgets.table.PersistentTable;

/**
 * This dialog contains a generic table and an external WEB-SITE to download
 * the selected table entries from.
 * 
 */
public class DownloadDialog extends BaseDialog implements DownloadDialogView {

	private String displayName = "";
	/**
	 * Stays "." until setDirectory() is called.
	 */
	private String directory = ".";
	private PersistentTable table = null;
	private boolean downloadSelected = false;
	private int downloadCount = 0;
	
	/**
	 * Create  generic downLoad dialog using the given title. The title is displayed to
	 * the user.
	 * @param title the download title to display to the user
	 */
	public DownloadDialog(String title, DialogSpec screenInfo) {
		super(title, screenInfo);
		initLayout();
	}
	
	/**
	 * Initialise the dialog layout
	 */
	private void initLayout() {
		// One growing column and one growing row, so the added table panel fills the dialog.
		setLayout(ComponentFactory.createMigLayout("",
								 "[grow,fill]",
								 "[grow,fill]"));
	}
	
	@Override
	public boolean hasDownloadSelected() {
		return downloadSelected;
	}
	
	@Override
	public int getDownloadCount() {
		return downloadCount;
	}
	
	/**
	 * Set the display name and update both the dialog prompt and the info text.
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
		// For display name "font" this gives the prompt "Get fonts".
		setPrompt("Get " + displayName + "s");
		setInfoText("Get selected " + displayName + "s from web-site.");
	}
	
	@Override
	public void setDirectory(String directory) {
		this.directory = directory;
	}

	@Override
	public boolean exit() {
		// Only do downloads if editable, i.e. if the user agrees to download
		if (isOkPressed()) {
			runDownload();
		}
		
		// Returns false whether or not any download ran.
		return false;
	}
	
	private void runDownload() {

		ProgressIndicator indicator = new ProgressIndicator(getButtonPanel());
		
		// Run the download
		downloadSelectedFiles();
		
		indicator.dispose();
	}		
	
	// get selected files from the table and download them
	private void downloadSelectedFiles() {
		// A table must be given through setTable() before the user confirms the dialog.
		Args.checkForNull(table, "Table is null. Call setTable() first." );
		
		// Reset on every run, so both values describe only the latest download.
		downloadCount = 0;
		this.downloadSelected = false;
		
		// get the table data
		@SuppressWarnings("cast")	
		DownloadTableModel model = (DownloadTableModel)table.getModel();
		
		
		// run the query on all rows in the table
		for (int i=0; i < table.getRowCount(); i++) {
			// get the row's downloaded boolean flag for status
			@SuppressWarnings("cast")
			Boolean download = (Boolean) table.getValueAt(i, model.getDownloadColumn());
		
			// If the flag is true then this row has been selected for download
			if (download) {
				// Set for any ticked row, even when no file matches. For example, three ticked
				// rows with two matches give true and a count of 2.
				this.downloadSelected = true;

				// download them
				WebFileDownloader webUtils = new WebFileDownloader();
				if (webUtils.matches(model.getFileName(i), directory)) {
					downloadCount++;
				}
			}
		}
	}

	/**
	 * Set the dialog table to the table parameter.
	 * @param table the new table
	 */
	@Override
	public void setTable(PersistentTable table) {
		this.table = table;
	}
	
	@Override
	public void addPanel(TablePanel tablePanel) {
		add(tablePanel, "wrap");
	}
}
