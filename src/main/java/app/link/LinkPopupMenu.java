/*
 * Builds the context menu shown for an embedded web link. It has an item to open the URL in a
 * browser, one to delete the link and, on Windows only, one to edit it. The delete and edit
 * actions hold the text pane and the offset of the link's placeholder character, both fixed when
 * the menu is built. Editing finds the WebLinkLabel at that offset and runs a dialog until a valid
 * URL is given or the user stops, then updates the label in place. Opening adds an http prefix
 * where needed before handing the URL to WebBrowser.
 */
package app.link;

import dialogs.Dialogs;

import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.util.Enumeration;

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

import text.TextUtils;

import web.WebBrowser;

import app.story.AppUtils;

import language.ResourceStrings;

public class LinkPopupMenu extends JPopupMenu {
    private OpenLinkAction viewAction;
    private JMenuItem viewItem;
    private JMenuItem editItem;

    /**
     * position is the offset of the link's placeholder character, as found by WebLinkLabel. A null
     * pane is rejected at once.
     */
    public LinkPopupMenu(JTextPane textPane, String linkURL, String linkText, int position) {
        if (textPane == null)
            throw new IllegalArgumentException("Text Pane is null");
        buildMenu(textPane, position, linkURL);
    }

    private void buildMenu(JTextPane textPane, int position, String linkURL) {
        createViewItem(linkURL);
        this.add(viewItem);
        JMenuItem deleteLink = new JMenuItem(new DeleteLinkAction(textPane, position));
        deleteLink.setText(ResourceStrings.getString("DELETE LINK {0}", linkURL));
        this.add(deleteLink);
        deleteLink.setToolTipText(ResourceStrings.getString("DELETE {0}", linkURL));
        // The edit item is added only when AppUtils reports Windows; elsewhere the menu holds just
        // view and delete.
        if (AppUtils.isWindows()) {
            editItem = new JMenuItem(new EditLinkAction(textPane, position));
            editItem.setText(ResourceStrings.getString("EDIT LINK {0}", linkURL));
            editItem.setToolTipText(ResourceStrings.getString("EDIT {0}", linkURL));
            this.add(editItem);
        }
    }

    private void createViewItem(String newLink) {
        viewAction =
                new OpenLinkAction(newLink);
        viewItem = new JMenuItem(viewAction);
        viewItem.setText(ResourceStrings.getString("VIEW {0} IN BROWSER", newLink));
        viewItem.setToolTipText(ResourceStrings.getString("VIEW {0} IN BROWSER", newLink));
    }

    /**
     * Edits the label already in the document rather than replacing it, so the placeholder
     * character and its offset stay the same.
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
            if (textPane == null)
                throw new IllegalArgumentException("TextPane for web link is null");
            DefaultStyledDocument document =
                    (DefaultStyledDocument) textPane.getDocument();
            document.getParagraphElement(position);
            WebLinkLabel button =
                    findLinkAt(textPane, position);
            if(button != null) {
                showLinkDialog(button);
            }
        }

        /**
         * Scans every attribute value rather than one fixed key, and returns the first
         * WebLinkLabel found, or null.
         */
        private Object findLinkAttribute(AttributeSet attributes) {
            Enumeration names = attributes.getAttributeNames();
            while (names.hasMoreElements()) {
                Object object = attributes.getAttribute(names.nextElement());
                if (object instanceof WebLinkLabel) {
                    return object;
                }
            }
            return null;
        }

        // Finds the link component embedded at the given document offset
        private WebLinkLabel findLinkAt(JTextPane textPane, int position) {
            WebLinkLabel result = null;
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
                    // Only leaves named "component" can hold an embedded label. The leaf must also
                    // start exactly at position, so a text run that merely covers the offset does
                    // not match.
                    if (paragraphElement.getName().equals("component")) {
                        if (paragraphElement.getStartOffset() == position) {
                            Object object = findLinkAttribute(attributes);
                            if (object != null && object instanceof WebLinkLabel) {
                                result = (WebLinkLabel) object;
                                break;
                            }
                        }
                    }
                }
            }
            return result;
        }
        private void showLinkDialog(WebLinkLabel button) throws HeadlessException {
            boolean done = false;
            while (!done) {
                // A new dialog is built on each pass, prefilled from the label. After a rejected
                // URL it therefore shows the label's stored values again, not the rejected entry.
                EditWebLinkDialog dialog =
                        new EditWebLinkDialog(button.getNormalizedUrl(), button.getLinkText());
                dialog.setVisible(true);
                // Cancel ends the loop and leaves the label untouched.
                if (!dialog.isOkPressed()) {
                    done = true;
                } else {
                    String newLink = dialog.getLink();
                    if (newLink == null) {
                        done = true;
                    } else if (TextUtils.validURL(newLink)) {
                        done = true;
                        // The label is changed only for a URL that TextUtils.validURL accepts.
                        applyLinkEdit(button, dialog.getText(), newLink);
                    } else {
                        if (Dialogs.yesNoDialog(ResourceStrings.getString("{0} IS NOT VALID TRY AGAIN", newLink),
                                ResourceStrings.getString("TRY AGAIN")) != JOptionPane.YES_OPTION) {
                            done = true;
                        }
                    }
                }
            }
        }

        /**
         * Only the label's fields and tooltip change, and the document text is left alone, so the
         * link keeps its offset. The raw entered URL is stored, and getNormalizedUrl adds the http
         * prefix when it is read.
         */
        private void applyLinkEdit(WebLinkLabel button, String text, String link) {
            button.setLinkText(text);
            button.setLink(link);
            button.setToolTipText(ResourceStrings.getString("LINK TO WEB ADDRESS") + ": '" + link + "'");
        }
    }


    /**
     * Removes the single placeholder character at position, which takes the embedded label with
     * it. An offset outside the document raises BadLocationException, which is reported through
     * Messages.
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
                Messages.showError(ResourceStrings.getString("CANNOT DELETE LINK {0}", ble));
            }
        }
    }

    private static class OpenLinkAction extends AbstractAction {
        private String url;

        public OpenLinkAction(String url) {
            setURL(url);
        }

        public final void setURL(String url) {
            this.url = url;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            String newUrl = toBrowsableUrl(url);
            new WebBrowser().visitUrl(newUrl);
        }

        private String toBrowsableUrl(String url) {
            String result = url;
            if (!result.toLowerCase().startsWith("http")) {
                if (result.contains("www.")) {
                    result = "http://" + result;
                } else {
                    result = "http://www." + result;
                }
            }
            return result.trim();
        }
    }

}
