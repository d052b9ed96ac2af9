/*
 * Checks the cover-page export actions and the cover setup dialog through ExportKit, which runs
 * actions on the event thread and answers their dialogs. The author name and the no-word-count
 * flag are captured when each test instance is built and written back after each test, so changes
 * made here don't carry over. Export tests read the written file back as text.
 */
package export.cover;

import static app.export.ExportKit.assertInOrder;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.export.ExportKit;
import app.settings2.Setting;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Export ▸ Cover Page ▸ As ... and its setup dialog. */
class CoverPageExportActionTest {

    @TempDir
    Path dir;

    /**
     * Captured per test instance; JUnit builds a new instance for each test by default.
     */
    private final String name = Setting.COVER_NAME.getString();
    private final boolean noCount = Setting.COVER_WORD_COUNT_NONE.getBoolean();

    @AfterEach
    void restore() {
        Setting.COVER_NAME.set(name);
        Setting.COVER_WORD_COUNT_NONE.set(noCount);
    }

    private String export(AbstractAction action, String file) throws Exception {
        File target = dir.resolve(file).toFile();
        try (ExportKit.Dialogs dialogs = new ExportKit.Dialogs().choose(target)) {
            ExportKit.onEdt(() -> action.actionPerformed(null));
        }
        return Files.readString(target.toPath());
    }

    @Test
    void txtCoverPageHoldsTheTitleThenTheAuthor() throws Exception {
        Setting.COVER_NAME.set("Ann Writer");
        String text = export(new TxtCoverPageExportAction(ExportKit.project()), "cover.txt");
        assertInOrder(text, ExportKit.TITLE, "Ann Writer");
    }

    /** The format chosen in the menu reaches the file (the action used to leave it at DOC). */
    @Test
    void rtfItemWritesRichText() throws Exception {
        String rtf = export(new RtfCoverPageExportAction(ExportKit.project()), "cover.rtf");
        // RTF content begins with "{\rtf"; the failure message shows at most the first 30
        // characters.
        assertTrue(rtf.startsWith("{\\rtf"), rtf.substring(0, Math.min(30, rtf.length())));
        assertTrue(rtf.contains(ExportKit.TITLE));
    }

    @Test
    void setupDialogStoresTheWordCountChoice() throws Exception {
        Setting.COVER_WORD_COUNT_NONE.set(false);
        try (ExportKit.Dialogs dialogs = new ExportKit.Dialogs().on(d -> {
            for (AbstractButton b : ExportKit.find(d, AbstractButton.class)) {
                // Any button whose text contains the phrase, in any case, is clicked once.
                if (b.getText().toLowerCase().contains("no word count")) {
                    b.doClick();
                }
            }
            ExportKit.ok(d);
        })) {
            ExportKit.onEdt(() -> new CoverPageSetupAction().actionPerformed(null));
        }
        assertEquals(true, Setting.COVER_WORD_COUNT_NONE.getBoolean());
    }
}
