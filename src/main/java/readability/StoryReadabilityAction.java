package readability;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.story2.DocumentModel;

/**
 * Shows the readability of each chapter of the project and of the whole book.
 */
public class StoryReadabilityAction extends AbstractAction {

    private final DocumentModel storyData;

    /**
     * @param storyData the project to rate
     */
    public StoryReadabilityAction(DocumentModel storyData) {
        super();
        this.storyData = storyData;
        setEnabled(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A new dialog each time, so it rates the text as it is now.
        ProjectReadabilityDialog dialog = new ProjectReadabilityDialog(storyData);
        dialog.setVisible(true);
    }
}
