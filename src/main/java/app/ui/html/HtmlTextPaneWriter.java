/*
 * Parses an HTML fragment and writes it into a JTextPane's styled document as formatted text plus
 * embedded link components. insertText resets the shared state, rewrites the fragment, and feeds
 * it to Swing's ParserDelegator with this object as the callback. The start and end tag callbacks
 * add and remove shared Style objects on the character and paragraph attribute sets, while
 * handleText inserts text at a running offset. Link tags become one-space placeholders that carry
 * a component. insertText must run before the callbacks, since it supplies the document, the
 * offset and both attribute sets.
 */
package app.ui.html;

import app.link.FileLinkButton;
import app.link.PictureLinkButton;
import app.link.WebLinkLabel;
import app.model.TabLabels;
import app.story.StoryXml;

import app.html.HrefParser;

import app.ui.link.LinkButton;

import actions.MenuAction;

import text.html.HtmlTidier;

import java.awt.Color;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

import message.Messages;

import org.openide.util.Exceptions;
import org.w3c.dom.Element;

import utils.Args;
import utils.CommonColorUtils;

/**
 *
 * HTML Parser.  Converts HTML text into styled text and link buttons
 * in a text pane.
 *
 */
public class HtmlTextPaneWriter extends HTMLEditorKit.ParserCallback implements HtmlParserCallback {

    /**
     * HTML numeric character reference for U+FFFD, the Unicode replacement character.
     */
    public static final String REPLACEMENT_CHAR = "&#65533;";

    /**
     * Tells handleText what incoming text means: under TAB_LINK it is a numeric story id, under
     * URL_LINK it is the anchor's label, and under any other value it is inserted as styled text.
     */
    private static enum LinkType {

        NONE,
        IMG_LINK,
        URL_LINK,
        TAB_LINK,
        WEB_LINK;
    }

    /**
     * Taken from the anchor's attribute string with a leading "href=" removed, and read when the
     * closing anchor tag arrives.
     */
    private String linkURL = "";
    /**
     * Label text collected inside the current anchor, reset to "" at each opening anchor tag.
     */
    private String linkText = "";
    private LinkType linkType = LinkType.NONE;
    /**
     * Document position for the next insert; every insert advances it, so content appears in
     * source order.
     */
    private int offset;
    /**
     * Styles registered on the pane once; tags add them to and remove them from the attribute sets
     * below.
     */
    private Style leftStyle;
    private Style centerStyle;
    private Style rightStyle;
    private Style justifiedStyle;
    private Style boldStyle;
    private Style underlineStyle;
    private Style italicStyle;
    private Style strikeStyle;
    /**
     * The foreground and background styles are reconfigured with each span's colour just before
     * being added.
     */
    private Style foregroundStyle;
    private Style backgroundStyle;
    private Style superscriptStyle;
    private Style subscriptStyle;
    /**
     * Alignment in effect for the current paragraph, applied to every inserted run; replaced by a
     * fresh set on each insertText call.
     */
    private MutableAttributeSet paragraphAttributes;
    /**
     * Character styles from the tags currently open (bold, italic and so on), applied to each
     * inserted run.
     */
    private MutableAttributeSet characterAttributes;
    private final JTextPane textPane;
    /**
     * Fetched from the pane at each insertText call and set back on the pane when that call
     * finishes.
     */
    private DefaultStyledDocument document;

    /**
     * Constructor - add styles to the text pane
     *
     * @param textPane target pane for this class
     */
    public HtmlTextPaneWriter(JTextPane textPane) {
        // Checked before anything else because createStyles registers styles on this pane.
        Args.checkArgument(textPane, "TextPane cannot be null");
        this.textPane = textPane;
        // Styles must exist before configureStyles can set their attributes.
        createStyles();
        configureStyles();
    }

    @Override
    public void handleDirective(String aText) {
        // Re-enters the full insertText path at position 0, which also resets the offset and both
        // attribute sets.
        insertText(aText, 0);
    }

    /**
     * Insert aText into text pane starting at start
     *
     * @param aText HTML text to insert into text pane
     * @param start position in text pane to start insertion
     */
    @Override
    public void insertText(String aText, int start) {
        // Fetched on every call, so a document swapped onto the pane since the last call is the
        // one written to.
        document = (DefaultStyledDocument) textPane.getDocument();
        try {
            // sanity checks
            Args.checkArgument(aText, "Cannot insert into null text");
            // start may equal the current length, which means append; for a 10-character document,
            // 10 appends and 11 is rejected.
            Args.checkInRange(start, 0, textPane.getText().length(),
                    "Insertion point: " + start + " outside valid range.");

            if (document.getLength() < start) {
                throw new IllegalArgumentException(
                        "Cannot insert text at position " + start + " when document is only " + document.getLength());
            }
            // Fresh sets on each call stop styles left open by an earlier fragment (an unclosed
            // bold tag, say) from leaking into this one.
            setParagraphAttributes(new SimpleAttributeSet());
            setCharacterAttributes(new SimpleAttributeSet());
            // Left alignment is the default until a div says otherwise.
            getParagraphAttributes().addAttributes(leftStyle);
            offset = start;
            // Empty text leaves the document unchanged, though the finally block still runs.
            if (aText.length() > 0) {
                // "x</div>\n" becomes "x\n</div>", so the line break made from that newline is
                // inserted while the div's alignment is still in force, before handleEndTag resets
                // it to left.
                String text = aText.replace("</div>\n", "\n</div>");
                // The BODY wrapper makes the parser treat the fragment as body content.
                parse(new StringReader("<BODY>" + toHtml(text) + "</BODY>"));
            }
        } catch (IOException ex) {
            // Anything inserted before the failure stays in the document.
            Exceptions.printStackTrace(ex);
        } finally {
            // Runs even after a failure, so the pane always ends up showing the document that was
            // edited.
            textPane.setDocument(document);
        }
    }

    /**
     * Convert new lines to HTML line breaks
     *
     * @param aText source text to convert to HTML
     * @return section of HTML
     */
    protected String toHtml(String aText) {
        // Order matters: spaces are escaped first, then the text is tidied only when it has
        // adjacent tags, and newlines become br tags last; for example "a\nb" becomes "a<br />b",
        // which handleSimpleTag turns back into an inserted newline.
        String text = escapeSpaces(aText);
        if (text.contains("><")) {
            text = HtmlTidier.tidy(text);
        }
        return text.replace("\n", "<br />");
    }

    private String escapeSpaces(String aText) {
        // The HTML parser collapses runs of whitespace, so each pair of spaces becomes two
        // non-breaking spaces. For example, "a" followed by three spaces and "b" becomes
        // "a&nbsp;&nbsp; b", which still shows three spaces.
        return aText.replace("  ", "&nbsp;&nbsp;");
    }

    @Override
    public void parse(Reader in) throws IOException {
        ParserDelegator delegator = new ParserDelegator();
        // The third argument tells the parser to ignore charset declarations; callbacks run
        // synchronously, in document order.
        delegator.parse(in, this, Boolean.TRUE);
    }

    @Override
    public void handleSimpleTag(HTML.Tag t, MutableAttributeSet attributes, int pos) {
        // Swing's parser reports unknown tags as simple tags and flags their closing form with
        // ENDTAG, so a closing tab-link element ends the link state here.
        if (attributes.isDefined(HTML.Attribute.ENDTAG)) {
            linkType = LinkType.NONE;
        } else if (t.equals(HTML.Tag.BR)) {
            appendNewline();
        } else if (TabLabels.isElementTag(t.toString())) { // tab link
            linkType = LinkType.TAB_LINK;
        } else if (t.equals(HTML.Tag.IMG)) { // Image tag
            // Yields "" when the tag has no src attribute.
            String text = getAttributeValue(attributes, "src");
            addImageLink(text);
        } else {
            // Any other simple tag clears link state and falls through to the base handler.
            linkType = LinkType.NONE;
            super.handleSimpleTag(t, attributes, pos);
        }
    }

    @Override
    public void handleStartTag(HTML.Tag t, MutableAttributeSet attributes, int pos) {
        // Character styles build up on the shared set, and each one is removed again at its
        // matching end tag.
        if (t.equals(HTML.Tag.B)) {
            getCharacterAttributes().addAttributes(boldStyle);
        } else if (t.equals(HTML.Tag.U)) {
            getCharacterAttributes().addAttributes(underlineStyle);
        } else if (t.equals(HTML.Tag.I)) {
            getCharacterAttributes().addAttributes(italicStyle);
        } else if (t.equals(HTML.Tag.STRIKE)) {
            getCharacterAttributes().addAttributes(strikeStyle);
        } else if (t.equals(HTML.Tag.SUP)) {
            getCharacterAttributes().addAttributes(superscriptStyle);
        } else if (t.equals(HTML.Tag.SUB)) {
            getCharacterAttributes().addAttributes(subscriptStyle);
        } else if (t.equals(HTML.Tag.A)) {
            // The whole attribute set's string form is taken; only a leading "href=" is stripped,
            // and the rest is kept as the URL.
            String text = attributes.toString();
            linkType = LinkType.URL_LINK;
            // Cleared so an anchor with no text doesn't reuse the previous anchor's label.
            linkText = "";
            linkURL = text;
            if (linkURL.startsWith("href=")) {
                linkURL = linkURL.substring(5);
            }

        } else if (t.equals(HTML.Tag.SPAN)) {
            // Only the start of the style value is checked: "color:#ff0000" sets the foreground,
            // "background-color:#ffff00" sets the background, and "font-weight:bold; color:#f00"
            // matches neither.
            if (hasAttribute(attributes, "style")) {
                String styleText = getAttributeValue(attributes, "style");
                if (styleText.startsWith("color")) {
                    Color color = getColor(styleText);
                    if (color != null) {
                        setForeground(color);
                    }
                }
                if (styleText.startsWith("background-color")) {
                    Color color = getColor(styleText);
                    if (color != null) {
                        setBackground(color);
                    }
                }
            }
        } else if (t.equals(HTML.Tag.DIV)) {
            // align is compared case-insensitively, and a missing attribute yields "", which falls
            // to left; "justified" and "justify" both map to the justified style.
            if (getAttributeValue(attributes, "align").equalsIgnoreCase("center")) {
                getParagraphAttributes().addAttributes(centerStyle);
            } else if (getAttributeValue(attributes, "align").equalsIgnoreCase("right")) {
                getParagraphAttributes().addAttributes(rightStyle);
            } else if (getAttributeValue(attributes, "align").equalsIgnoreCase("justified")) {
                getParagraphAttributes().addAttributes(justifiedStyle);
            } else if (getAttributeValue(attributes, "align").equalsIgnoreCase("justify")) {
                getParagraphAttributes().addAttributes(justifiedStyle);
            } else if (getAttributeValue(attributes, "align").equalsIgnoreCase("left")) {
                getParagraphAttributes().addAttributes(leftStyle);
            } else {
                getParagraphAttributes().addAttributes(leftStyle); // default
            }
        } else {
            // Any other start tag clears link state and falls through to the base handler.
            linkType = LinkType.NONE;
            super.handleStartTag(t, attributes, pos);
        }
    }

    @Override
    public void handleEndTag(HTML.Tag t, int pos) {
        if (t.equals(HTML.Tag.B)) {
            getCharacterAttributes().removeAttributes(boldStyle);
        } else if (t.equals(HTML.Tag.U)) {
            getCharacterAttributes().removeAttributes(underlineStyle);
        } else if (t.equals(HTML.Tag.I)) {
            getCharacterAttributes().removeAttributes(italicStyle);
        } else if (t.equals(HTML.Tag.STRIKE)) {
            getCharacterAttributes().removeAttributes(strikeStyle);
        } else if (t.equals(HTML.Tag.SUP)) {
            getCharacterAttributes().removeAttributes(superscriptStyle);
        } else if (t.equals(HTML.Tag.SUB)) {
            getCharacterAttributes().removeAttributes(subscriptStyle);
        } else if (t.equals(HTML.Tag.A)) {
            if (isFileLink(linkURL)) { // file link
                addFileLink(new HrefParser().getFileName(linkURL), linkText);
            } else if (isWebLink(linkURL)) {
                addUrlLink(linkURL, linkText);
            } else if (linkText.toLowerCase().contains("http:") ||
                    linkText.toLowerCase().contains("https:")) {
                addUrlLink(linkText, "");
            } else {
                Messages.showError("Unknown link type '" + linkURL + "'");
            }
            // Cleared so text after the anchor is inserted normally.
            linkType = LinkType.NONE;
        } else if (t.equals(HTML.Tag.SPAN)) {
            // Both colour styles are removed at any closing span, whichever one that span set.
            getCharacterAttributes().removeAttributes(foregroundStyle);
            getCharacterAttributes().removeAttributes(backgroundStyle);
        } else if (t.equals(HTML.Tag.DIV)) {
            // After a div closes, alignment drops back to left; the "name" attribute is kept.
            resetParagraphAttributes();
            getParagraphAttributes().addAttributes(leftStyle);
        } else {
            linkType = LinkType.NONE;
            super.handleEndTag(t, pos);
        }
    }

    private boolean isFileLink(String url) {
       // True if "file:" appears anywhere in the trimmed, lower-cased URL.
       return url.trim().toLowerCase().contains("file:");
    }

    private boolean isWebLink(String url) {
        final String text = url.toLowerCase().trim();
        boolean result = false;

        // first test for http:/ www and ending .com etc.
        if (text.contains("http")) {
            result = true;
        } else if (text.contains("www.")) {
            if (!url.contains(":")) {
                result = true;
            }
        } else if (text.endsWith(".com") || text.endsWith(".co.uk")
                || text.endsWith(".de") || text.endsWith(".fr")
                || text.endsWith(".ca") || text.endsWith(".edu") || text.endsWith(".gov")
                || text.endsWith(".tv") || text.endsWith(".org") || text.endsWith(".us")
                || text.endsWith(".ru") || text.endsWith(".es") || text.endsWith(".se")) {
            result = true;
        }
        return result;
    }

    @Override
    public void handleText(char[] aText, int pos) {
        String text = new String(aText);
        switch (linkType) {
            case TAB_LINK: // add link to tab
                // A non-numeric id shows an error and yields -1, and only positive ids produce a
                // button.
                long id = parseLinkId(text);
                if (id > 0 && id != -1) {
                    addTabLink(id);
                }
                break;
            case URL_LINK: // assume URL/link
                // Each text chunk overwrites the last, so only the final chunk inside the anchor
                // becomes the label.
                linkText = text;
                break;
            default:
                // Plain text gets the current character and paragraph attributes at the running
                // offset.
                insertStyled(document, text, offset);
                break;
        }
    }

    @Override
    public void handleEndOfLineString(String eol) {
        // The parser calls this once parsing ends; it clears the alignment left over from the
        // fragment, except for "name".
        resetParagraphAttributes();
    }

    private void addTabLink(long id) {
        // If no story item has this id, nothing is inserted and the offset is unchanged.
        Element linkObject = StoryXml.findStoryItemById(id);
        if (linkObject != null) {
            LinkButton linkButton = new LinkButton(linkObject, document);
            // Each link gets a new style so its placeholder can carry its own component.
            Style style = document.addStyle("Link", null);
            StyleConstants.setComponent(style, linkButton);
            try {
                // The pane draws the component in place of this single space; offset++ keeps later
                // text after it.
                document.insertString(offset, " ", style); // link placeholder in text
                offset++;
            } catch (BadLocationException ble) {
                Messages.showError("Cannot add LinkButton to link " + ble);
            }
        }
    }

    private long parseLinkId(String text) {
        // -1 signals a failed parse to the caller.
        long result = -1L;
        try {
            result = Long.parseLong(text);
        } catch (NumberFormatException nfe) {
            Messages.showError("Problem getting ID for link " + nfe);
        }
        return result;
    }

    private void addUrlLink(String url, String text) {
        // Used both for anchors judged to be web links and for labels that contain an http or
        // https scheme.
        WebLinkLabel linkButton = new WebLinkLabel(textPane, url, text);
        Style style = document.addStyle("Link", null);
        StyleConstants.setComponent(style, linkButton);
        try {
            document.insertString(offset, " ", style); // link placeholder in text
            offset++;
        } catch (BadLocationException ble) {
            Messages.showError("Cannot add hyper link button\n" + ble);
        }
    }

    private void addFileLink(String linkURL, String linkText) {
        // Receives the file name that HrefParser extracted from the anchor's URL, plus the
        // anchor's label.
        FileLinkButton linkButton = new FileLinkButton(textPane, linkURL, linkText);
        Style style = document.addStyle("Link", null);
        StyleConstants.setComponent(style, linkButton);
        try {
            document.insertString(offset, " ", style); // link placeholder in text
            offset++;
        } catch (BadLocationException ble) {
            Messages.showError("Cannot add hyper link button\n" + ble);
        }
    }

    private void addImageLink(String imageName) {
        // An image tag with no src passes "" here.
        PictureLinkButton linkButton = new PictureLinkButton(textPane, imageName);
        Style style = document.addStyle("Link", null);
        StyleConstants.setComponent(style, linkButton);
        try {
            document.insertString(offset, " ", style); // link placeholder in text
            offset++;
        } catch (BadLocationException ble) {
            Messages.showError("Cannot add picture link to link " + ble);
        }
    }

    /**
     * Derive the colour from the attributes style text
     * e.g. "color:#ff8000"
     *
     * @param text the attributes style text
     * @return the Color represented in the input text
     */
    private Color getColor(String text) {
        Color result = null;
        // Everything after the first '#' is passed on, so "color:#ff8000" gives "ff8000"; with no
        // '#' the result is null and the caller leaves the colour unchanged.
        int index = text.indexOf('#');
        if (index >= 0) {
            result = CommonColorUtils.getColor(text.substring(index + 1));
        } else {
            Messages.showError("Text '" + text + "' has invalid colour details.");
        }
        return result;
    }

    /**
     * Return the first matching attribute from the attribute set e.g. "name"
     *
     * @param attributes the set of attributes
     * @param targetName the target attribute e.g. "name"
     * @return the attribute value or "" if not found
     */
    private String getAttributeValue(MutableAttributeSet attributes, String targetName) {
        String result = "";
        Enumeration e = attributes.getAttributeNames();
        while (e.hasMoreElements()) {
            Object name = e.nextElement();
            // Keys are matched by their string name, ignoring case; returning "" for an absent key
            // lets callers compare without null checks.
            if (targetName.equalsIgnoreCase(name.toString())) {
                result = (String) attributes.getAttribute(name);
                break;
            }
        }
        return result;
    }

    /**
     * Does the attribute set contain an attribute defined by the name "name"?
     *
     * @param attributes the set of attributes
     * @param targetName the attribute targetName e.g. "name"
     * @return true if the set contains the target
     */
    private boolean hasAttribute(MutableAttributeSet attributes, String targetName) {
        boolean result = false;
        Enumeration e = attributes.getAttributeNames();
        while (e.hasMoreElements()) {
            Object name = e.nextElement();
            // Uses the same case-insensitive name match as getAttributeValue.
            if (targetName.equalsIgnoreCase(name.toString())) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Insert a new line at the current offset.
     * Increase offset by 1
     */
    private void appendNewline() {
        // Goes through insertStyled, so the newline carries the current attributes and advances
        // the offset by one.
        insertStyled(document, "\n", offset);
    }

    /*
     * Removes all attributes other than "name".
     */
    private void resetParagraphAttributes() {
        removeNonNameAttributes(getParagraphAttributes());
    }

    private void removeNonNameAttributes(MutableAttributeSet mas) {
        Enumeration names = mas.getAttributeNames();
        @SuppressWarnings("unchecked")
        ArrayList aList = Collections.list(names);
        for (Object name : aList) {
            if (!name.toString().equals("name")) { // do not remove name attribute
                mas.removeAttribute(name);
            }
        }
    }

    /**
     * Add the given string at the given offset.  Also, add any paragraph
     * attributes to the string.
     * @param doc the document to be operated on
     * @param text a String to be inserted into the document
     * @param insertOffset the position to insert the string into the document
     */
    private void insertStyled(StyledDocument doc, String text, int insertOffset) {
        try {
            // The paragraph attributes are applied before the offset advances, so their range
            // covers the text just inserted: at offset 5, "abc" is inserted, positions 5 to 8 get
            // the alignment, and the offset becomes 8. Callers pass the current offset as
            // insertOffset.
            doc.insertString(insertOffset, text, getCharacterAttributes());
            applyParagraphAttributes(doc, text);
            offset += text.length();
        } catch (BadLocationException ex) {
            // On failure the offset is not advanced.
            Exceptions.printStackTrace(ex);
        }
    }

    /**
     * Applies the paragraph attributes to the given text
     * @param doc the document to be operated on
     * @param text  text previously applied
     */
    private void applyParagraphAttributes(StyledDocument doc, String text) {
        if (getParagraphAttributes().getAttributeCount() > 0) {
            // false merges the alignment into the touched paragraphs instead of replacing their
            // attributes; an empty set is skipped.
            doc.setParagraphAttributes(offset, text.length(), getParagraphAttributes(), false);
        }
    }

    /**
     * Add the given foreground color to the character attributes
     * @param color foreground color to set
     */
    private void setForeground(Color color) {
        // Mutates the shared style before adding it, so the character set picks up this span's
        // colour.
        StyleConstants.setForeground(foregroundStyle, color);
        getCharacterAttributes().addAttributes(foregroundStyle);
    }

    /**
     * Add the given background color to the character attributes
     * @param color background colour to set
     */
    private void setBackground(Color color) {
        StyleConstants.setBackground(backgroundStyle, color);
        getCharacterAttributes().addAttributes(backgroundStyle);
    }

    /**
     * Add styles to text pane
     */
    private void createStyles() {
        // Named styles on the pane; the emphasis styles take their names from the MenuAction keys.
        leftStyle = textPane.addStyle("Left", null);
        centerStyle = textPane.addStyle("Center", null);
        rightStyle = textPane.addStyle("Right", null);
        justifiedStyle = textPane.addStyle("Justified", null);
        boldStyle = textPane.addStyle(MenuAction.bold.getKey(), null);
        italicStyle = textPane.addStyle(MenuAction.italic.getKey(), null);
        underlineStyle = textPane.addStyle(MenuAction.underline.getKey(), null);
        strikeStyle = textPane.addStyle(MenuAction.strikeThrough.getKey(), null);
        foregroundStyle = textPane.addStyle("Foreground Color", null);
        backgroundStyle = textPane.addStyle("Background Color", null);
        superscriptStyle = textPane.addStyle(MenuAction.superscript.getKey(), null);
        subscriptStyle = textPane.addStyle(MenuAction.subscript.getKey(), null);
    }

    /**
     * Configure styles
     */
    private void configureStyles() {
        // The four alignment styles are mutually exclusive values for the same key, so adding one
        // replaces the alignment already in the paragraph set.
        StyleConstants.setAlignment(leftStyle, StyleConstants.ALIGN_LEFT);
        StyleConstants.setAlignment(centerStyle, StyleConstants.ALIGN_CENTER);
        StyleConstants.setAlignment(rightStyle, StyleConstants.ALIGN_RIGHT);
        StyleConstants.setAlignment(justifiedStyle, StyleConstants.ALIGN_JUSTIFIED);
        StyleConstants.setBold(boldStyle, Boolean.TRUE);
        StyleConstants.setItalic(italicStyle, Boolean.TRUE);
        StyleConstants.setUnderline(underlineStyle, Boolean.TRUE);
        StyleConstants.setStrikeThrough(strikeStyle, Boolean.TRUE);
        StyleConstants.setSuperscript(superscriptStyle, Boolean.TRUE);
        StyleConstants.setSubscript(subscriptStyle, Boolean.TRUE);
    }

    /** @return  the character attributes */
    protected MutableAttributeSet getCharacterAttributes() {
        // Null until insertText has run.
        return characterAttributes;
    }

    /** @return  the paragraph attributes */
    protected MutableAttributeSet getParagraphAttributes() {
        return paragraphAttributes;
    }

    /** @param paragraphAttributes set the paragraph attributes */
    protected void setParagraphAttributes(MutableAttributeSet paragraphAttributes) {
        this.paragraphAttributes = paragraphAttributes;
    }

    /** @param characterAttributes  set the character attributes */
    protected void setCharacterAttributes(MutableAttributeSet characterAttributes) {
        this.characterAttributes = characterAttributes;
    }

    public int getCaretPosition() {
        // Reads the pane's caret, which is independent of the insertion offset.
        return textPane.getCaretPosition();
    }
}
