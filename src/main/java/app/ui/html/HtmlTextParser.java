/*
 * Turns HTML from a Reader into simplified tagged text. Swing's parser calls the handlers below in
 * document order, and each handler appends to one shared buffer. B, I, U and headings become <B>,
 * <I> or <U>, http links become <A>address</A>, block and cell ends become newlines or spaces, and
 * other tags vanish. Call parse before getText, since parse creates the buffer.
 */
package app.ui.html;

import java.io.IOException;
import java.io.Reader;
import java.util.Enumeration;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.parser.ParserDelegator;

import logging.Logger;

import message.Messages;

/**
 * HTML parser producing simplified tagged text
 */
public class HtmlTextParser extends HTMLEditorKit.ParserCallback implements TextParser {
  /**
   * Replaced by each parse call.
   */
  private StringBuilder output;
  /**
   * Last start tag seen; end tags leave it unchanged, so in <P>x<B>y</B>z the z is judged by B.
   */
  private HTML.Tag lastTag;

  public HtmlTextParser() {
    super();
  }

  @Override
  public void parse(Reader in) {
    try {
      output = new StringBuilder(1024);
      ParserDelegator delegator = new ParserDelegator();
      // The third argument makes the parser ignore any charset declared in the markup; the
      // callbacks finish before this call returns.
      delegator.parse(in, this, Boolean.TRUE);
    } catch (IOException ex) {
      Messages.showError("Problem getting text.\n" + ex);
    }
  }

  @Override
  public void handleSimpleTag(HTML.Tag t, MutableAttributeSet attributeSet, int pos) {
    super.handleSimpleTag(t, attributeSet, pos);
    // Only BR among simple tags adds output.
    if (t.equals(HTML.Tag.BR)) {
      output.append("\n");
    }
  }

  @Override
  public void handleStartTag(HTML.Tag t, MutableAttributeSet attributeSet, int pos) {
    lastTag = t;
    if (isHeading(t)) {
      output.append("<U>");
    } else if (t.equals(HTML.Tag.B)) {
      output.append("<B>");
    } else if (t.equals(HTML.Tag.U)) {
      output.append("<U>");
    } else if (t.equals(HTML.Tag.I)) {
      output.append("<I>");
    } else if (t.equals(HTML.Tag.A)) { // hyperlinks
      // Writes the address, not the link text; that text follows through handleText because
      // lastTag is then A, so a link to an http: address with text Go yields <A>address</A>Go.
      String url = "";
      Enumeration enumeration = attributeSet.getAttributeNames();
      while (enumeration.hasMoreElements()) {
        Object name = enumeration.nextElement();
        if (name.equals(HTML.Attribute.HREF)) {
          String address = (String) attributeSet.getAttribute(HTML.Attribute.HREF);
          // Only addresses containing the substring http: or HTTP: are kept; otherwise nothing is
          // written for the tag.
          if (address.contains("http:") || address.contains("HTTP:")) {
            url = "<A>" + address + "</A>";
          }
        }
      }
      if (url.length() > 0) {
        output.append(url);
      }
    }
  }

  @Override
  public void handleEndTag(HTML.Tag t, int pos) {
    // Headings end with a blank line; P, LI, BR and TR end with a newline; TD and TH add a space,
    // keeping a table row's cells on one line.
    if (isHeading(t)) {
      output.append("</U>\n\n");
    } else if (t.equals(HTML.Tag.U)) {
      output.append("</U>");
    } else if (t.equals(HTML.Tag.I)) {
      output.append("</I>");
    } else if (t.equals(HTML.Tag.B)) {
      output.append("</B>");
    } else if (t.equals(HTML.Tag.P)) {
      output.append("\n");
    } else if (t.equals(HTML.Tag.LI)) {
      output.append('\n');
    } else if (t.equals(HTML.Tag.BR)) {
      output.append('\n');
    } else if (t.equals(HTML.Tag.TR)) {
      output.append('\n');
    } else if (t.equals(HTML.Tag.TD)) {
      output.append(' ');
    } else if (t.equals(HTML.Tag.TH)) {
      output.append(' ');
    }
  }

  @Override
  public void handleComment(char[] data, int pos) {
    super.handleComment(data, pos);
  }

  @Override
  public void handleText(char[] text, int pos) {
    // Text before any start tag is only logged.
    if (lastTag != null) {
      // Text is kept only when the latest start tag is one of these; otherwise it is logged and
      // dropped.
      if (lastTag.equals(HTML.Tag.A) || lastTag.equals(HTML.Tag.P)
              || isHeading(lastTag) || lastTag.equals(HTML.Tag.SPAN)
              || lastTag.equals(HTML.Tag.UL) || lastTag.equals(HTML.Tag.LI)
              || lastTag.equals(HTML.Tag.B) || lastTag.equals(HTML.Tag.I)
              || lastTag.equals(HTML.Tag.BODY) || lastTag.equals(HTML.Tag.DIV)
              || lastTag.equals(HTML.Tag.U) || lastTag.equals(HTML.Tag.BIG)
              || lastTag.equals(HTML.Tag.SMALL) || lastTag.equals(HTML.Tag.BLOCKQUOTE)
              || lastTag.equals(HTML.Tag.FONT) || lastTag.equals(HTML.Tag.CODE)
              || lastTag.equals(HTML.Tag.TD) || lastTag.equals(HTML.Tag.TH)
              || lastTag.equals(HTML.Tag.EM) || lastTag.equals(HTML.Tag.STRONG)
              ) {
        StringBuilder sb = new StringBuilder(1 + text.length);
        sb.append(text);
        // Literal brackets are escaped so they cannot be mistaken for the tags this class emits,
        // e.g. "a<b" becomes "a&lt;b".
        output.append(escapeAngleBrackets(sb.toString()));
      } else {
        String msg = new String(text);
        Logger.logMessage("tag " + lastTag + " text " + msg);
      }
    } else {
      Logger.logMessage("lastTag is null");
    }
  }

  @Override
  public String getText() {
    return output.toString();
  }

  private boolean isHeading(HTML.Tag t) {
    return t.equals(HTML.Tag.H1) || t.equals(HTML.Tag.H2)
            || t.equals(HTML.Tag.H3) || t.equals(HTML.Tag.H4)
            || t.equals(HTML.Tag.H5) || t.equals(HTML.Tag.H6);
  }

  private String escapeAngleBrackets(String text) {
    String result = text.replace("<", "&lt;");
    result = result.replace(">", "&gt;");
    return result;
  }
}
