/*
 * Builds HTML from a text pane's styled document, either for the whole text or for a character
 * range. Both paths walk the root's paragraphs and each paragraph's runs. A component run
 * contributes the markup of its link or picture object; any other run contributes its text with <
 * and > escaped, wrapped in tags derived from its style and colour attributes. The whole-text path
 * also puts paragraphs that are not left-aligned in aligned divs and tidies newlines; the range
 * path clips runs to the range instead.
 */
package app.ui.html;

import app.link.PictureLinkButton;
import app.link.FileLinkButton;
import app.link.WebLinkLabel;
import app.ui.link.LinkButton;

import java.awt.Color;
import java.util.Enumeration;

import javax.swing.JTextPane;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import message.Messages;

import utils.CommonColorUtils;

/**
 * converts JTextPane content to HTML
 */
public class TextPaneExtractor implements TextExtractor {

  /**
   * Read on every call, so each result reflects the pane's content at that moment.
   */
  private final JTextPane textPane;

  public TextPaneExtractor(JTextPane textPane) {
    this.textPane = textPane;
  }

  @Override
  public String getFullHtml() {
    if (textPane == null) {
      throw new IllegalStateException("TextPane cannot be null");
    }
    Document doc = textPane.getDocument();
    Element root = doc.getDefaultRootElement();
    StringBuilder result = new StringBuilder(1000);  // HTML of all paragraphs
    for (int paragraphNumber = 0; paragraphNumber < root.getElementCount(); paragraphNumber++) {
      AbstractDocument.BranchElement paragraph = (AbstractDocument.BranchElement) root.getElement(paragraphNumber);
      StringBuilder paragraphBuffer = new StringBuilder(100);
      for (int i = 0; i < paragraph.getElementCount(); i++) {
        Element element = paragraph.getElement(i);
        String text = "";
        AttributeSet paragraphAttributes = element.getAttributes();
        try {
          // Components sit in their own runs; their attributes, not document text, supply the
          // output.
          if (element.getName().equals(StyleConstants.ComponentElementName)) {
            text = getComponentText(paragraphAttributes);
          } else {
            int start = element.getStartOffset();
            int end = element.getEndOffset();
            text = textPane.getText(start, end - start);

            // Escaped so that, for example, a<b becomes a&lt;b and cannot be mistaken for a tag.
            if (text.contains("<")) {
              text = text.replace("<", "&lt;");
            }
            if (text.contains(">")) {
              text = text.replace(">", "&gt;");
            }
          }
        }
        catch (BadLocationException ble) {
          Messages.showError("Cannot get text " + ble);
        }
        if (text.length() > 0) {
          // Whitespace-only runs, such as a lone newline, are copied without style tags.
          if (text.trim().length() == 0) {
            paragraphBuffer.append(text);
          } else {
            String startTags = null;
            if (paragraphAttributes.getAttributeCount() > 0) {
              startTags = getStartTags(paragraphAttributes);
            }
            // Start tags are trimmed and used only if something remains; end tags come from the
            // same attributes, so they close in reverse order.
            if (startTags != null && startTags.trim().length() > 0) {
              paragraphBuffer.append(startTags.trim());
              paragraphBuffer.append(text);
              paragraphBuffer.append(getEndTags(paragraphAttributes));
            } else {
              paragraphBuffer.append(text);
            }
          }
        }
      } // end run loop
      String paragraphText = paragraphBuffer.toString();
      if (paragraphText.length() > 0) {
        // Left-aligned paragraphs, including those with no alignment attribute, are written bare;
        // others go into a div named by alignmentName.
        if (StyleConstants.getAlignment(paragraph) == StyleConstants.ALIGN_LEFT) {
          result.append(paragraphText);
        } else {
          result.append("<div align=\"").append(alignmentName(StyleConstants.getAlignment(paragraph))).append("\">");
          result.append(paragraphText);
          result.append("</div>");
        }
      }
    } // end paragraph loop
    String text = result.toString();
    if (text.contains("</div")) {
      // Moves a paragraph's trailing newline outside its div, e.g. <div align="center">Hi\n</div>
      // becomes <div align="center">Hi</div> followed by the newline.
      text = text.replace("\n</div>", "</div>\n");
    }
    // Drops all trailing line breaks so the result does not end with an empty line.
    while (text.endsWith("\r") || text.endsWith("\n")) {
      text = text.substring(0, text.length() - 1);
    }
    return removeEmptyDivs(text);
  }

  private String removeEmptyDivs(String aText) {
    // Each pattern matches a div whose content is exactly one whitespace character. For example, a
    // centred paragraph holding one space gave " \n</div>", which became " </div>\n" above and is
    // now removed, leaving only the newline.
    String text = aText.replaceAll("<div align=\"justify\">\\s</div>", "");
    text = text.replaceAll("<div align=\"left\">\\s</div>", "");
    text = text.replaceAll("<div align=\"right\">\\s</div>", "");
    text = text.replaceAll("<div align=\"center\">\\s</div>", "");
    return text;
  }

  @Override
  public String getHtmlRange(int cutStart, int cutEnd) {
    // Walks the runs the same way as getFullHtml, but clips each run's span to the cut range. A
    // run from 10 to 20 with a cut of 15 to 18 yields the text at 15 of length 3. No alignment
    // divs are produced here.
    StyledDocument doc = textPane.getStyledDocument();
    Element root = doc.getDefaultRootElement();
    StringBuilder result = new StringBuilder(1024);  // HTML of all partial paragraphs and runs
    for (int paragraphNumber = 0; paragraphNumber < root.getElementCount(); paragraphNumber++) {
      AbstractDocument.BranchElement paragraph = (AbstractDocument.BranchElement) root.getElement(paragraphNumber);
      for (int i = 0; i < paragraph.getElementCount(); i++) {
        Element paragraphElement = paragraph.getElement(i);
        StringBuilder textBuffer = new StringBuilder(1024);
        AttributeSet paragraphAttributes = paragraphElement.getAttributes();
        try {
          int start = paragraphElement.getStartOffset();
          int end = paragraphElement.getEndOffset();
          // A run starting after the cut ends the scan of this paragraph; later paragraphs are
          // still visited, and each stops at its first run.
          if (start > cutEnd) {
            break;
          }
          if (start < cutStart) {
            start = cutStart;
          }
          if (end > cutEnd) { // end of copy range
            end = cutEnd;
          }
          // A run wholly outside the range, including one starting exactly at cutEnd, leaves start
          // >= end and adds nothing; a component run partly inside still adds its full markup.
          if (start < end) {
            int length = end - start;
            if (paragraphElement.getName().equals(StyleConstants.ComponentElementName)) {
              textBuffer.append(getComponentText(paragraphAttributes));
            } else {
              String text = textPane.getText(start, length);

              if (text.contains("<")) {
                text = text.replace("<", "&lt;");
              }
              if (text.contains(">")) {
                text = text.replace(">", "&gt;");
              }
              textBuffer.append(text);
            }
          }
        }
        catch (BadLocationException ble) {
          Messages.showError("Cannot get text " + ble);
        }

        if (textBuffer.length() > 0) {
          String startTags = null;
          // Unlike getFullHtml, start tags are written untrimmed whenever the run has any
          // attributes, and whitespace-only text is wrapped too.
          if (paragraphAttributes.getAttributeCount() > 0) {
            startTags = getStartTags(paragraphAttributes);
            result.append(startTags);
          }
          boolean addLF = false;
          String text = textBuffer.toString();
          // A trailing newline is moved outside the end tags, so a bold run "Hi\n" becomes
          // <B>Hi</B> followed by a newline.
          if (text.endsWith("\n")) {
            text = text.substring(0, text.length() - 1);
            addLF = true;
          }
          result.append(text);
          if (startTags != null) {
            result.append(getEndTags(paragraphAttributes));
          }
          if (addLF) {
            result.append("\n");
          }
        }
      }
    } // end paragraph loop
    return result.toString();
  } // end getHtmlRange

    /**
     * Appends markup for each attribute value that is one of the known link or picture types. A
     * value matching more than one type takes the first branch, and other values are ignored.
     */
    private String getComponentText(AttributeSet paragraphAttributes) throws BadLocationException
  {
    StringBuilder result = new StringBuilder(1024);
    Enumeration e = paragraphAttributes.getAttributeNames();
    while (e.hasMoreElements())
    {
      Object elementAttribute = paragraphAttributes.getAttribute(e.nextElement());
      if (elementAttribute instanceof LinkButton)
      {
        result.append(((LinkButton) elementAttribute).getIdTag());
      }
      else if (elementAttribute instanceof WebLinkLabel)
      {
        result.append(((WebLinkLabel) elementAttribute).toAnchorHtml());
      }
      else if (elementAttribute instanceof FileLinkButton)
      {
        result.append(((FileLinkButton) elementAttribute).getHRef());
      }
      else   if (elementAttribute instanceof PictureLinkButton)
      {
        result.append(((PictureLinkButton) elementAttribute).toHtml());
      }
    }
    return result.toString();
  }

  /**
   * Tags open in the reverse of getEndTags' order so that nested tags close correctly; bold italic
   * text gives <B><I>text</I></B>.
   */
  private String getStartTags(AttributeSet attributes) {
    StringBuilder result = new StringBuilder(100);
    if (StyleConstants.isBold(attributes)) {
      result.append("<B>");
    }
    if (StyleConstants.isItalic(attributes)) {
      result.append("<I>");
    }
    if (StyleConstants.isUnderline(attributes)) {
      result.append("<U>");
    }
    if (StyleConstants.isStrikeThrough(attributes)) {
      result.append("<STRIKE>");
    }
    if (StyleConstants.isSubscript(attributes)) {
      result.append("<SUB>");
    }
    if (StyleConstants.isSuperscript(attributes)) {
      result.append("<SUP>");
    }
    // Presence is tested first because StyleConstants.getForeground and getBackground return black
    // when no colour is set, which would otherwise add a span to every run.
    if (hasAttribute("Foreground", attributes)) {
      Color foreground = StyleConstants.getForeground(attributes);
      result.append("<span style=\"color :#").append(CommonColorUtils.getHexColor(foreground)).append("\">");
    }
    if (hasAttribute("Background", attributes)) {
      Color background = StyleConstants.getBackground(attributes);
      result.append("<span style=\"background-color :#").append(CommonColorUtils.getHexColor(background)).append("\">");
    }
    return result.toString();
  }

  private String getEndTags(AttributeSet attributes) {
    StringBuilder result = new StringBuilder(2048);
    if (hasAttribute("Background", attributes)) {
      result.append("</span>");
    }
    if (hasAttribute("Foreground", attributes)) {
      result.append("</span>");
    }
    if (StyleConstants.isSuperscript(attributes)) {
      result.append("</SUP>");
    }
    if (StyleConstants.isSubscript(attributes)) {
      result.append("</SUB>");
    }
    if (StyleConstants.isStrikeThrough(attributes)) {
      result.append("</STRIKE>");
    }
    if (StyleConstants.isUnderline(attributes)) {
      result.append("</U>");
    }
    if (StyleConstants.isItalic(attributes)) {
      result.append("</I>");
    }
    if (StyleConstants.isBold(attributes)) {
      result.append("</B>");
    }
    return result.toString().trim(); // get rid of space after style end tag
  }

  /**
   * An unknown alignment value gives an empty name, producing align="".
   */
  private String alignmentName(int alignment) {
    String result = "";
    switch (alignment) {
      case StyleConstants.ALIGN_LEFT:
        result = "left";
        break;
      case StyleConstants.ALIGN_CENTER:
        result = "center";
        break;
      case StyleConstants.ALIGN_RIGHT:
        result = "right";
        break;
      case StyleConstants.ALIGN_JUSTIFIED:
        result = "justify";
        break;
      default:
        break;
    }
    return result;
  }

  /**
   * Checks only the names this set enumerates, comparing each name's string form without regard to
   * case, so a key printing as foreground matches "Foreground".
   */
  private boolean hasAttribute(String target, AttributeSet attributes) {
    boolean result = false;
    Enumeration<?> names = attributes.getAttributeNames();
    Object name;
    while (names.hasMoreElements()) {
      name = names.nextElement();
      if (name.toString().equalsIgnoreCase(target)) {
        result = true;
        break;
      }
    }
    return result;
  }

}
