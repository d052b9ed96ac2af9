/*
 * Reads 25 tips in a row from the tip dialog by pressing "Next Tip". Each shown text must match a
 * tip line in ideas/tips.txt, and when that line names a help file, the dialog's help id must be
 * that page and the file must exist.
 */
package app.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.junit.jupiter.api.Test;

import app.addon.AddonKit;
import app.dialog.SimpleDialog;
import app.text.widgets.HtmlTextPane;

/** The tip dialog shows tips from ideas/tips.txt, each with the help page its line names. */
class ShowHelpActionTest {

    @Test
    void eachTipShownComesFromTheFileWithItsHelpPage() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get("ideas/tips.txt"));
        // Only lines strictly between the START_WN_TIP and END_WN_TIP markers count as tips.
        List<String> tips = lines.subList(lines.indexOf("START_WN_TIP") + 1, lines.indexOf("END_WN_TIP"));
        List<String[]> seen = new ArrayList<>();
        AddonKit.run(() -> new ShowHelpAction().actionPerformed(null), w -> {
            HtmlTextPane pane = AddonKit.find(w, HtmlTextPane.class);
            // All 25 reads happen inside onShow, while the dialog is still open.
            for (int i = 0; i < 25; i++) {
                Document doc = pane.getDocument();
                try {
                    // Each entry pairs the trimmed text shown with the help id the dialog holds at
                    // that moment.
                    seen.add(new String[] {doc.getText(0, doc.getLength()).trim(), ((SimpleDialog) w).getHelpID()});
                } catch (BadLocationException ex) {
                    throw new AssertionError(ex);
                }
                AddonKit.press(w, "Next Tip");
            }
        });
        assertEquals(25, seen.size());
        for (String[] tip : seen) {
            // The match is by prefix, because a line naming a help page carries more text after
            // the part shown.
            String line = tips.stream().filter(t -> t.startsWith(tip[0])).findFirst()
                    .orElseThrow(() -> new AssertionError("not a tip: " + tip[0]));
            if (line.contains("HELP_FILE")) {
                // The page name is whatever follows the last ']' on the line.
                String page = line.substring(line.lastIndexOf(']') + 1);
                assertEquals(page, tip[1]);
                assertTrue(new File("help/" + page).isFile(), page);
            } else {
                // A tip line with no help file must be shown whole and unchanged.
                assertEquals(line, tip[0]);
            }
        }
    }
}
