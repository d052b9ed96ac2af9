package webdownload;

//=================================================================
// A Helper interface used to describe the data structures used with a  
// JTable implementation used by the generic download dialogs
//=================================================================
public interface DownloadTableModel {

	//  Get data from a specific field from the current row being processed
	/**
	 * Get the display name of the file to download
	 * @param row the current row index
	 * @return name of the file to display or download
	 */
	String getFileName(int row);
	
	/**
	 * Get the index of the display download column
	 * @return download column index
	 */
	int getDownloadColumn();
}
