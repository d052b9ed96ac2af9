/*
 * Action that embeds a picture link in a text pane. It asks for an image file through
 * ImageFilePicker and retries while the choice is missing or a directory. A valid file is copied
 * into the picture store by PictureManager and wrapped in a PictureLinkButton, which replaces the
 * current selection as a single styled space. A wait cursor is shown on the main window during the
 * copy.
 */
package app.link;

import app.story2.DocumentModel;
import app.ui.link.AddLinkAction;
import app.main.MainWindow;
import picturecache.PictureManager;

import language.ResourceStrings;

import dialogs.Dialogs;

import file.FileUtils;

import filepicker.ImageFilePicker;

import java.awt.Cursor;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import message.Messages;

public class PictureLinkAction  extends AddLinkAction {
    /**
     * One manager per action, reused for every copy.
     */
    private PictureManager imageConverter;

    public PictureLinkAction(DocumentModel storyData, JTextPane jTextPane) {
        super(storyData, jTextPane, "PictureLink", "", "Link");
        imageConverter = new PictureManager();
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if(e.getSource() instanceof JTextPane) {
            // The pane that fires the event is stored on the action, so later getTextPane calls
            // use it.
            this.setTextPane((JTextPane)e.getSource());
        }
        StyledDocument document = getTextPane().getStyledDocument();
        try {

            int selectionStart = getTextPane().getSelectionStart();
            // Any selected text gives way to the picture link once a picture is chosen.

            if(selectionStart >= 0) {
                // Runs only for a non-negative selection start; otherwise nothing happens.
                insertPicture(document, selectionStart);
                getTextPane().requestFocusInWindow();
            }
            
        } catch (BadLocationException ble) {
            Messages.showError("Cannot insert link " + ble);
        }
    }

    /**
     * Loops until a picture is inserted, the picker returns null, or the user declines to retry.
     * Nothing is changed in the document until a valid file has been copied.
     */
    private void insertPicture(StyledDocument document, int selectionStart) throws HeadlessException, BadLocationException {
        boolean done = false;
        while(!done) {
            String pictureName = pickPictureName();
            if (pictureName == null) {
                done = true;
            } else {
                if (FileUtils.exists(pictureName) && !FileUtils.isDirectory(pictureName)) {
                    // The finally block restores the previous cursor even if the copy throws.
                    final Cursor mainCursor=  MainWindow.getInstance().getCursor();
                    try {
                        MainWindow.getInstance().setCursor(java.awt.Cursor.getPredefinedCursor(0x3));
                        // The returned name of the copy replaces the picked name, so the link
                        // points at the stored copy.
                        pictureName = this.imageConverter.copyToPictures(pictureName);
                    } finally {
                        MainWindow.getInstance().setCursor(mainCursor);
                    }
                     PictureLinkButton linkButton = new PictureLinkButton(getTextPane(), PictureManager.toPicturesPath(pictureName));
                     Style style = document.addStyle("Link", null);
                     StyleConstants.setComponent(style, linkButton);
                     // The removed length is the selection size: for a selection from 10 to 15,
                     // five characters go and the space is inserted at 10. With no selection the
                     // length is 0.
                     document.remove(selectionStart, getTextPane().getSelectionEnd() - selectionStart);
                     document.insertString(selectionStart, " ", style);
                    done = true;
                } else {
                    if(Dialogs.yesNoDialog(ResourceStrings.getString("{0} IS NOT VALID TRY AGAIN", pictureName),
                                                                    ResourceStrings.getString("TRY AGAIN")) != JOptionPane.YES_OPTION) {
                            done = true;
                    }
                }
            }
        }
    }

    /**
     * A null return is read by insertPicture as a cancel.
     */
    private String pickPictureName() {
           final ImageFilePicker picker = new ImageFilePicker();
           return picker.getSelectedFileName();
    }

}
