/*
 * Runs each of the six book export actions the way its menu item would, with the file dialog
 * answered by a path in a JUnit temporary folder. It then reads the written file back with a
 * reader fit for its format and checks that chapter titles and scene text appear in story order.
 * Every test gets its sample project from project() and writes through export(), which fails on
 * any "Cannot create" dialog or a missing file. The one test that changes global Setting values
 * resets them in a finally block, so later tests see the defaults.
 */
package app.export.action;

import static app.export.ExportKit.assertInOrder;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.export.ExportKit;
import app.settings2.Setting;
import app.story2.StoryDocument;

import java.io.File;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Export ▸ Book ▸ As DOC/RTF/EPUB/PDF/HTML/TXT, each action run as the menu item runs it, with
 * the file chooser answered with a file in a temporary folder.
 */
class BookExportActionTest {

    /**
     * JUnit gives each test its own fresh folder, so the same file names can be reused from test
     * to test.
     */
    @TempDir
    Path dir;

    /**
     * Reassigned from ExportKit.project() before each test, so an author or chapter added in one
     * test is not seen by the next.
     */
    private StoryDocument doc;

    @BeforeEach
    void project() {
        doc = ExportKit.project();
    }

    /**
     * Exports to dir/name and returns that path; for example, name "book.txt" gives dir/book.txt.
     * The Dialogs scope answers the next file chooser with target. The action runs on the event
     * dispatch thread with a null event, as a menu click would. The recorded dialog texts are
     * checked for "Cannot create" while the scope is still open. The file must exist after the
     * scope closes.
     */
    private Path export(AbstractAction action, String name) throws Exception {
        File target = dir.resolve(name).toFile();
        try (ExportKit.Dialogs dialogs = new ExportKit.Dialogs().choose(target)) {
            ExportKit.onEdt(() -> action.actionPerformed(null));
            assertFalse(dialogs.seen.stream().anyMatch(s -> s.contains("Cannot create")), dialogs.seen.toString());
        }
        assertTrue(target.exists(), name + " not written");
        return target.toPath();
    }

    @Test
    void txtHoldsChapterTitlesAndSceneTextInOrder() throws Exception {
        // The expected strings follow story order: the first chapter title, its two scenes, then
        // the second chapter and its scene.
        String text = Files.readString(export(new TxtExportAction(doc), "book.txt"));
        assertInOrder(text, "Arrival", "Mara stepped onto the dock.", "The inn was warm.",
                "Departure", "The storm broke at dawn.");
    }

    @Test
    void docxReadsBackWithPoi() throws Exception {
        Path file = export(new DocxExportAction(doc), "book.docx");
        // POI reads the DOCX from a stream, and the paragraph texts are joined with newlines so
        // headings and scene text can be searched as one string.
        try (XWPFDocument word = new XWPFDocument(Files.newInputStream(file))) {
            String text = word.getParagraphs().stream().map(XWPFParagraph::getText)
                    .collect(Collectors.joining("\n"));
            assertInOrder(text, "Arrival", "Mara stepped onto the dock.", "Departure", "The storm broke at dawn.");
        }
    }

    @Test
    void pdfHoldsTheTextInOrder() throws Exception {
        Path file = export(new PdfExportAction(doc), "book.pdf");
        try (PDDocument pdf = Loader.loadPDF(file.toFile())) {
            // PDFTextStripper extracts the text of every page, which is then searched the same way
            // as the TXT output.
            assertInOrder(new PDFTextStripper().getText(pdf), "Arrival", "The inn was warm.",
                    "Departure", "The storm broke at dawn.");
        }
    }

    @Test
    void rtfIsRichTextWithTheChapters() throws Exception {
        String rtf = Files.readString(export(new RtfExportAction(doc), "book.rtf"));
        // The file must open with the RTF group and control word. On failure the message shows up
        // to 40 characters, and Math.min keeps substring in range for a shorter file.
        assertTrue(rtf.startsWith("{\\rtf"), rtf.substring(0, Math.min(40, rtf.length())));
        // The phrases are matched in the raw RTF, so they must be written there without control
        // words inside them.
        assertInOrder(rtf, "Arrival", "Mara stepped onto the dock.", "Departure");
    }

    @Test
    void htmlTitleTagCarriesTheFileName() throws Exception {
        String html = Files.readString(export(new HtmlExportAction(doc), "book.html"));
        // All whitespace is removed before the match, so "book </title>" or a title split over
        // lines still passes. "book" is the chosen file name without its .html extension.
        assertTrue(html.contains("<title>") && html.replaceAll("\\s", "").contains("book</title>"), html);
        // Searching from </title> onward makes sure the chapter text is found after the head's
        // title, in the body.
        assertInOrder(html, "</title>", "Arrival", "The inn was warm.", "Departure");
    }

    @Test
    void epubOpfCarriesTheBookTitleAndChaptersAreInTheParts() throws Exception {
        Path file = export(new EpubExportAction(doc), "book.epub");
        // The EPUB is a zip, so it is mounted through the jar: URI scheme and its entries are read
        // as ordinary paths.
        try (FileSystem zip = FileSystems.newFileSystem(URI.create("jar:" + file.toUri()), Map.of())) {
            // The package document takes the chosen file's name, so book.epub holds
            // OEBPS/book.opf.
            String opf = Files.readString(zip.getPath("OEBPS/book.opf"));
            assertTrue(opf.contains("<dc:title>" + ExportKit.TITLE + "</dc:title>"), opf);
            // With limit -1, split keeps trailing empty pieces, so the number of pieces minus one
            // is the exact tag count; one title gives two pieces, and 2 - 1 = 1.
            assertEquals(1, opf.split("<dc:title>", -1).length - 1, opf);
            String parts;
            // The stream from Files.walk holds open handles and must be closed. It keeps entries
            // ending in html, so both .html and .xhtml count, and sorts them by path so the
            // chapter files are joined in name order.
            try (var walk = Files.walk(zip.getPath("OEBPS"))) {
                parts = walk.filter(p -> p.toString().endsWith("html")).sorted()
                        .map(p -> {
                            try {
                                return Files.readString(p);
                            } catch (Exception e) {
                                // Files.readString throws a checked IOException, which a lambda
                                // passed to map cannot throw, so it is wrapped.
                                throw new IllegalStateException(e);
                            }
                        }).collect(Collectors.joining());
            }
            assertInOrder(parts, "Arrival", "Departure", "The storm broke at dawn.");
        }
    }

    /** The setup's boxes for chapters and scenes and for the first page's title and author. */
    @Test
    void txtHonoursTheChaptersAndFirstPageBoxes() throws Exception {
        // An author is set so the first page has both a title and an author to show.
        doc.getStory().getOverview().setAuthor("Ada Quill");
        try {
            // With the default boxes, the first page gives the title and then the author, before
            // the chapters.
            assertInOrder(Files.readString(export(new TxtExportAction(doc), "all.txt")),
                    ExportKit.TITLE, "Ada Quill", "Arrival", "The storm broke at dawn.");
            // With chapters, scenes and the title box all off, only the author line is left, so
            // the trimmed file equals it exactly.
            Setting.OUTPUT_CHAPTERS_SCENES_INCLUDE.set(false);
            Setting.BOOK_FIRST_PAGE_TITLE.set(false);
            assertEquals("Ada Quill", Files.readString(export(new TxtExportAction(doc), "author.txt")).trim());
            Setting.BOOK_FIRST_PAGE_AUTHOR.set(false);
            // With the author box off as well, nothing is written except perhaps blank lines,
            // which trim removes.
            assertEquals("", Files.readString(export(new TxtExportAction(doc), "none.txt")).trim());
        } finally {
            // Settings are global, so they are reset even when an assertion above fails.
            Setting.OUTPUT_CHAPTERS_SCENES_INCLUDE.resetToDefault();
            Setting.BOOK_FIRST_PAGE_TITLE.resetToDefault();
            Setting.BOOK_FIRST_PAGE_AUTHOR.resetToDefault();
        }
    }

    /** TXT folds the typographic characters to ASCII; HTML keeps them. */
    @Test
    void txtFoldsCurlyQuotesDashesAndEllipsis() throws Exception {
        // Adds a chapter whose single scene holds curly double quotes, a curly apostrophe, an en
        // dash, an em dash and an ellipsis character.
        ExportKit.chapter(doc.getStory(), "Quotes",
                "Talk", "\u201cIt\u2019s late\u201d \u2013 she said \u2014 waiting\u2026");
        String text = Files.readString(export(new TxtExportAction(doc), "quotes.txt"));
        // Each curly double quote becomes a straight one, the apostrophe becomes ', both dashes
        // become a hyphen and the ellipsis becomes three dots.
        assertTrue(text.contains("\"It's late\" - she said - waiting..."), text);
        String html = Files.readString(export(new HtmlExportAction(doc), "quotes.html"));
        // HTML passes if the apostrophe is kept as the character itself, as its numeric reference
        // or as its named entity.
        assertTrue(html.contains("\u2019") || html.contains("&#8217;") || html.contains("&rsquo;"), html);
    }

    /** The post-editing of the EPUB reads and writes its entries in one charset. */
    @Test
    void epubMetadataKeepsNonAsciiText() throws Exception {
        doc.getStory().getOverview().setAuthor("Zo\u00eb Br\u00f6nte");
        Path file = export(new EpubExportAction(doc), "accents.epub");
        try (FileSystem zip = FileSystems.newFileSystem(URI.create("jar:" + file.toUri()), Map.of())) {
            // The bytes are decoded as UTF-8 explicitly, so accents written in any other charset
            // would not match.
            String opf = new String(Files.readAllBytes(zip.getPath("OEBPS/accents.opf")), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue(opf.contains("<dc:creator opf:role=\"aut\">Zo\u00eb Br\u00f6nte</dc:creator>"), opf);
        }
    }

    /** An ampersand in the metadata is escaped, so the package document stays well-formed XML. */
    @Test
    void epubMetadataEscapesAnAmpersand() throws Exception {
        doc.getStory().getOverview().setAuthor("Quill & Ink");
        Path file = export(new EpubExportAction(doc), "amp.epub");
        try (FileSystem zip = FileSystems.newFileSystem(URI.create("jar:" + file.toUri()), Map.of())) {
            // Files.readString decodes as UTF-8 and throws on malformed bytes.
            String opf = Files.readString(zip.getPath("OEBPS/amp.opf"));
            // The bare & must appear as &amp; inside the creator element that has the author role.
            assertTrue(opf.contains("<dc:creator opf:role=\"aut\">Quill &amp; Ink</dc:creator>"), opf);
        }
    }
}
