package app.link;

import app.files.PathRelativizer;
import app.story.AppUtils;
import app.swing.factory.ComponentFactory;

import language.ResourceStrings;

import dialogs.Dialogs;

import file.FileUtils;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.regex.Matcher;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Document;
import javax.swing.text.Element;

import message.Messages;

import org.openide.util.Exceptions;

import web.WebBrowser;

public class FileLinkMenu extends JPopupMenu {
    private JMenuItem editItem;

    /**
     * Failing here keeps a null pane out of the actions, which would otherwise fail only when a
     * menu item is chosen.
     */
    public FileLinkMenu(JTextPane textPane, String hRefFile, int position) {
        if(textPane == null) {
            throw new IllegalArgumentException("Text Pane is null");
        }

        buildMenu(textPane, position, hRefFile);
    }

    /**
     * Items are added in this order: launch, delete, then edit, which is added only when
     * AppUtils.isWindows() is true.
     */
    private void buildMenu(JTextPane textPane, int position, String hRefFile) {
       add(createLaunchItem(hRefFile));

       // The position is the button's start offset as found by FileLinkButton at click time.
       JMenuItem deleteLink = new JMenuItem(new DeleteLinkAction(textPane, position));
       deleteLink.setText(ResourceStrings.getString("DELETE LINK {0}", hRefFile));
       add(deleteLink);
       deleteLink.setToolTipText(ResourceStrings.getString("DELETE {0}", hRefFile));

       if(AppUtils.isWindows()) {
            editItem = new JMenuItem(new EditLinkAction(textPane, position));
            editItem.setText(ResourceStrings.getString("EDIT LINK {0}", hRefFile));
            editItem.setToolTipText(ResourceStrings.getString("EDIT {0}", hRefFile));
            add(editItem);
        }
    }

    private JMenuItem createLaunchItem(String newFile) {
        JMenuItem result =  ComponentFactory.createMenuItem(new LaunchLinkAction(newFile),
                        ResourceStrings.getString("LAUNCH {0}", newFile),ResourceStrings.getString("LAUNCH {0}", newFile));

        return result;
    }

    /**
     * Inner, non-static class, so it can call the enclosing menu's applyLink and refreshDocument.
     */
    private class EditLinkAction extends AbstractAction {
            private final JTextPane textPane;
            private final int position;

            public EditLinkAction(JTextPane textPane, int position) {
                this.textPane = textPane;
                this.position = position;
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                if (textPane == null) {
                    throw new IllegalArgumentException("TextPane for file link is null");
                }

                DefaultStyledDocument document = (DefaultStyledDocument)textPane.getDocument();
                // Looks the button up by offset rather than keeping a reference, so a null result
                // means nothing was found at the given position.
                FileLinkButton button = findButtonAt(textPane, position);

                if(button != null) {
                    if(editLink(button)) {
                        // The button's fields change in place, so the document is nudged to redraw
                        // it.
                        refreshDocument(document);
                    }
                }
             }

            /**
             * Loops until the dialog yields an existing file or the user declines to retry. The
             * result becomes true in both of those cases, and false only when getFile returns
             * null.
             */
            private boolean editLink(FileLinkButton button) {
                boolean result = false;

                while(! result) {
                     // A new dialog is built on each pass, filled from the button's current
                     // values.
                     final EditFileLinkDialog dialog = new EditFileLinkDialog(button.getFileName(), button.getLinkText());

                     dialog.setVisible(true);

                     String newFile = dialog.getFile();
                     if (newFile == null) {
                        return false;
                     }

                    if (FileUtils.exists(newFile)) {
                        result = true;
                        applyLink(button, dialog.getText(), newFile);
                    } else {
                        if(Dialogs.yesNoDialog(ResourceStrings.getString("{0} IS NOT VALID TRY AGAIN", newFile), ResourceStrings.getString("TRY AGAIN")) != JOptionPane.YES_OPTION) {
                            result = true;
                        }
                    }

                }
                return result;
            }

            /**
             * Returns the first attribute value that is a FileLinkButton, or null.
             */
            private Object findComponentButton(AttributeSet attributes) {
                Enumeration e = attributes.getAttributeNames();
                while(e.hasMoreElements()) {
                     Object object = attributes.getAttribute(e.nextElement());
                     if(object instanceof FileLinkButton) {
                        return object;
                    }
                }
                return null;
            }

            /**
             * Matches a component leaf whose start offset equals the position. The break leaves
             * only the inner loop; later paragraphs start beyond that offset, so a found result is
             * not replaced.
             */
            private FileLinkButton findButtonAt(JTextPane textPane, int position) {
                assert textPane != null;
                assert position >= 0;

                FileLinkButton result = null;
                DefaultStyledDocument document = (DefaultStyledDocument)textPane.getDocument();
                assert position <= document.getLength();

                Element root = document.getDefaultRootElement();
                for(int para = 0; para < root.getElementCount(); para++) {
                    AbstractDocument.BranchElement paragraph = (AbstractDocument.BranchElement)root.getElement(para);

                    for(int i = 0; i < paragraph.getElementCount(); i++) {
                             Element paragraphElement = paragraph.getElement(i);
                             AttributeSet attributes = paragraphElement.getAttributes();
                             if(paragraphElement.getName().equals("component")) {
                                if(paragraphElement.getStartOffset() == position) {
                                    Object object = findComponentButton(attributes);
                                    if(object != null &&  object instanceof FileLinkButton) {
                                        result = (FileLinkButton) object;
                                        break;
                                    }
                                }
                            }
                    }
                }
                return result;
            }
        }

    /**
     * Updates the button in place; the tooltip text differs from the one the button sets in its
     * constructor.
     */
    private void applyLink(FileLinkButton button, String text, String fileName) {
        button.setLinkText(text);
        button.setFileName(fileName);
        button.setToolTipText(ResourceStrings.getString("LINK TO FILE") + ": '" + fileName + "'");
    }

    /**
     * Removes exactly one character, which is the single space that HyperLinkAction inserts to
     * carry the component style, so the button goes with it.
     */
    private static class DeleteLinkAction extends AbstractAction {
        private final JTextPane textPane;
        private final int position;

        public DeleteLinkAction(JTextPane textPane, int position) {
            this.textPane = textPane;
            this.position = position;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            Document document = textPane.getDocument();

            try {
                document.remove(position, 1);
            } catch (BadLocationException ble) {
              // A stale offset beyond the document raises BadLocationException, which is shown to
              // the user instead of being thrown.
              Messages.showError(ResourceStrings.getString("CANNOT DELETE LINK {0}", ble));
            }
        }
     }


    /**
     * Stores the URL form of the name. On action, the scheme is stripped to test that the file
     * exists, then the URL is handed to the browser.
     */
    private static class LaunchLinkAction extends AbstractAction {
        private String fileName;

        public LaunchLinkAction(String fileName) {
            setFileName(toUrl(fileName));
        }

        public final void setFileName(String fileName) {
            this.fileName = fileName;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            String shortName = fileName;
            if(shortName.toLowerCase().startsWith("file://")) {
                    shortName = shortName.substring(7);
            }

            if(FileUtils.exists(shortName)) {
                // The name already has the scheme, so this pass repeats only the relative-path
                // replacement.
                String newUrl =  toUrl(fileName);
                WebBrowser browser = new WebBrowser();
                browser.visitUrl(newUrl);
            } else {
                Messages.showError("File '" + shortName + "'\ndoes not exist.");
            }

        }

       private String toUrl(String url) {
            String result = url;
            if(!result.toLowerCase().startsWith("file://")) {
                result = "file://" + result;
            }

            // Resolve paths relative to the current directory against the base directory.
            final PathRelativizer relativizer =  new PathRelativizer();
            final String homeDir= relativizer.getBaseDirectory();
            // The lookbehind skips the second dot of "..\", so parent references are left alone.
            // quoteReplacement stops a backslash or $ in the base directory from being read as a
            // group reference.
            result = result.replaceAll("(?<!\\.)\\.\\\\", Matcher.quoteReplacement(homeDir + "\\"));
            // Same replacement for forward-slash paths; "../" is not matched because the dot
            // before "/" is preceded by another dot.
            result = result.replaceAll("(?<!\\.)\\./", Matcher.quoteReplacement(homeDir + "/"));
            return result;
        }
    }

    // Inserts and removes a character so that the document is redrawn.
    private void refreshDocument(Document document) {
        try {
            // Offset 0 is valid even in an empty document. The insert shifts every offset by one
            // and the remove shifts them back, so stored positions line up again afterwards.
            document.insertString(0, " ", null);
            document.remove(0, 1);
        } catch (BadLocationException ex) {
            Exceptions.printStackTrace(ex);
        }
    }
}
