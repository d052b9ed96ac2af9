/*
 * Builds a document-modal dialog 420 by 350 with only an OK button, which is the default button
 * and receives focus. The dialog creates a target panel and registers it as its exit handler, and
 * it links a help topic.
 */
package app.writing;

import java.awt.Dialog;

import app.dialog.SimpleDialog;
import app.ui.HelpTopic;
import language.ResourceStrings;

public class WritingTargetsDialog extends SimpleDialog {
    
    private final TargetPanel targetPanel;
    
    public WritingTargetsDialog() {
        super(ResourceStrings.getString("TARGETS"), 
                "WRITING_TARGETS_DIALOG", 
                420, 350);
        setModalityType(Dialog.ModalityType.DOCUMENT_MODAL);
        targetPanel = new TargetPanel();
        hideCancelButton();
        setHelpID(HelpTopic.WritingTargets.getHelpFile());
        setExitHandler(targetPanel);
        setTitle(ResourceStrings.getString("WRITING TARGETS"));
        requestFocusLater(getOKButton());
        getRootPane().setDefaultButton(getOKButton());
    }

}
