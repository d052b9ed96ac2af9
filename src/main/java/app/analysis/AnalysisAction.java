package app.analysis;

import app.story2.DocumentModel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action for producing the Analysis dialog.
 */
public class AnalysisAction extends AbstractAction {

    private final DocumentModel storyData;

    /**
     * @param storyData The data to be analysed.
     */
    public AnalysisAction(DocumentModel storyData) {
        super();
        this.storyData = storyData;
        setEnabled(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A new dialog over the same model each time, so each opening analyses the text as it is
        // at that moment.
        AnalysisDialog dialog = new AnalysisDialog(storyData);
        dialog.setVisible(true);
    }
}
