package app.project;

/**
 * Published when the project is given a new file name, e.g. by New and Save As.
 */
public class FileNameChangedEvent {
    private final String fileName;

    public FileNameChangedEvent(final String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
