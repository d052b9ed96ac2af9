/*
 * Swing action that builds a fresh TitleDialog for the stored document model each time it fires
 * and shows it, so no dialog is reused.
 */
package title;

import app.story2.DocumentModel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class NewTitleAction extends AbstractAction {

    private final DocumentModel storyData;

    public NewTitleAction(DocumentModel storyData) {
        this.storyData = storyData;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        TitleDialog dialog = new TitleDialog(storyData);
        dialog.setVisible(true);
    }
}
