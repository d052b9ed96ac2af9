/*
 * Builds a PrintMenuItem from a director and writer pair, clicks it with print setup off and the
 * preview on, and inspects the preview dialog that appears. The handler keeps the large page image
 * shown in a label, reads the page count from the second text pane, and closes the dialog. The two
 * settings are saved before each test and restored after it. The tests check that no
 * problem-printing message appeared, that the first page has ink, and that the page count fits the
 * book, the background details or the cover page.
 */
package app.printing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.export.DocumentExporter;
import app.export.ElementBuilder;
import app.export.ExportKit;
import app.export.action.BookDocumentBuilder;
import app.export.action.BookExportBuilder;
import app.settings2.Setting;
import app.story2.StoryDocument;
import app.swing.factory.ComponentFactory;
import app.xml.NodeName;
import export.background.BackgroundDetailsDirector;
import export.background.BackgroundDetailsWriter;
import export.cover.CoverPageDirector;
import export.cover.CoverPageWriter;

import java.awt.image.BufferedImage;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTextPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Print ▸ Book with the preview on (and no system print dialog): the preview shows the
 * laid-out pages of the book; closing it prints nothing.
 */
class PrintMenuItemTest {

    private boolean setup;
    private boolean preview;

    @BeforeEach
    void options() {
        setup = Setting.SHOW_PRINT_SETUP.getBoolean();
        preview = Setting.SHOW_PRINT_PREVIEW.getBoolean();
        Setting.SHOW_PRINT_SETUP.set(false);
        Setting.SHOW_PRINT_PREVIEW.set(true);
    }

    @AfterEach
    void restore() {
        Setting.SHOW_PRINT_SETUP.set(setup);
        Setting.SHOW_PRINT_PREVIEW.set(preview);
    }

    /** Counts the dark pixels inside the page's one-pixel border. */
    private static int ink(BufferedImage img) {
        // The scan starts at index 2 and stops 2 short of each edge, which keeps the border lines
        // out of the count. The low byte of getRGB is the blue channel, and a value under 128
        // counts as dark.
        int dark = 0;
        for (int y = 2; y < img.getHeight() - 2; y++) {
            for (int x = 2; x < img.getWidth() - 2; x++) {
                if ((img.getRGB(x, y) & 0xff) < 128) {
                    dark++;
                }
            }
        }
        return dark;
    }

    /** Clicks the item and returns the count of pages its preview shows, after checking that the first is not blank. */
    private static int previewPages(PrintMenuItem item) throws Exception {
        // The holders let the handler lambda pass values back, since plain locals captured by a
        // lambda must be effectively final.
        AtomicReference<BufferedImage> page = new AtomicReference<>();
        AtomicReference<String> count = new AtomicReference<>();
        try (ExportKit.Dialogs dialogs = new ExportKit.Dialogs().on(d -> {
            for (JLabel label : ExportKit.find(d, JLabel.class)) {
                // Only an ImageIcon wider than 400 pixels counts as the page, which leaves out
                // small icons; if several qualify, the last one found wins.
                if (label.getIcon() instanceof ImageIcon && label.getIcon().getIconWidth() > 400) {
                    page.set((BufferedImage) ((ImageIcon) label.getIcon()).getImage());
                }
            }
            // The page count is read from the second JTextPane found in the dialog, so the count
            // depends on that pane's position in the preview's layout.
            count.set(ExportKit.find(d, JTextPane.class).get(1).getText());
            ExportKit.button(d, "Close").doClick();
        })) {
            ExportKit.onEdt(() -> item.doClick());
            // seen records every dialog, so a Problem printing message in any of them fails the
            // test.
            assertFalse(dialogs.seen.toString().contains("Problem printing"), dialogs.seen.toString());
        }
        assertNotNull(page.get(), "no page shown");
        assertTrue(ink(page.get()) > 50, "the first page is blank");
        // Every non-digit is stripped, so for example "3 pages" gives 3; text with no digits
        // leaves an empty string and parseInt throws.
        return Integer.parseInt(count.get().replaceAll("\\D", ""));
    }

    /** The item as the Print menu builds it, on the given director and writer. */
    private static PrintMenuItem item(StoryDocument doc, DocumentExporter director, ElementBuilder writer) throws Exception {
        return ExportKit.onEdt(() -> {
            // The item receives the story title and the root node's name, and setElement gives it
            // the whole project.
            PrintMenuItem i = new PrintMenuItem(director, writer, doc.getStory().getTitle(), NodeName.root.getNodeName());
            i.setElement(doc.getRoot());
            return i;
        });
    }

    @Test
    void bookPreviewShowsTheLaidOutPages() throws Exception {
        StoryDocument doc = ExportKit.project();
        int pages = previewPages(item(doc, new BookExportBuilder(ComponentFactory.createDocumentWriter(), doc),
                new BookDocumentBuilder(doc)));
        // The book must lay out to at least two pages.
        assertTrue(pages >= 2, "pages: " + pages);
    }

    /** Print ▸ Background Details and Print ▸ Cover Page preview their laid-out pages. */
    @Test
    void backgroundAndCoverPagePreviewsShowTheirPages() throws Exception {
        StoryDocument doc = ExportKit.project();
        assertTrue(previewPages(item(doc, new BackgroundDetailsDirector(ComponentFactory.createDocumentWriter()),
                new BackgroundDetailsWriter(doc))) >= 1);
        // The cover page must lay out to exactly one page, while the background details need at
        // least one.
        assertEquals(1, previewPages(item(doc, new CoverPageDirector(ComponentFactory.createDocumentWriter()),
                new CoverPageWriter(doc))));
    }
}
