/*
 * Checks the dialog that shows the differences between a snapshot's text and the current text. It
 * captures the HTML of the dialog's text pane and matches color and style markup around the
 * changed words. It also checks the message shown when the two texts are identical.
 */
package app.snapshot.diff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextPane;

import org.junit.jupiter.api.Test;

import app.dialog.DialogSpec;
import writingtools.ToolsKit;
import writingtools.ToolsKit.Shown;

/** The differences between a snapshot's text and the current text. */
class DiffDialogTest {

    /**
     * Holds the text pane's HTML from each window that appears; differences clears it before every
     * run.
     */
    private static List<String> html = new ArrayList<>();

    private static List<Shown> differences(String snapshot, String current) {
        ToolsKit.init();
        html.clear();
        // run shows the dialog, and the callback stores the HTML of the first JTextPane in each
        // window it sees.
        return ToolsKit.run(() -> new DiffDialog(snapshot, current, DialogSpec.DifferencesDialog,
                "Differences").setVisible(true), w -> html.add(ToolsKit.find(w, JTextPane.class).getText()));
    }

    @Test
    void deletionsAreStruckRedAndInsertionsUnderlinedGreen() {
        List<Shown> shown = differences("The cat sat on the mat.", "The dog sat on the big mat.");
        assertEquals(1, shown.size());
        // Runs of whitespace are collapsed to single spaces so the patterns match whatever line
        // breaks the HTML contains.
        String page = html.get(0).replaceAll("\\s+", " ");
        // "cat" was removed, so it is red and struck through. "dog" and "big " were added, so they
        // are green and underlined. " sat on the " is unchanged and sits in a plain span.
        assertTrue(page.matches(".*color=\"#ff0000\"[^>]*><strike>cat</strike>.*"), page);
        assertTrue(page.matches(".*color=\"#008000\"[^>]*><u>dog</u>.*"), page);
        assertTrue(page.matches(".*color=\"#008000\"[^>]*><u>big </u>.*"), page);
        assertTrue(page.matches(".*<span> sat on the </span>.*"), page);
    }

    @Test
    void identicalTextsSaySo() {
        List<Shown> shown = differences("Same text.", "Same text.");
        // With no differences, the shown window's text must contain the word "identical".
        assertTrue(shown.get(0).text.contains("identical"), shown.get(0).text);
    }
}
