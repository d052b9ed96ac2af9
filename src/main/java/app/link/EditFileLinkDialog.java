/*
 * Modal dialog that shows a FileLinkEditor filled with a file name and link text and gives the
 * edited values back to its caller. The file name comes back trimmed and the text comes back as
 * typed.
 */
package app.link;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;

import language.ResourceStrings;

import java.awt.BorderLayout;

public class EditFileLinkDialog extends BaseDialog {
    private final FileLinkEditor fileLinkPanel;

    public EditFileLinkDialog(String hRefFile, String hRefText) {
        super("EditFileLink", DialogSpec.EditFileLinkDialog);
        // The BorderLayout is set before the editor is added, because the editor is placed with
        // the BorderLayout.CENTER constraint.
        initLayout();
        this.fileLinkPanel = new FileLinkEditor(hRefFile, hRefText);

        add(fileLinkPanel, BorderLayout.CENTER);
        finishLayout();
        setTitle(ResourceStrings.getString("EDIT FILE LINK"));
        setModal(true);
    }

    @Override
    public boolean exit() {
        return false;
    }
    private void initLayout() {
        this.setLayout(new BorderLayout());
    }

    /**
     * Trimmed, so a name typed with surrounding spaces can be passed straight to existence checks
     * such as FileUtils.exists.
     */
    String getFile() {
        return this.fileLinkPanel.getFileName().trim();
    }

    String getText() {
        return fileLinkPanel.getText();
    }
}
