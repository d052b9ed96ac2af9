package helpviewer;

/**
 * HelpManager requires setHelpDirectory() before showHelp(); otherwise showHelp() throws
 * IllegalStateException.
 */
public interface HelpManagerApi {
    /**
     * Show the HTML help file for this topic
     * 
     * @param fileName The HTML file name
     * @return 0
     */
    int showHelp(String fileName);

    /**
     * Sets the directory where the topic files are stored
     * 
     * @param directory The help directory
     */
    void setHelpDirectory(String directory);

    /**
     * @return The help directory
     */
    String getHelpDirectory();

}
