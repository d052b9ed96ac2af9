/*
 * Table model listing the name files found in a web directory, one row per file, showing whether a
 * file of that name exists in the local names folder plus an editable download flag. The list is
 * fetched once, in the constructor. Each row's download flag starts as the opposite of its on-disk
 * flag, so only files missing locally start ticked. getFileName maps a row back to its web address
 * for the downloader.
 */
package namegen;

import app.context.AppPaths;

import app.story.WebFileDownloader;

import file.FileUtils;

import java.util.List;

import javax.swing.table.DefaultTableModel;

import language.ResourceStrings;

import utils.Args;

import webdownload.DownloadTableModel;

public class NameTableModel extends DefaultTableModel implements DownloadTableModel {

    private String webDirectory = null;
    private List<String> fileNames = null;

    /**
     * Index constants for the three columns; columnNames, getColumnClass and isCellEditable all
     * depend on this order.
     */
    protected static final int TITLE_COLUMN = 0;
    protected static final int ON_DISK_COLUMN = 1;
    protected static final int DOWNLOAD_COLUMN = 2;

    private final String[] columnNames = {
        ResourceStrings.getString("TITLE"),
        ResourceStrings.getString("ON DISK"),
        ResourceStrings.getString("DOWNLOAD?")
    };

    public NameTableModel() {
        this(AppPaths.getNamesUrl());
    }

    public NameTableModel(String webDir) {
        super();
        webDirectory = webDir;
        // The fetch runs synchronously, so constructing the model waits for the web listing.
        fileNames = new WebFileDownloader().findAll(webDirectory,
                AppPaths.getNamesFileName());

        for (int i = 0; i < fileNames.size(); i++) {
            Boolean onDisk = checkOnDisk(fileNames.get(i));
            // For a file present locally, such as "english.names.xml", the row is
            // {"english.names.xml", TRUE, FALSE}; getName returns the name unchanged.
            Object objectArray[] = {
                getName(fileNames.get(i)),
                onDisk,
                !onDisk
            };
            addRow(objectArray);
        }
    }

    private String getName(String name) {
        return name;
    }

    @Override
    public String getFileName(int row) {
        // The row must lie between 0 and size minus 1. The web directory and file name are
        // concatenated with no separator added between them.
        Args.checkInRange(row, 0, fileNames.size() - 1);
        return webDirectory + fileNames.get(row);
    }

    @Override
    public Class getColumnClass(int col) {
        // Null is assigned only to satisfy definite assignment; an unknown column throws
        // IllegalArgumentException instead.
        Class result;
        switch (col) {
            case TITLE_COLUMN:
                result = String.class;
                break;
            case ON_DISK_COLUMN:
            case DOWNLOAD_COLUMN:
                result = Boolean.class;
                break;
            default:
                result = null;
                throwInvalidColumn(col);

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

    protected int getDataSize() {
        return getDataVector().size();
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
                result = false;
                break;
            case DOWNLOAD_COLUMN:
                result = true;
                break;
            default:
                result = false;
                throwInvalidColumn(col);
        }
        return result;
    }

    private void throwInvalidColumn(int col) {
        throw new IllegalArgumentException("Column '" + col + "' is invalid.");
    }

    /**
     * Compares by file name only, checking whether that name exists in the local names folder.
     */
    private Boolean checkOnDisk(String fileName) {

        Boolean result = Boolean.FALSE;

        if (FileUtils.exists(AppPaths.getNamesPath() + fileName)) {
            result = Boolean.TRUE;
        }

        return result;
    }

    @Override
    public int getDownloadColumn() {
        return DOWNLOAD_COLUMN;
    }
}
