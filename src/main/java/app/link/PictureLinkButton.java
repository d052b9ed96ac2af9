/*
 * Icon-only label embedded in a styled document, standing for a link to a picture file. It keeps
 * the file name, shows its last path segment in the tooltip, and renders itself as an IMG tag.
 * When clicked, it finds its own current offset in the document and opens a PictureLinkMenu there,
 * or shows a message if it cannot be found.
 */
package app.link;

import app.resources.ImageUtils;

import message.Messages;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;

public class PictureLinkButton extends JLabel {
    /**
     * Taken from the text pane in the constructor and searched on every click for this button's
     * offset.
     */
    DefaultStyledDocument document = null;
    private String fileName = "";
    private final JTextPane textPane;

    String getFileName() {
        return fileName;
    }

    /**
     * Keeps the tooltip in step with the name; the field is not otherwise bound to the tooltip.
     */
    void setFileName(String fileName) {
        this.fileName = fileName;
        setToolTipText(getAltText(fileName));
    }

    private String getTagName() {
        return "IMG";
    }

    public String toHtml() {
        // For "pictures/cat.png" this gives <IMG src="pictures/cat.png"  ALT="Link to picture
        // 'cat.png'">, with two spaces before ALT; the name is not escaped.
        return  "<" + getTagName() + " src=\"" + fileName + "\" " + " ALT=\"" + getAltText(fileName) + "\"" + ">";
    }

    private String getAltText(String fullName) {
        // File.getName gives the last path segment, so directories are left out of the text.
        File file = new File(fullName);
        return "Link to picture '" + file.getName() + "'";
    }

    public PictureLinkButton(JTextPane textPane, String fileName) {
        assert textPane != null;

        this.textPane = textPane;
        this.document = (DefaultStyledDocument)this.textPane.getDocument();

        // Assigned directly rather than through setFileName, because initButton sets the tooltip
        // right after.
        this.fileName = fileName;

        initButton(fileName);

        this.addMouseListener(new MouseAdapter() {

            @Override
             public void mouseClicked(MouseEvent e) {
                // The event source is this label, since the listener is attached only here.
                PictureLinkButton button = (PictureLinkButton)e.getSource();
                int position = findButtonPosition(button, document);

                // A -1 from the search means the button is no longer in the document, so no menu
                // is opened.
                if(position >= 0) {
                    // The menu receives the current file name, including one set by a later edit.
                    PictureLinkMenu buttonLinkMenu = new PictureLinkMenu(textPane, button.getFileName(), position);
                    buttonLinkMenu.show(button, e.getX() + button.getWidth(), e.getY());
                } else {
                    Messages.showInformation("Cannot get link position");
                }
            }

            private boolean containsButton(PictureLinkButton button, AttributeSet attributes) {
                Enumeration e = attributes.getAttributeNames();
                while(e.hasMoreElements()) {
                     Object o = attributes.getAttribute(e.nextElement());
                     if(o instanceof PictureLinkButton) {
                        PictureLinkButton buttonFound = (PictureLinkButton)o;
                        if(buttonFound.equals(button)) {
                            return true;
                        }
                    }
                }
                return false;
            }

            // Same walk as in FileLinkButton, but leaves named "content" are also accepted. It
            // returns the first matching start offset, or -1.
            private int findButtonPosition(PictureLinkButton button, DefaultStyledDocument document) {
                int result = -1;

                Element root = document.getDefaultRootElement();
                for(int para = 0; para < root.getElementCount(); para++) {
                    AbstractDocument.BranchElement paragraph = (AbstractDocument.BranchElement)root.getElement(para);

                    for(int i = 0; i < paragraph.getElementCount(); i++) {
                             Element paragraphElement = paragraph.getElement(i);
                             AttributeSet attributes = paragraphElement.getAttributes();
                             if((paragraphElement.getName().equals("component")
                                                    || paragraphElement.getName().equals("content"))
                                            && containsButton(button, attributes)) {
                                 return paragraphElement.getStartOffset();
                            }
                    }
                }
                return result;
           }
        });
   }

    private void initButton(String fileName) {
        this.setIcon(ImageUtils.getResourceIcon(getIconName()));
        this.setToolTipText(getAltText(fileName));
        this.setText("");

        // The preferred size equals the icon size, so the label takes no more room in the line
        // than its icon.
        this.setPreferredSize(new Dimension(getIcon().getIconWidth(), getIcon().getIconHeight()));
        this.setHorizontalAlignment(CENTER);
        this.setVerticalAlignment(CENTER);

        this.setAlignmentY(3.0f);
        this.setCursor(new Cursor(Cursor.HAND_CURSOR));
    }

    private String getIconName() {
        return "PictureLink16";
    }

}
