/*
 * Toolbar or menu action that adds a file link to a text pane. It opens EditFileLinkDialog until
 * the user gives an existing file, cancels, or declines to retry. A FileLinkButton filled from the
 * dialog is then embedded at the selection start as a single space whose style carries the button
 * as its component. Cancelling leaves the document unchanged.
 */
package app.link;

import app.story2.DocumentModel;
import app.ui.link.AddLinkAction;

import language.ResourceStrings;

import dialogs.Dialogs;

import file.FileUtils;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import message.Messages;

public class HyperLinkAction extends AddLinkAction {
   public HyperLinkAction(DocumentModel storyData, JTextPane jTextPane) {
        super(storyData, jTextPane, "HyperLink", "", "Link");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // A text pane that fires the event takes priority over the pane held by the action.
        if(e.getSource() instanceof JTextPane) {
            this.textPane = (JTextPane)e.getSource();
        } else {
            this.textPane = getTextPane();
        }

        if (null == textPane) {
            throw new IllegalArgumentException("TextPane for link is null");
        }
        try {
            StyledDocument document = textPane.getStyledDocument();
            // A negative selection start falls back to 0, the start of the document. Selected text
            // is not removed; the link goes before it.
            this.insertLink(document, textPane.getSelectionStart() >= 0 ? textPane.getSelectionStart() : 0);
            textPane.requestFocusInWindow();
        } catch (BadLocationException ble) {
            Messages.showError(ResourceStrings.getString("CANNOT INSERT LINK {0}", ble));
        }
    }

    private void insertLink(StyledDocument document, int selectionStart) throws HeadlessException, BadLocationException {
        // Starts with an empty name and text so the dialog opens blank.
        FileLinkButton linkButton = new FileLinkButton(getTextPane(), "", "");

        if (editLink(linkButton)) {
// Create a style
            Style style = document.addStyle("Link", null);

            StyleConstants.setComponent(style, linkButton);
// Add the link button to the document as a single space carrying the component style.
            document.insertString(selectionStart, " ", style);
        }
    }

    /**
     * Returns false on cancel, on a null file, or when the user declines to retry after a missing
     * file. It returns true only after the values are applied to the button.
     */
    private boolean editLink(FileLinkButton button) throws HeadlessException {
        boolean done = false;
        while(!done) {
            final EditFileLinkDialog dialog = new EditFileLinkDialog(button.getFileName(), button.getLinkText());
            dialog.setVisible(true);
            // Checked before reading the fields, so values typed into a cancelled dialog are never
            // used.
            if (!dialog.isOkPressed()) {
                return false;
            }

            String newFile = dialog.getFile();
            if (newFile == null) {
                return false;
            }

            if (FileUtils.exists(newFile)) {
                    setLinkValues(button, dialog.getText(), newFile);
                    return true;
            } else {
                if(Dialogs.yesNoDialog(ResourceStrings.getString("{0} IS NOT VALID TRY AGAIN", newFile), ResourceStrings.getString("TRY AGAIN")) != JOptionPane.YES_OPTION) {
                    return false;
                }
            }
        }
        return done;
    }

    /**
     * The tooltip uses "LINK TO FILE" with " :'" punctuation; FileLinkMenu.applyLink uses ": '"
     * for the same key.
     */
    private void setLinkValues(FileLinkButton button, String text, String fileName) {
        button.setLinkText(text);
        button.setFileName(fileName);
        button.setToolTipText(ResourceStrings.getString("LINK TO FILE") + " :'" + fileName + "'");
    }
}
