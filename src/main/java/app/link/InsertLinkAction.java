/*
 * Inserts a web link into a styled text pane as an embedded WebLinkLabel component.
 * actionPerformed reads the selection and keeps it in linkKind as the link text. insertLinkAt then
 * asks for a URL and checks it with TextUtils.validURL. It replaces the selection with a
 * one-character placeholder that carries the label. linkKind is shared state between the two
 * methods, so it must be set before insertLinkAt runs.
 */
package app.link;

import app.story2.DocumentModel;

import app.resources.ImageUtils;

import app.main.MainWindow;

import app.ui.link.AddLinkAction;

import dialogs.Dialogs;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import message.Messages;

import text.TextUtils;

import language.ResourceStrings;

public class InsertLinkAction extends AddLinkAction {
    private String linkKind;

    public InsertLinkAction(DocumentModel storyData, JTextPane jTextPane) {
        super(storyData, jTextPane, "HyperLink", "", "Link");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // When the action is fired from a JTextPane, it switches to that pane, and every later
        // getTextPane call uses it.
        if (e.getSource() instanceof JTextPane) {
            setTextPane((JTextPane) e.getSource());
        }
        StyledDocument document = getTextPane().getStyledDocument();
        try {
            int selectionStart = getTextPane().getSelectionStart();
            int selectionEnd = getTextPane().getSelectionEnd();
            // Selected text becomes the link text and gives way to the link once an address is
            // accepted. With no selection, nothing is removed and the link text is "link".
            linkKind = "link";
            if (selectionEnd > selectionStart) {
                linkKind = document.getText(selectionStart, selectionEnd - selectionStart);
            }
            if (selectionStart >= 0) {
                insertLinkAt(document, selectionStart);
                getTextPane().requestFocusInWindow();
            }
        } catch (BadLocationException ble) {
            Messages.showError(ResourceStrings.getString("CANNOT INSERT LINK {0}", ble));
        }
    }

    // Asks for a URL until a valid one is entered or the user gives up
    private void insertLinkAt(StyledDocument document, int selectionStart) throws HeadlessException, BadLocationException {
        boolean done = false;
        String linkURL = "";
        while (!done) {
            // The dialog is prefilled with the last entry, so after a rejected URL the user edits
            // the same text. The cast holds because no selection values are passed, so the result
            // is a String or null.
            linkURL = (String) JOptionPane.showInputDialog(MainWindow.getInstance(),
                    ResourceStrings.getString("ENTER URL OF WEB PAGE"), ResourceStrings.getString("GET URL"),
                    JOptionPane.QUESTION_MESSAGE, ImageUtils.getResourceIcon("Web48"), null, linkURL);
            // Null means the dialog was cancelled or closed, and nothing is inserted.
            if (linkURL == null) {
                done = true;
            } else {
                if (TextUtils.validURL(linkURL)) {
                    WebLinkLabel linkButton = new WebLinkLabel(getTextPane(), linkURL, linkKind);
                    Style style = document.addStyle("Link", null);
                    StyleConstants.setComponent(style, linkButton);
                    // The removal length uses the pane's current selection end. With no selection
                    // it is zero, and nothing is removed.
                    document.remove(selectionStart, getTextPane().getSelectionEnd() - selectionStart);
                    // StyleConstants.setComponent also names the element "component", which is the
                    // name LinkPopupMenu and WebLinkLabel search for. The space is the single
                    // character that holds the label.
                    document.insertString(selectionStart, " ", style);
                    done = true;
                } else {
                    // Any answer other than Yes ends the loop without inserting anything.
                    if (Dialogs.yesNoDialog(ResourceStrings.getString("{0} IS NOT VALID TRY AGAIN", linkURL),
                            ResourceStrings.getString("TRY AGAIN")) != JOptionPane.YES_OPTION) {
                        done = true;
                    }
                }
            }
        }
    }


}
