package app.help;

/**
 * Specifies the selected help file whose content is to be displayed.
 *
 */
public class HelpFileEvent {

    private String fileName;

    /**
     * The file name is the path built by HelpTopic.getHtmlPath: folder, slash, section file.
     */
    public HelpFileEvent(String filename) {
        this.fileName = filename;
    }

    public String getFileName() {
        return fileName;
    }

    protected void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
