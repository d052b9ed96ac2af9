/*
 * Chooses A4 in the export setup dialog, checks the stored page width, then exports a PDF and
 * measures its first page with PDFBox. The three page settings are reset to their defaults after
 * each test, so the choice does not leak into other tests.
 */
package app.export.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.export.ExportKit;
import app.export.action.PdfExportAction;
import app.settings2.Setting;

import java.io.File;
import java.nio.file.Path;

import javax.swing.JComboBox;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Export ▸ Export Setup; the page size chosen there lays out the exported pages. */
class OpenExportSetupActionTest {

    @TempDir
    Path dir;

    @AfterEach
    void restore() {
        Setting.OUTPUT_PAGE_SIZE.resetToDefault();
        Setting.OUTPUT_PAGE_WIDTH.resetToDefault();
        Setting.OUTPUT_PAGE_HEIGHT.resetToDefault();
    }

    @Test
    void a4ChosenInSetupGivesA4PdfPages() throws Exception {
        try (ExportKit.Dialogs dialogs = new ExportKit.Dialogs().on(d -> {
            // The page-size box is told apart from other combo boxes by having five items with A4
            // at index 2.
            ExportKit.find(d, JComboBox.class).stream()
                    .filter(box -> box.getItemCount() == 5 && "A4".equals(box.getItemAt(2)))
                    .findFirst().orElseThrow().setSelectedItem("A4");
            ExportKit.ok(d);
        })) {
            ExportKit.onEdt(() -> new OpenExportSetupAction().actionPerformed(null));
        }
        // A4 is 210 mm wide; 210 / 25.4 × 1440 twips per inch = 11905.5, stored as 11906.
        assertEquals(11906, Setting.OUTPUT_PAGE_WIDTH.getInteger());

        File pdf = dir.resolve("a4.pdf").toFile();
        try (ExportKit.Dialogs dialogs = new ExportKit.Dialogs().choose(pdf)) {
            PdfExportAction export = new PdfExportAction(ExportKit.project());
            ExportKit.onEdt(() -> export.actionPerformed(null));
        }
        try (PDDocument doc = Loader.loadPDF(pdf)) {
            // 210 mm at 72 points per inch is about 595.3 points; the 0.5 tolerance allows for
            // rounding.
            assertEquals(595.3, doc.getPage(0).getMediaBox().getWidth(), 0.5);
        }
    }
}
