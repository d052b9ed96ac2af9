/*
 * Read-only HTML pane that turns plain text into HTML whenever setText is called. Each line is
 * split into whitespace-separated tokens, web-address tokens become anchors, and the result is
 * wrapped in a div and font tag built from the current font and text-color settings. The nested
 * listener shows a tooltip for a hovered link and opens the link with WebBrowser when it is
 * clicked. Background and foreground are read once at construction, while font and text color are
 * read again on each setText.
 */
package app.text.widgets;

import java.net.URL;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JEditorPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import app.settings2.Setting;

import text.TextUtils;

import utils.CommonColorUtils;

import web.WebBrowser;

public class HtmlTextPane extends JEditorPane {
    public HtmlTextPane() {
        setContentType("text/html");
        setEditable(false);
        setBackground(Setting.SCREEN_BACKGROUND_COLOR.getColor());
        setForeground(Setting.SCREEN_TEXT_COLOR.getColor());
        addHyperlinkListener(new LinkListener(this));
    }

    @Override
    public void setText(String text) {
        // Callers pass plain text; toHtml adds the wrapping, so passing an already wrapped
        // document nests it inside a new one.
        super.setText(toHtml(text));
    }

    protected String toHtml(String text) {
        if (null == text) {
            throw new IllegalArgumentException("Input text is null");
        }
        // Lines come from TextUtils, and each one is followed by a break below, so a two-line
        // input yields two breaks.
        List<String> lines = TextUtils.getTextLines(text);
        StringBuilder result = new StringBuilder(1024);
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            String linkifiedLine = linkifyLine(line);
            result.append(linkifiedLine).append("<br />");
        }
        return buildFontPrefix() + result.toString() + "</font></div>";
    }

    private String linkifyLine(String aText) {
        StringBuilder result = new StringBuilder(1024);
        // Default StringTokenizer delimiters split on spaces, tabs and line breaks, so runs of
        // whitespace collapse and every emitted token is followed by exactly one space.
        StringTokenizer strtok = new StringTokenizer(aText);
        while (strtok.hasMoreTokens()) {
            String token = strtok.nextToken();
            String lowerCaseToken = token.toLowerCase();
            String escaped = escapeHtml(token);
            if (lowerCaseToken.startsWith("www.")) {
                result.append("<a href='http://").append(escaped).append("'>").append(escaped).append("</a> ");
            } else if (lowerCaseToken.startsWith("www.")) {
                result.append("<a href='http://").append(escaped).append("'>").append(escaped).append("</a> ");
            } else if (lowerCaseToken.startsWith("http:") || lowerCaseToken.startsWith("https:")) {
                result.append("<a href='").append(escaped).append("'>").append(escaped).append("</a> ");
            } else {
                // Other tokens pass as markup: ConvertToFullDialog sends its anchor tags this way.
                result.append(token).append(' ');
            }
        }
        return result.toString();
    }

    private static String escapeHtml(String s) {
        // Ampersands are replaced first so the entities added by the later replacements are not
        // escaped a second time.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("'", "&#39;").replace("\"", "&quot;");
    }

    private String buildFontPrefix() {
        int pointSize = Setting.SCREEN_FONT_CONTROL_TEXT_SIZE.getInteger();
        String fontName = Setting.SCREEN_FONT_CONTROL_TEXT_NAME.getString();
        return "<div style='font-family: " + fontName + "; font-size: " + pointSize + ".0pt;'><font color=\"" + "#" +
                CommonColorUtils.getHexColor(Setting.SCREEN_TEXT_COLOR.getColor()) +
                "\">";
    }

    private static class LinkListener implements HyperlinkListener {
        private final JEditorPane pane;

        public LinkListener(JEditorPane pane) {
            this.pane = pane;
        }

        @Override
        public void hyperlinkUpdate(HyperlinkEvent e) {
            HyperlinkEvent.EventType type = e.getEventType();
            if (type == HyperlinkEvent.EventType.ENTERED) {
                pane.setToolTipText("Click to go to " + getFullUrl(e.getURL()));
            } else if (type == HyperlinkEvent.EventType.EXITED) {
                pane.setToolTipText("");
            } else if (type == HyperlinkEvent.EventType.ACTIVATED) {
                WebBrowser browser = new WebBrowser();
                browser.visitUrl(getFullUrl(e.getURL()));
            }
        }

        private String getFullUrl(URL url) {
            return url.toExternalForm();
        }
    }
}
