/*
 * Event naming a list file that was just rewritten; ListEditorDialog publishes it.
 */
package ui.listeditor;

public class FileChangedEvent
{
    private String fileName;

    public FileChangedEvent(String fileName) {
        this.fileName = fileName;
    }
    public String getFileName() {
        return fileName;
    }
}
