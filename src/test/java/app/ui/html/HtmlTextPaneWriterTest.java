/*
 * Round-trips markup through a fresh JTextPane on the event thread. HtmlTextPaneWriter inserts the
 * markup at offset 0, and then the pane's plain text and TextPaneExtractor's rebuilt markup are
 * compared with what went in. Each test calls ExportKit.project before any pane is built.
 */
package app.ui.html;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.export.ExportKit;

import javax.swing.JTextPane;

import org.junit.jupiter.api.Test;

/**
 * The program's markup goes into the editor pane (HtmlTextPaneWriter) and comes back out
 * (TextPaneExtractor) unchanged.
 */
class HtmlTextPaneWriterTest {

    private static String[] roundTrip(String markup) throws Exception {
        return ExportKit.onEdt(() -> {
            JTextPane pane = new JTextPane();
            new HtmlTextPaneWriter(pane).insertText(markup, 0);
            // Index 0 holds the text the user sees, and index 1 holds the markup read back.
            return new String[] {pane.getText(), new TextPaneExtractor(pane).getFullHtml()};
        });
    }

    @Test
    void styledLinesAndAlignmentSurviveTheRoundTrip() throws Exception {
        ExportKit.project();
        String markup = "A <B>bold</B> and <I>slanted</I> word.\nNext <U>line</U>, <STRIKE>gone</STRIKE>.\n"
                + "<div align=\"center\">Centred</div>\nEnd";
        String[] result = roundTrip(markup);
        assertEquals("A bold and slanted word.\nNext line, gone.\nCentred\nEnd", result[0]);
        assertEquals(markup, result[1]);
    }

    @Test
    void typedAngleBracketsComeBackEscaped() throws Exception {
        ExportKit.project();
        String[] result = roundTrip("if a &lt; b");
        assertEquals("if a < b", result[0]);
        assertEquals("if a &lt; b", result[1]);
    }

    @Test
    void escapedEntityTextIsDecodedOnce() throws Exception {
        ExportKit.project();
        // "&amp;lt;" is decoded once, to the visible text "&lt;", and not a second time to "<".
        assertEquals("a &lt; b &amp; c", roundTrip("a &amp;lt; b &amp;amp; c")[0]);
    }
}
