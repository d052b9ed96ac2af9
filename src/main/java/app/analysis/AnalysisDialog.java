package app.analysis;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.story2.DocumentModel;

import java.awt.BorderLayout;

import language.ResourceStrings;

/**
 * The Analysis dialog.
 */
public class AnalysisDialog extends BaseDialog {
    /**
     * Shows the actual analysis.
     */
    private final AnalysisPanel analysisPanel;

    /**
     * @param storyData The data to be analysed.
     */
    public AnalysisDialog(DocumentModel storyData) {
        // Needs a non-null storyData with a current list, since the title reads its title.
        super(ResourceStrings.getString("ANALYSIS OF") + " " + " '" + storyData.getStory().getTitle() + "'",
                DialogSpec.AnalysisDialog);
        // The border layout is set before the panel is added with its CENTER constraint.
        initLayout();
        analysisPanel = new AnalysisPanel(storyData);
        add(analysisPanel, BorderLayout.CENTER);
        finishLayout();
    }

    /**
     * @return always {@code false}.
     */
    @Override
    public boolean exit() {
        return false;
    }

    private void initLayout() {
        setLayout(new BorderLayout());
    }
}
