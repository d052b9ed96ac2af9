package app.summary;

import java.awt.BorderLayout;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;

public class AddTextToSummaryDialog extends BaseDialog {
    
    private SummaryUpdateOptionsPanel optionsPanel;

    /**
     * Allow user to select whether template text will be added at beginning or
     * end of existing Summary, or replace the existing content
     */
    public AddTextToSummaryDialog() {
        // Asks whether template text is added at the start or end of the summary, or replaces it.
        super("Add Text To Summary", DialogSpec.UpdateSummaryDialog);
        init();
        attachToDialog();
    }

    
    private void init() {
        optionsPanel = new SummaryUpdateOptionsPanel();
        // Modal, so the caller's setVisible blocks until the user closes the dialog.
        setModal(true);
    }
    
    private void attachToDialog() {
        setLayout(new BorderLayout());
        add(optionsPanel, BorderLayout.CENTER);
    }
    
    /**
     * Reflects the radio selection. It is meaningful after the dialog has closed.
     */
    public UpdateMode getUpdateMode() {
        return optionsPanel.getUpdateMode();
    }
    
}
