/*
 * Builds the context menu for an embedded picture link, with items to delete the picture or to
 * pick a different file for it. Both actions hold the text pane and the offset of the picture's
 * placeholder character, fixed when the menu is built. Editing finds the PictureLinkButton
 * component at that offset and opens an image picker on its current file. It then copies the
 * chosen file into the pictures folder and stores that path on the button. Each action reloads the
 * current project root after it has made a change.
 */
package app.link;

import filepicker.ImageFilePicker;

import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Element;

import message.Messages;

import picturecache.PictureManager;

import app.settings2.Setting;

import story.session.CurrentProject;

public class PictureLinkMenu extends JPopupMenu {

    public PictureLinkMenu(JTextPane textPane, String fileName, int pos) {
        if (textPane == null)
            throw new IllegalArgumentException("Text Pane is null");
        addLinkMenuItems(textPane, fileName, pos);
    }

    /**
     * The menu text shows the decoded file name, while both actions work only from the offset.
     */
    private void addLinkMenuItems(JTextPane textPane, String fileName, int pos) {
        JMenuItem deleteLink = new JMenuItem(new DeletePictureAction(textPane, pos));
        deleteLink.setText("Delete link '" + decodeFileName(fileName) + "'");
        this.add(deleteLink);
        deleteLink.setToolTipText("Delete '" + decodeFileName(fileName) + "'");
        JMenuItem editLink = new JMenuItem(new EditPictureAction(textPane, pos));
        editLink.setText("Edit link '" + decodeFileName(fileName) + "'");
        editLink.setToolTipText("Edit '" + decodeFileName(fileName) + "'");
        this.add(editLink);
    }

    /**
     * Undoes only the %20 and %27 escapes, so "my%20cat%27s.png" shows as "my cat's.png". Any
     * other escape stays as written.
     */
    private String decodeFileName(String fileName) {
        String name = fileName.replace("%20", " ");
        name = name.replace("%27", "'");
        return name;
    }

    private static class EditPictureAction extends AbstractAction {

        private final JTextPane textPane;
        private final int position;

        public EditPictureAction(JTextPane textPane, int position) {
            this.textPane = textPane;
            this.position = position;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if (textPane == null)
                throw new IllegalArgumentException("TextPane for picture link is null");
            PictureLinkButton button = findPictureAt(textPane, position);
            if (button != null) {
                String currentName = getPictureFileName(button);
                String newText = pickNewFileName(currentName);
                // A null or blank result from the picker leaves the button and the project as they
                // were.
                if (newText != null && newText.trim().length() > 0) {
                    // As on insert, the picture is copied into the pictures folder and the link
                    // holds that copy's path.
                    button.setFileName(PictureManager.toPicturesPath(new PictureManager().copyToPictures(newText)));
                    // The project root is reloaded only after the button's path has been replaced.
                    CurrentProject.loadCurrentProjectRoot();
                }
            }
        }

        /**
         * Scans every attribute value rather than one fixed key, and returns the first
         * PictureLinkButton found, or null.
         */
        private Object findPictureAttribute(AttributeSet attributes) {
            Enumeration names = attributes.getAttributeNames();
            while (names.hasMoreElements()) {
                Object object = attributes.getAttribute(names.nextElement());
                if (object instanceof PictureLinkButton) {
                    return object;
                }
            }
            return null;
        }

        // Finds the picture component embedded at the given document offset
        private PictureLinkButton findPictureAt(JTextPane textPane, int position) {
            PictureLinkButton result = null;
            assert (textPane != null);
            assert (position >= 0);
            DefaultStyledDocument document =
                    (DefaultStyledDocument) textPane.getDocument();
            assert (position <= document.getLength());
            Element root = document.getDefaultRootElement();
            for (int para = 0; para < root.getElementCount(); para++) {
                AbstractDocument.BranchElement paragraph = (AbstractDocument.BranchElement) root.getElement(para);
                for (int i = 0; i < paragraph.getElementCount(); i++) {
                    Element paragraphElement = paragraph.getElement(i);
                    AttributeSet attributes = paragraphElement.getAttributes();
                    // Only leaves named "component" that start exactly at position are checked.
                    // The first one with a PictureLinkButton attribute is returned at once, and
                    // the cast holds because findPictureAttribute returns nothing else.
                    if (paragraphElement.getName().equals("component")) {
                        if (paragraphElement.getStartOffset() == position) {
                            Object object = findPictureAttribute(attributes);
                            if (object != null) {
                                return (PictureLinkButton) object;
                            }
                        }
                    }
                }
            }
            return result;
        }

        private String getPictureFileName(PictureLinkButton button) {
            assert (button != null);
            return button.getFileName();
        }

        /**
         * Stored paths that start with "pictures/" are relative to the project. The project folder
         * path is therefore prepended by plain concatenation, giving P + "pictures/a.png" for a
         * project path P, so the picker opens at the real file.
         */
        private String pickNewFileName(String currentName) {
            if (currentName.startsWith("pictures/")) {
                currentName = Setting.getProjectFolderPath() + currentName;
            }
            ImageFilePicker picker = new ImageFilePicker(currentName);
            return picker.getSelectedFileName();
        }

    }

    private static class DeletePictureAction extends AbstractAction {
        private final JTextPane textPane;
        private final int position;

        public DeletePictureAction(JTextPane textPane, int position) {
            this.textPane = textPane;
            this.position = position;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Removing the one placeholder character takes the embedded picture button with it.
            // The project root is reloaded only if the removal succeeds.
            Document document = textPane.getDocument();
            try {
                document.remove(position, 1);
                CurrentProject.loadCurrentProjectRoot();
            } catch (BadLocationException ble) {
                Messages.showError("Cannot delete link " + ble);
            }
        }
    }
}
