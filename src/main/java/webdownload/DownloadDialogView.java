package webdownload;

import widgets.table.PersistentTable;

//=================================================================
// A Helper interface describing the generic download dialogs
//=================================================================
public interface DownloadDialogView  {

	/**
	 * Return true if is a download has been selected
	 * @return downloaded has been selected
	 */
	boolean hasDownloadSelected();
	
	/**
	 * Get the download count, this is the number of items downloaded
	 * @return overall downloaded item count
	 */
	int getDownloadCount();
	
	/**
	 * Set the name.
	 * @param name the new name
	 */
	void setName(String name);
	
	/**
	 * Set the name of the directory to download into.
	 * @param directory the new directory
	 */
	void setDirectory(String directory);
	
	/**
	 * Set the dialog table to the table parameter.
	 * @param table the new table
	 */
	void setTable(PersistentTable table);
	
	/**
	 * Add the given tablePanel to the dialog.
	 * @param tablePanel the generic JPanel with the table component
	 */
	void addPanel(TablePanel tablePanel);
}
