/*
 * Drives the dialog of NewTitleAction through a handler that clicks Generate twenty times, reads
 * each title from the dialog's first text field, then clicks Use current title. It then checks
 * that every title was filled in from the sample project's names, and that the last one became the
 * story's title.
 */
package title;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.export.ExportKit;
import app.story2.StoryDocument;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import language.ResourceStrings;

import org.junit.jupiter.api.Test;

/**
 * The title generator fills the ideas file's WN_TITLE templates with the project's own
 * characters, locations and events; "Use current title" makes it the book's title.
 */
class NewTitleActionTest {

    @Test
    void generatedTitlesAreFilledInAndTheChosenOneBecomesTheBookTitle() throws Exception {
        StoryDocument doc = ExportKit.project();
        List<String> titles = new ArrayList<>();
        String generate = ResourceStrings.getString("GENERATE NEW TITLE");
        String use = ResourceStrings.getString("USE CURRENT TITLE FOR BOOK");
        // The handler runs once the dialog shows, and titles keeps its output for the checks made
        // after actionPerformed has returned.
        try (ExportKit.Dialogs dialogs = new ExportKit.Dialogs().on(d -> {
            JTextField field = ExportKit.find(d, JTextField.class).get(0);
            for (int i = 0; i < 20; i++) {
                ExportKit.button(d, generate).doClick();
                titles.add(field.getText());
            }
            ExportKit.button(d, use).doClick();
        })) {
            ExportKit.onEdt(() -> new NewTitleAction(doc).actionPerformed(null));
        }
        assertEquals(20, titles.size());
        for (String title : titles) {
            assertFalse(title.isBlank() || title.equals("?") || title.contains("<"), title);
            String lower = title.toLowerCase();
            // A title starting with "after " may only be "after the flood", with or without a
            // closing full stop.
            if (lower.startsWith("after ")) {
                assertTrue(lower.matches("after the flood\\.?"), title);
            }
            // Any title with " and " must join the names Mara and Tobin.
            if (lower.contains(" and ")) {
                assertTrue(lower.matches("(mara|tobin) and (mara|tobin)\\.?"), title);
            }
        }
        // The last generated title was the one showing when Use was clicked, so it must be the
        // book title.
        assertEquals(titles.get(titles.size() - 1), doc.getStory().getTitle());
    }
}
