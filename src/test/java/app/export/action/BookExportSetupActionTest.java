/*
 * Ticks the table-of-contents box in the book export setup dialog and checks that the setting is
 * stored. It then exports a TXT book and checks that the numbered chapter list comes before the
 * first scene. The setting is forced off first so the click turns it on. Both table-of-contents
 * settings are reset after each test.
 */
package app.export.action;

import static org.junit.jupiter.api.Assertions.assertTrue;

import app.export.ExportKit;
import app.settings2.Setting;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JCheckBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Export ▸ Book ▸ Setup; a contents list ticked there heads the exported book. */
class BookExportSetupActionTest {

    @TempDir
    Path dir;

    @AfterEach
    void restore() {
        // Settings are global, so they are reset even when the test fails partway.
        Setting.OUTPUT_TOC_INCLUDE.resetToDefault();
        Setting.OUTPUT_TOC_TEXT.resetToDefault();
    }

    @Test
    void tickedTableOfContentsListsTheChaptersFirst() throws Exception {
        Setting.OUTPUT_TOC_INCLUDE.set(false);
        // When the setup dialog opens, this handler clicks the check box whose label equals the
        // setting's display text, then presses OK so the value is saved. orElseThrow fails the
        // test if no such box exists.
        try (ExportKit.Dialogs dialogs = new ExportKit.Dialogs().on(d -> {
            ExportKit.find(d, JCheckBox.class).stream()
                    .filter(b -> b.getText().equals(Setting.OUTPUT_TOC_INCLUDE.getDisplayText()))
                    .findFirst().orElseThrow().doClick();
            ExportKit.ok(d);
        })) {
            // Runs the action on the event dispatch thread with a null event, as the menu item
            // would.
            ExportKit.onEdt(() -> new BookExportSetupAction().actionPerformed(null));
        }
        assertTrue(Setting.OUTPUT_TOC_INCLUDE.getBoolean());

        File txt = dir.resolve("book.txt").toFile();
        try (ExportKit.Dialogs dialogs = new ExportKit.Dialogs().choose(txt)) {
            // A new sample project is built here, since this class keeps none of its own.
            TxtExportAction export = new TxtExportAction(ExportKit.project());
            ExportKit.onEdt(() -> export.actionPerformed(null));
        }
        // the heading's case follows the heading settings
        ExportKit.assertInOrder(Files.readString(txt.toPath()).toLowerCase(), "table of contents",
                "1. arrival", "2. departure", "mara stepped onto the dock.");
    }
}
