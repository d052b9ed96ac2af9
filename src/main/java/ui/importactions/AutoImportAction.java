/*
 * Asks for a file of a supported type, runs StoryImporter on it while a wait cursor shows, then
 * displays the summary of what was added.
 */
package ui.importactions;

import file.FileUtils;
import get.SupportedFilesFilter;
import io.documentimport.StoryImporter;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import javax.swing.AbstractAction;
import language.ResourceStrings;
import app.main.MainWindow;
import message.Messages;
import app.story2.DocumentModel;

/**
 *  Imports a document in automatic mode and shows a summary
 *  of what was added.
 */
public class AutoImportAction extends AbstractAction {

    private final DocumentModel story;

    public AutoImportAction(DocumentModel storyData) {
        this.story = storyData;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {

        String fileName = FileUtils.getFileName(MainWindow.getInstance(), ResourceStrings.getString("IMPORT FILE"), ".", ResourceStrings.getString("IMPORT"), new SupportedFilesFilter());

        if (FileUtils.exists(fileName)) {
            // The cursor is saved first and restored in the finally block, so it returns to normal
            // even if the import throws.
            Cursor oldCursor = MainWindow.getInstance().getCursor();
            try {

                MainWindow.getInstance().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                StoryImporter auto = new StoryImporter(story);
                auto.importSections(fileName);

                // getSummary reads the sections gathered by importSections, so it must follow it.
                Messages.showInformation("Import Result", auto.getSummary());

            } finally {
                MainWindow.getInstance().setCursor(oldCursor);
            }
        }

    }

}
