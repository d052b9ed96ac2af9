/*
 * Stores upper-case roman numerals as the chapters' page-number style through the model, exports a
 * long chapter as PDF, and checks that the last page's text ends with that page's number in roman
 * numerals. A second test covers parsing a style from a field switch or a name. The stored style
 * is written back to arabic after each test.
 */
package app.export.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.export.ExportKit;
import app.export.action.PdfExportAction;
import app.format.PageNumberStyleModel;
import app.story2.StoryDocument;

import java.io.File;
import java.nio.file.Path;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import persistence.PersistentSettings;

/** The page numbering styles of the chapter footers, as stored by the book setup. */
class PageNumberStyleTest {

    /**
     * Settings key shared by the model under test and the restore step.
     */
    private static final String CHAPTERS = "OUTPUT/CHAPTERS_SCENES/NUMBER_STYLE/";

    @TempDir
    Path dir;

    @AfterEach
    void restore() {
        // Restores through PersistentSettings directly rather than through the model, using
        // arabic's format text.
        PersistentSettings.put(CHAPTERS, PageNumberStyle.ARABIC.getFormatText());
    }

    @Test
    void storedStyleNumbersTheChapterPages() throws Exception {
        PageNumberStyleModel model = new PageNumberStyleModel(CHAPTERS);
        model.setStyle(PageNumberStyle.UPPER_ROMAN);
        model.save();

        StoryDocument doc = ExportKit.project();
        StringBuilder longText = new StringBuilder();
        // 150 short lines give the export more than a page of text to number.
        for (int i = 0; i < 150; i++) {
            longText.append("Line ").append(i).append(" of the long voyage.\n");
        }
        ExportKit.chapter(doc.getStory(), "Voyage", "At sea", longText.toString());
        File pdf = dir.resolve("numbers.pdf").toFile();
        try (ExportKit.Dialogs dialogs = new ExportKit.Dialogs().choose(pdf)) {
            PdfExportAction export = new PdfExportAction(doc);
            ExportKit.onEdt(() -> export.actionPerformed(null));
        }
        try (PDDocument pdf2 = Loader.loadPDF(pdf)) {
            PDFTextStripper stripper = new PDFTextStripper();
            // Start and end page are both the last page, so only that page's text is extracted.
            stripper.setStartPage(pdf2.getNumberOfPages());
            stripper.setEndPage(pdf2.getNumberOfPages());
            String last = stripper.getText(pdf2);
            // the footer ends with the page's number in upper-case roman numerals
            assertTrue(last.trim().endsWith(" " + roman(pdf2.getNumberOfPages())), last);
        }
    }

    /**
     * Handles 0 to 39 only, since tens has four entries; for 14, tens[1] "X" plus ones[4] "IV"
     * gives "XIV", and 40 or more would index past the array.
     */
    private static String roman(int n) {
        String[] tens = {"", "X", "XX", "XXX"};
        String[] ones = {"", "I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX"};
        return tens[n / 10] + ones[n % 10];
    }

    @Test
    void parseTakesTheSwitchOrTheNameAndFallsBackToArabic() {
        // Surrounding spaces and a "\* roman" switch are accepted; unknown text and null both fall
        // back to ARABIC.
        assertEquals(PageNumberStyle.LOWER_ROMAN, PageNumberStyle.parse(" \\* roman "));
        assertEquals(PageNumberStyle.UPPER_LETTER, PageNumberStyle.parse("upper_letter"));
        assertEquals(PageNumberStyle.ARABIC, PageNumberStyle.parse("bogus"));
        assertEquals(PageNumberStyle.ARABIC, PageNumberStyle.parse(null));
    }
}
