package app.project;

/**
 * Supplies a path to a file the user picks, described by a short title.
 */
public interface FileNameProvider {

	/**
	 * Asks user for a filename called aTitle
	 * @param aTitle is a short title describing the file eg "Image File"
	 * @return the absolute path to the file
	 */
	public String getFileName(String aTitle);
	
}
