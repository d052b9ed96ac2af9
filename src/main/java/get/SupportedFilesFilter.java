package get;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * The file chooser filter of the import actions: folders and the document types that the
 * importers read (Word, rich text, web pages and plain text).
 */
public class SupportedFilesFilter extends FileFilter {

    private static final String[] EXTENSIONS = { ".docx", ".doc", ".rtf", ".htm", ".html", ".txt" };

    @Override
    public boolean accept(File f) {
        boolean result = f.isDirectory();
        String name = f.getName().toLowerCase();
        for (String extension : EXTENSIONS) {
            if (name.endsWith(extension)) {
                result = true;
                break;
            }
        }
        return result;
    }

    @Override
    public String getDescription() {
        return "Documents (*.docx, *.doc, *.rtf, *.htm, *.html, *.txt)";
    }
}
