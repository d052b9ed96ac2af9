package app.project;

import java.util.List;

/**
 * Lets the user pick story files from a directory.
 */
public interface FileChooser {

	/**
	 * Sets the directory whose files are offered, given as a path string.
	 */
	public void setDirectory(String text);

	/**
	 * Returns file paths contained in directory indicated by the given path.
	 */
	public List<String> listDirectory(String path);

	public String getSelectedPath();

	/**
	 * Select the file indicated by the given path.
	 */
	public void selectFile(String path);

}
