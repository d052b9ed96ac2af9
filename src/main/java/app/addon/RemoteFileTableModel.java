package app.addon;

import file.FileUtils;

import java.util.List;

import javax.swing.table.DefaultTableModel;

import language.ResourceStrings;
import app.story.WebFileDownloader;
import utils.Args;
import webdownload.DownloadTableModel;

/**
 * A table model that contains a list of files on a download
 * server.
 */
public class RemoteFileTableModel extends DefaultTableModel implements DownloadTableModel {
    // The base path for finding the remote file:
    private final String webDir;

    // Names of the remote files
    private final List<String> webFileNames;

    public static final int TITLE_COLUMN = 0;
    public static final int ON_DISK_COLUMN = 1;
    public static final int DOWNLOAD_COLUMN = 2;

    // Headings for columns in the download table.
    private final String[] columnNames = {
        ResourceStrings.getString("TITLE"),
        ResourceStrings.getString("ON DISK"),
        ResourceStrings.getString("DOWNLOAD?")
    };

    /**
     * One row per remote file, in the order of webFileNames. getFileName(row) relies on that order
     * matching.
     */
    public RemoteFileTableModel(String webDir, String localDir, String suffix) {
        this.webDir = webDir;

        // Look for all the remote files with the given suffix
        webFileNames = (new WebFileDownloader()).findAll(this.webDir, suffix);

        for (int i = 0; i < webFileNames.size(); i++) {
            Boolean onDisk = isOnDisk(localDir, webFileNames.get(i));
            Object[] objectArray = {
                stripSuffix(webFileNames.get(i), suffix),
                onDisk,
                !onDisk // Only download if not on disk already.
            };
            addRow(objectArray);
        }
    }

    /**
     * Example: "tales.txt" with suffix "txt" gives "tales.", then "tales". Every occurrence of the
     * suffix is removed, not only the last one.
     */
    private String stripSuffix(String webName, String suffix) {
        String result = webName.replace(suffix, "");
        if (result.endsWith(".")) {
            result = result.substring(0, result.length()-1);
        }
        return result;
    }

    /**
     * Gets the path of the file held on the download server
     */
    @Override
    public String getFileName(int row) {
        Args.checkInRange(row, 0, webFileNames.size() - 1);

        // No separator is added, so webDir must already end with one.
        return webDir + webFileNames.get(row);
    }

    @Override
    public Class getColumnClass(int col) {
        Class result;

        switch (col) {
            case TITLE_COLUMN:
                result = String.class;
                break;
            case ON_DISK_COLUMN:
            case DOWNLOAD_COLUMN:
                // Boolean columns are shown as check boxes by JTable.
                result = Boolean.class;
                break;
            default:
                // Assigned only to satisfy definite assignment; the next call always throws.
                result = null;
                throwInvalidColumn(col);
                break;
        }

        return result;
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public String getColumnName(int col) {
        return columnNames[col];
    }

    @Override
    public int getRowCount() {
        return getDataVector().size();
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        boolean result = false;

        switch (col) {
            case TITLE_COLUMN:
            case ON_DISK_COLUMN:
                break;
            case DOWNLOAD_COLUMN:
                // Only the download choice is editable.
                result = true;
                break;
            default:
                throwInvalidColumn(col);
                break;
        }

        return result;
    }

    private void throwInvalidColumn(int col) {
        throw new IllegalArgumentException(ResourceStrings.getString("COLUMN {0} IS INVALID", col));
    }

    /**
     * @return true if the given fileName exists in the directory
     * localPath. Otherwise returns false.
     */
    private Boolean isOnDisk(String localPath, String fileName) {
        Boolean result = Boolean.FALSE;
        // The path is joined without a separator.
        if (FileUtils.exists(localPath + fileName)) {
            result = Boolean.TRUE;
        }
        return result;
    }
    
    @Override
    public int getDownloadColumn() {
        return DOWNLOAD_COLUMN;
    }
}
