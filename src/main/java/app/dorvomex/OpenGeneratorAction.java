package app.dorvomex;

import app.story2.DocumentModel;
import story.session.CurrentProject;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * This class provides an action that brings up the generator dialog.
 *
 */
@SuppressWarnings("serial")
class OpenGeneratorAction extends AbstractAction {

    private final DocumentModel storyData;      // The document model.

    /**
     * Construct the action from the given document model.
     *
     */
    public OpenGeneratorAction(DocumentModel storyData) {
        this.storyData = storyData;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The project root is set before the dialog is built, so anything the dialog reads from
        // CurrentProject during construction reflects this document.
        CurrentProject.setProjectRoot(storyData.getRoot());

        GeneratorDialog dialog = new GeneratorDialog();
        dialog.setVisible(true);
    }

}
