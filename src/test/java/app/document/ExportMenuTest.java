/*
 * Exercises ExportMenu, whose items are reached by their position, one per format. chapterMenu
 * builds the chapter popup on the event thread the way the tree does and takes its export submenu.
 * click answers the file chooser with a file in the temp folder, clicks an item and requires that
 * the file was written. The tests check the text export of one chapter, the ebook title, the
 * report given when no element is set, and the page width of a character sheet.
 */
package app.document;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.chapter.ChapterMenuBuilder;
import app.export.ExportKit;
import app.settings2.Setting;
import app.story2.StoryDocument;
import app.swing.factory.ComponentFactory;
import export.chapter.ChapterDirector;
import export.chapter.ChapterExporter;
import export.character.CharacterDirector;
import export.character.CharacterExporter;

import java.io.File;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.swing.JPopupMenu;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

import persistence.PersistentSettings;

/** The "Export current chapter" submenu of the chapter's popup, one item per format. */
class ExportMenuTest {

    /**
     * These are item positions inside the submenu. Only these three formats are clicked here.
     */
    private static final int EPUB = 3;
    private static final int PDF = 4;
    private static final int TXT = 6;

    @TempDir
    Path dir;

    /** The chapter popup as the tree builds it, with its export submenu. */
    private ExportMenu chapterMenu(Element chapter) throws Exception {
        // Swing parts are created and wired on the event thread. The popup is attached to the
        // chapter before the element is set, and the ExportMenu found first in the popup is
        // returned.
        return ExportKit.onEdt(() -> {
            ChapterMenuBuilder builder = new ChapterMenuBuilder();
            JPopupMenu popup = builder.getPopupMenu();
            builder.attach(popup, chapter);
            builder.setElement(chapter);
            return ExportKit.find(popup, ExportMenu.class).get(0);
        });
    }

    private Path click(ExportMenu menu, int item, String name) throws Exception {
        File target = dir.resolve(name).toFile();
        // The Dialogs answer is closed with the try block, so the chosen target applies only to
        // this click. The existence check follows after it is closed.
        try (ExportKit.Dialogs dialogs = new ExportKit.Dialogs().choose(target)) {
            ExportKit.onEdt(() -> menu.getItem(item).doClick());
        }
        assertTrue(target.exists(), name + " not written");
        return target.toPath();
    }

    @Test
    void txtItemExportsOnlyThatChapterWithItsScenes() throws Exception {
        StoryDocument doc = ExportKit.project();
        ExportMenu menu = chapterMenu(doc.getStory().getChapterAt(0).getElement());
        String text = Files.readString(click(menu, TXT, "chapter.txt"));
        // assertInOrder requires the chapter title, its scene and both texts to appear in this
        // order. "Departure" is the second chapter, and its absence shows that only the clicked
        // chapter was written.
        ExportKit.assertInOrder(text, "Arrival", "Dock", "Mara stepped onto the dock.", "The inn was warm.");
        assertFalse(text.contains("Departure"), text);
    }

    /** The ebook's title names the item and the book, not the folder it was written to. */
    @Test
    void epubItemTitleNamesTheChapterAndTheBook() throws Exception {
        StoryDocument doc = ExportKit.project();
        ExportMenu menu = chapterMenu(doc.getStory().getChapterAt(1).getElement());
        Path file = click(menu, EPUB, "chapter.epub");
        // The "jar:" URI opens the epub as a zip file system, and the try block closes it.
        try (FileSystem zip = FileSystems.newFileSystem(URI.create("jar:" + file.toUri()), Map.of())) {
            String opf = Files.readString(zip.getPath("OEBPS/chapter.opf"));
            // The cut runs from the start of the opening tag to the closing tag, so it keeps the
            // "<dc:title>" prefix. That is harmless for the contains checks.
            String title = opf.substring(opf.indexOf("<dc:title>"), opf.indexOf("</dc:title>"));
            assertTrue(title.contains("Departure") && title.contains(ExportKit.TITLE), title);
            assertFalse(title.contains(dir.toString()), title);
        }
    }

    @Test
    void itemWithNoElementReportsAndWritesNothing() throws Exception {
        ExportKit.project();
        // The menu is built directly and never given an element, so its item has nothing to
        // export.
        ExportMenu menu = ExportKit.onEdt(() -> new ExportMenu(
                new ChapterDirector(ComponentFactory.createDocumentWriter()), new ChapterExporter(),
                "Chapter", "tip", "chapter"));
        List<String> seen;
        try (ExportKit.Dialogs dialogs = new ExportKit.Dialogs().choose(dir.resolve("x.txt").toFile())) {
            ExportKit.onEdt(() -> menu.getItem(TXT).doClick());
            // The messages seen are read before the Dialogs answer closes.
            seen = dialogs.seen;
        }
        assertTrue(seen.toString().contains("No Chapter specified"), seen.toString());
        assertFalse(Files.exists(dir.resolve("x.txt")));
    }

    /** A character sheet's page takes the page width of the export setup (A4 here), as the other items' do. */
    @Test
    void characterPdfHasTheSetupPageWidth() throws Exception {
        StoryDocument doc = ExportKit.project();
        // The current width is read first so that the finally block can put it back, because
        // PersistentSettings keeps the value beyond this test.
        String key = Setting.OUTPUT_PAGE_WIDTH.getRegistryKey();
        int width = Setting.OUTPUT_PAGE_WIDTH.getInteger();
        PersistentSettings.putInt(key, 11906);
        try {
            Element mara = doc.getStory().getCharacterAt(0).getElement();
            CharacterExporter sheet = new CharacterExporter();
            sheet.setElement(mara);
            ExportMenu menu = ExportKit.onEdt(() -> new ExportMenu(new CharacterDirector(ComponentFactory.createDocumentWriter()),
                    sheet, "Character", "tip", "character"));
            menu.setElement(mara);
            try (PDDocument pdf = Loader.loadPDF(click(menu, PDF, "mara.pdf").toFile())) {
                // The last page's media box must be 595 points wide, within 1.
                assertEquals(595, pdf.getPage(pdf.getNumberOfPages() - 1).getMediaBox().getWidth(), 1);
            }
        } finally {
            PersistentSettings.putInt(key, width);
        }
    }
}
