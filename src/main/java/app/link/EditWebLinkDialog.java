/*
 * Modal dialog that shows a WebLinkEditor filled with a link address and link text and gives the
 * edited values back to its caller. The address comes back trimmed.
 */
package app.link;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;

import language.ResourceStrings;

import java.awt.BorderLayout;

public class EditWebLinkDialog extends BaseDialog {
    private final WebLinkEditor linkEditor;

    public EditWebLinkDialog(String hRefLink, String hRefText) {
        super("EditHREF", DialogSpec.EditWebLinkDialog);
        // The BorderLayout is set before the editor is added at CENTER so that the constraint
        // applies.
        initLayout();
        this.linkEditor = new WebLinkEditor(hRefLink, hRefText);

        add(linkEditor, BorderLayout.CENTER);
        finishLayout();
        setTitle(ResourceStrings.getString("EDIT WEB LINK"));
        setModal(true);
    }

    @Override
    public boolean exit() {
        return false;
    }
    private void initLayout() {
        this.setLayout(new BorderLayout());
    }

    String getLink() {
        return this.linkEditor.getURL().trim();
    }

    /**
     * Not trimmed here, although WebLinkEditor trims the text it is first given.
     */
    String getText() {
        return this.linkEditor.getText();
    }

}
