/*
 * An icon-only label embedded in a text pane as a web link, holding a URL and link text. A click
 * finds the label's own offset by scanning the document for the component element that holds it.
 * It then opens a LinkPopupMenu at that offset with the normalized URL. The URL is stored as
 * entered and normalized only when read, both for the menu and for the two HTML forms.
 */
package app.link;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.JLabel;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Element;

import app.resources.ImageUtils;

import language.ResourceStrings;

public class WebLinkLabel extends JLabel {
    /**
     * Taken from the pane once, in the constructor; all offset lookups search this document.
     */
    private DefaultStyledDocument document = null;
    private String url;
    private String text;
    private final JTextPane textPane;

    public WebLinkLabel(JTextPane textPane, String url, String text) {
        assert (textPane != null);
        this.setLink(url);
        this.setLinkText(text);

        this.textPane = textPane;
        document = (DefaultStyledDocument) textPane.getDocument();

        setIcon(ImageUtils.getResourceIcon(getIconName()));
        // The tooltip shows the URL as given, with %20 and %27 decoded, and without normalizing
        // it.
        setToolTipText(ResourceStrings.getString("LINK TO") + " '" + decodeDisplayUrl(url) + "'");
        setText("");
        // The preferred size equals the icon's size and the text is empty, so the component takes
        // just the icon's space in the line.
        setPreferredSize(new Dimension(getIcon().getIconWidth(), getIcon()
                .getIconHeight()));
        setHorizontalAlignment(SwingConstants.CENTER);
        setVerticalAlignment(SwingConstants.CENTER);
        setAlignmentY((float) 3.0);
        setCursor(new Cursor(Cursor.HAND_CURSOR));

        // Any mouse click, with any button, opens the link menu.
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                showLinkMenu(e);
            }
        });
    }

    public String getNormalizedUrl() {
        return normalizeUrl(this.url);
    }

    private String normalizeUrl(String link) {
        String result = link.trim();
        if (!(result.toLowerCase().startsWith("http:") || result.toLowerCase().startsWith("https:"))) {
            result = "http://" + result;
        }
        return result;
    }

    final void setLink(String link) {
        this.url = link;
    }

    private String getTagName() {
        return "A";
    }

    public String toAnchorHtml() {
        return "<" + getTagName() + " HREF=\"" + getNormalizedUrl() + "\">" + this.getLinkText() + "</" + getTagName() + ">";
    }

    public final void setLinkText(String text) {
        this.text = text;
    }

    public String getLinkText() {
        return text;
    }

    private String decodeDisplayUrl(String url) {
        String name = url.replace("%20", " ");
        name = name.replace("%27", "'");
        return name;
    }

    private void showLinkMenu(MouseEvent e) {
        int position = findButtonOffset(getDocument());
        LinkPopupMenu buttonLinkMenu =
                new LinkPopupMenu(textPane, getNormalizedUrl(), getLinkText(), position);
        // The menu appears to the right of the click point, shifted by the label's width.
        buttonLinkMenu.show(this, e.getX() + getWidth(), e.getY());
    }

    /**
     * JLabel does not override equals, so this matches only this exact label instance, not another
     * label with the same URL.
     */
    private boolean containsButton(WebLinkLabel button, AttributeSet attributes) {
        Enumeration names = attributes.getAttributeNames();
        while (names.hasMoreElements()) {
            Object object = attributes.getAttribute(names.nextElement());
            if (object instanceof WebLinkLabel) {
                WebLinkLabel buttonFound = (WebLinkLabel) object;
                if (buttonFound.equals(button)) {
                    return true;
                }
            }
        }
        return false;
    }

    // Returns the document offset of this label, or -1 if it is not embedded
    private int findButtonOffset(DefaultStyledDocument document) {
        int result = -1;
        Element root = document.getDefaultRootElement();
        for (int para = 0; para < root.getElementCount(); para++) {
            AbstractDocument.BranchElement paragraph = (AbstractDocument.BranchElement) root.getElement(para);
            for (int i = 0; i < paragraph.getElementCount(); i++) {
                Element paragraphElement = paragraph.getElement(i);
                AttributeSet attributes = paragraphElement.getAttributes();
                // Only "component" elements can hold the label. The first one whose attributes
                // contain this instance gives its start offset.
                if (paragraphElement.getName().equals("component")) {
                    if (containsButton(this, attributes)) {
                        result = paragraphElement.getStartOffset();
                        return result;
                    }
                }
            }
        }
        return result;
    }

    private String getIconName() {
        return "HyperLink16";
    }

    public String toHtml() {
        return "<A href=" + getNormalizedUrl() + ">" + getLinkText() + "</A>";
    }

    private DefaultStyledDocument getDocument() {
        return this.document;
    }

}
