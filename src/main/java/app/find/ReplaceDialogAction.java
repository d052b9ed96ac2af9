/*
 * Opens the global replace dialog for the given project model, first making its root the current
 * project root so code reading CurrentProject sees this model.
 */
package app.find;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.story2.DocumentModel;
import story.session.CurrentProject;

public class ReplaceDialogAction extends AbstractAction{
    private final DocumentModel projectData;
    
    public ReplaceDialogAction(DocumentModel projectData) {
        this.projectData = projectData;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        CurrentProject.setProjectRoot(projectData.getRoot());
        ReplaceDialog replace = new ReplaceDialog(projectData);
        replace.setVisible(true);
    }
}
