/*
 * Icon-only label embedded in a styled document as a component, standing for a link to a local
 * file. It holds the file name and link text, renders them as an A tag through getHRef, and sets
 * its tooltip from the file name. When clicked, it scans the document's leaf elements to find its
 * own current offset and opens a FileLinkMenu at that offset.
 */
package app.link;

import app.resources.ImageUtils;

import language.ResourceStrings;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;

public class FileLinkButton extends JLabel {
    /**
     * Taken from the text pane in the constructor and searched on every click to find where this
     * button sits.
     */
    DefaultStyledDocument document = null;
    private String fileName;
    private String linkText;
    private final JTextPane textPane;

    private String getTagName() {
        return "A";
    }

    public final void setLinkText(String text) {
        this.linkText = text;
    }

    public String getHRef() {
        return "<" + getTagName() + " HREF=\"file://" + getFileName() + "\">" + this.getLinkText() + "</" + getTagName() +                   ">";
    }

    public final String getFileName() {
        assert !this.fileName.trim().toLowerCase().startsWith("file://");
        return this.fileName.trim();
    }

    final void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getLinkText() {
        return this.linkText.trim();
    }

    public FileLinkButton(JTextPane textPane, String hRefFile, String linkText) {
        assert textPane != null;

        setFileName(hRefFile);
        setLinkText(linkText);

        this.textPane = textPane;
        // The cast needs a pane whose document is a DefaultStyledDocument; any other document type
        // throws ClassCastException here.
        this.document = (DefaultStyledDocument)this.textPane.getDocument();

        this.setIcon(ImageUtils.getResourceIcon(getIconName()));
        // Built once from the initial name; FileLinkMenu.applyLink later replaces it when the link
        // is edited.
        this.setToolTipText(ResourceStrings.getString("LINK TO") + "'" + this.getFileName() + "'");
        this.setText("");
        this.setPreferredSize(new Dimension(getIcon().getIconWidth(), getIcon().getIconHeight()));

        this.setHorizontalAlignment(CENTER);
        this.setVerticalAlignment(CENTER);

        this.setAlignmentY(3.0f);
        this.setCursor(new Cursor(Cursor.HAND_CURSOR));

        this.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // The offset is looked up at click time, not stored, because text typed before the
                // button shifts it.
                int position = findButtonPosition(FileLinkButton.this.document);

                FileLinkMenu buttonLinkMenu = new FileLinkMenu(textPane, getFileName(), position);
                buttonLinkMenu.show(FileLinkButton.this, e.getX() + FileLinkButton.this.getWidth(), e.getY());
            }

            // Neither this class nor its Swing superclasses override equals, so this is an
            // identity match against the exact button instance.
            private boolean containsButton(FileLinkButton button, AttributeSet attributes) {
                Enumeration e = attributes.getAttributeNames();
                while(e.hasMoreElements()) {
                     Object o = attributes.getAttribute(e.nextElement());
                     if(o instanceof FileLinkButton) {
                        FileLinkButton buttonFound = (FileLinkButton)o;
                        if(buttonFound.equals(button)) {
                            return true;
                        }
                    }
                }
                return false;
            }

            // Walks root, then paragraphs, then leaf elements, and returns the start offset of the
            // first component leaf whose attributes hold this button. It returns -1 when the
            // button is not in the document.
            private int findButtonPosition(DefaultStyledDocument document) {
                int result = -1;

                Element root = document.getDefaultRootElement();
                for(int para = 0; para < root.getElementCount(); para++) {
                    // The default root of a DefaultStyledDocument holds paragraph branch elements,
                    // which is what makes this cast hold.
                    AbstractDocument.BranchElement paragraph = (AbstractDocument.BranchElement)root.getElement(para);

                    for(int i = 0; i < paragraph.getElementCount(); i++) {
                             Element paragraphElement = paragraph.getElement(i);
                             AttributeSet attributes = paragraphElement.getAttributes();
                             if(paragraphElement.getName().equals("component") && containsButton(FileLinkButton.this, attributes)) {
                                 return paragraphElement.getStartOffset();
                            }
                    }
                }
                return result;
            }
        });
   }

    private String getIconName() {
        return "FileLink16";
    }

}
