/*
 * Asks for a file of a supported type, splits it into sections with a DocxDocumentReader and shows
 * them in an InteractiveImportDialog for the story model.
 */
package ui.importactions;

import app.importer.InteractiveImportDialog;
import app.main.MainWindow;
import app.story2.DocumentModel;

import file.FileUtils;

import get.SupportedFilesFilter;

import io.documentimport.AbstractDocumentReader;
import io.documentimport.DocxDocumentReader;
import io.documentimport.StorySection;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

import language.ResourceStrings;

public class InteractiveImportAction extends AbstractAction {

    private final DocumentModel story;

    public InteractiveImportAction(DocumentModel storyData) {
        this.story = storyData;
    }

    /**
     * Import Interactively, asking the user what each item should be.
     */
    @Override
    public void actionPerformed(ActionEvent ae) {

        String fileName = FileUtils.getFileName(MainWindow.getInstance(), ResourceStrings.getString("IMPORT FILE"), ".", ResourceStrings.getString("IMPORT"), new SupportedFilesFilter());

        if (FileUtils.exists(fileName)) {
            openInteractiveImport(fileName);
        }
        
 

    }

    private void openInteractiveImport(String fileName) {
        // Open the import dialog
        InteractiveImportDialog dialog = new InteractiveImportDialog(story);

        // getSections reports read failures itself and then returns an empty list, which is passed
        // to the dialog as is. Otherwise the list starts with the empty section that the visitor's
        // init adds.
        AbstractDocumentReader extractor = new DocxDocumentReader();
        List<StorySection> sections = extractor.getSections(fileName);

        dialog.setSections(sections);

        dialog.setTitle("Interactive Import of '" + fileName + "'");

        // The sections and the title are set before the dialog is made visible.
        dialog.setVisible(true);

    }

}
