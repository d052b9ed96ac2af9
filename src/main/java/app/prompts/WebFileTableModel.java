/*
 * Builds a read-only table, apart from one checkbox column, of the prompt set files found in a web
 * directory. The constructor fetches the file names once and adds one row per file. Each row holds
 * a type icon, a title, whether the file is already in the local prompts folder, and a download
 * flag. getFileName maps a row back to its remote path, so rows and the fileNames list must stay
 * in the same order.
 */
package app.prompts;

import file.FileUtils;

import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableModel;

import text.TextUtils;

import utils.Args;

import app.context.AppPaths;
import app.resources.ImageUtils;
import app.story.WebFileDownloader;
import webdownload.DownloadTableModel;

/**
 * A table model listing the prompt sets available for download.
 */
public class WebFileTableModel extends DefaultTableModel implements DownloadTableModel
{
	private String webDir = null;
	private List<String> fileNames = null;
	private PromptSetLoader infoHelper = null;
	
	// Column definitions
	protected static final int COL_TYPE        = 0;
	protected static final int COL_TITLE       = 1;
	protected static final int COL_ON_DISK     = 2;
	protected static final int COL_DOWNLOAD    = 3;
		
	private final String[] columnNames = {"Type", "Title", "On Disk", "Download?"};

	/**
	 * Find the prompt set files in the default web directory and add a row for each
	 */
	public WebFileTableModel()
	{
		// Uses the configured prompts URL as the download source.
		this(AppPaths.getPromptsUrl());
	}
	
	/**
	 * Find the prompt set files in the webDir and add a row for each
	 */
	public WebFileTableModel(String webDir)
	{
		this.webDir = webDir;
		this.infoHelper = new PromptSetLoader();
		
		// Find all the setUp files in the download source area
		this.fileNames = new WebFileDownloader().findAll(this.webDir, AppPaths.getPromptsFileName());
		ImageIcon icon;
		Boolean onDisk;
		Object[] objectArray;
		
		for (int i=0; i < fileNames.size(); i++)
		{
			// Element Type (icon), Title (String), On Disk (Boolean), Select (Boolean)
			icon = ImageUtils.getIcon(TextUtils.upperCaseStart(infoHelper.extractSegmentName(fileNames.get(i))));
			onDisk = existsOnDisk(fileNames.get(i));
			// The download flag starts as the inverse of onDisk, so only files not yet saved
			// locally are ticked at first.
			objectArray = new Object[]{icon, infoHelper.resolveFile(fileNames.get(i)),
					  				  onDisk, !onDisk};
			this.addRow(objectArray);
		}
	}

	@Override
	public String getFileName(int index) 
	{
		// Valid indexes run from 0 to size - 1.
		Args.checkInRange(index, 0, fileNames.size() -1);
		return webDir + fileNames.get(index);
	}	
	
	@Override
	public Class getColumnClass(int columnIndex) 
	{
		Class classType;
		
		switch (columnIndex) {
		    case COL_TYPE:  classType = Icon.class; 
						    break;
		    case COL_TITLE: classType = String.class;
		    				break;
		    // Both columns report Boolean, which lets JTable show them as checkboxes.
		    case COL_ON_DISK:
		    case COL_DOWNLOAD:
		                    classType = Boolean.class;
		    				break;
		    // checkColumn always throws, so the method never returns this null.
		    default:        classType = null;
		    				checkColumn(columnIndex);
		}  
		return classType; 	    
	}

	@Override
	public int getColumnCount() 
	{
		return columnNames.length;
	}

	@Override
	public String getColumnName(int columnIndex) 
	{
		return columnNames[columnIndex];
	}

	@SuppressWarnings("unchecked")
	protected int getDataSize()
	{
		return getDataVector().size();
	}
	
	@Override
	public int getRowCount() 
	{
		// Counts the rows in the inherited data vector, not the fileNames list.
		return getDataVector().size();
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) 
	{
		boolean result = false;
		
		switch (columnIndex) {
		    case COL_TYPE: 	
		    case COL_TITLE:
		    case COL_ON_DISK: result = false; 
						      break;
		    case COL_DOWNLOAD: 
		    				   // Only the download checkbox is editable, so the user can change
		    				   // which files are fetched.
		    				   result = true;
		    				   break;
		    default: 		checkColumn(columnIndex);
		}
		return result;
	}
	
	private void checkColumn(int columnIndex)
	{
		throw new IllegalArgumentException("Column '" + columnIndex + "' is invalid.");
	}	
	
	private Boolean existsOnDisk(String fileName)
	{
		Boolean result = Boolean.FALSE;
		
		if (FileUtils.exists(AppPaths.getPromptsPath() + fileName))
		{
			result = Boolean.TRUE;
		}
		
		return result;
	}

	@Override
	public int getDownloadColumn()
	{
		return COL_DOWNLOAD;
	}
}
