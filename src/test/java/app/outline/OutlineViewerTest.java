/*
 * Tests the book outline from two sides. OutlineDataCollector is run directly on a project's root
 * to check the lines it produces. An OutlineViewer built on the event thread is driven through its
 * buttons to check the clipboard copy and the three Copy to Overview choices. The scene-titles
 * option lives in PersistentSettings, which all tests share, so it is switched back on after each
 * test. The choice dialog raised by Copy to Overview is answered by a VisualKit.DialogCloser
 * handler.
 */
package app.outline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import app.story2.Chapter;
import app.story2.Scene2;
import app.story2.StoryDocument;
import app.story2.StoryInfo;
import persistence.PersistentSettings;
import storyboard.VisualKit;
import xmlutils.XmlUtils;

/** Book outline jobs (clipboard, Overview) and the outline rules (OutlineDataCollector). */
public class OutlineViewerTest {

    @AfterEach
    void restoreOptions() {
        PersistentSettings.putBoolean(OutlineViewer.SCENE_TITLES_KEY, true);
    }

    /**
     * The viewer is built on the event thread because it creates Swing components, and setElement
     * points it at the whole project.
     */
    private static OutlineViewer viewer(StoryDocument doc) throws Exception {
        return VisualKit.onEdt(() -> {
            OutlineViewer v = new OutlineViewer();
            v.setElement(doc.getRoot());
            return v;
        });
    }

    /**
     * Returns the first button whose text begins with start, skipping the exact "Copy to
     * clipboard" button, so the prefix "Copy to " reaches the Overview button; orElseThrow throws
     * NoSuchElementException when no button matches.
     */
    private static AbstractButton button(OutlineViewer v, String start) {
        return VisualKit.find(v.getPanel(), AbstractButton.class).stream()
                .filter(b -> b.getText() != null && b.getText().startsWith(start) && !b.getText().equals("Copy to clipboard"))
                .findFirst().orElseThrow();
    }

    /**
     * Calls setElement, collect and getLines in that order with no Swing involved, so the lines
     * reflect the options stored at the moment of the call.
     */
    private static List<String> lines(StoryDocument doc) {
        OutlineDataCollector c = new OutlineDataCollector();
        c.setElement(doc.getRoot());
        c.collect();
        return c.getLines();
    }

    @Test
    void outlineListsChaptersScenesSummariesAndTheItemsTheyName() {
        StoryDocument doc = VisualKit.project();
        Scene2 a = doc.getStory().getChapterAt(0).getScene(0);
        XmlUtils.setText(XmlUtils.createElementIfMissing(a.getElement(), "summary"), "description", "<p>They meet.</p>");
        a.getSummaryItem().getCharacters().add(doc.getStory().getCharacterAt(1).getId());
        XmlUtils.setInt(a.getElement(), "completion", 50);
        List<String> lines = lines(doc);
        // The expected lines are found relative to the chapter heading, so lines before it do not
        // shift the offsets. Below the heading come the scene title, a line ending in the 50%
        // completion, the summary without its p tags, the named character, and then the next
        // scene.
        int one = lines.indexOf("Chapter 1: One");
        assertTrue(one >= 0, lines.toString());
        assertEquals("    Scene 1: A", lines.get(one + 1));
        assertTrue(lines.get(one + 2).endsWith("(50%)"), lines.toString());
        assertEquals("    They meet.", lines.get(one + 3));
        assertEquals("    Characters: Bob", lines.get(one + 4));
        assertEquals("    Scene 2: B", lines.get(one + 5));
        assertTrue(lines.contains("Chapter 2: Two"));
        // an option switched off leaves its lines out
        PersistentSettings.putBoolean(OutlineViewer.SCENE_TITLES_KEY, false);
        // lines is called again so that the collector runs under the option as now stored; the
        // list gathered before the change still holds the old output.
        assertFalse(lines(doc).contains("    Scene 2: B"));
    }

    @Test
    void copyToClipboardPutsTheOutlineOnTheClipboard() throws Exception {
        OutlineViewer v = viewer(VisualKit.project());
        VisualKit.onEdt(() -> VisualKit.find(v.getPanel(), AbstractButton.class).stream()
                .filter(b -> "Copy to clipboard".equals(b.getText())).findFirst().orElseThrow().doClick());
        String text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        assertTrue(text.contains("Chapter 1: One"), text);
        assertTrue(text.contains("    Scene 1: C"), text);
    }

    @Test
    void copyToOverviewAddsAtStartOrEndOrReplaces() throws Exception {
        StoryDocument doc = VisualKit.project();
        StoryInfo overview = doc.getStory().getOverview();
        overview.setDescription("<html><body><p>Old.</p></body></html>");
        OutlineViewer v = viewer(doc);
        copy(v, "Add To End");
        String text = overview(doc);
        // Add To End must place the outline after the old paragraph and before the closing body
        // tag. If a string is missing, indexOf gives -1 and these comparisons fail.
        assertTrue(text.indexOf("Old.") < text.indexOf("Chapter 1: One") && text.indexOf("Chapter 1: One") < text.indexOf("</body>"), text);
        copy(v, "Add To Start");
        text = overview(doc);
        // Add To Start must place the outline after the opening body tag and ahead of the old
        // text.
        assertTrue(text.indexOf("<body>") < text.indexOf("Chapter 1: One") && text.indexOf("Chapter 1: One") < text.indexOf("Old."), text);
        copy(v, "Replace");
        assertFalse(overview(doc).contains("Old."));
        // one line of the Overview text a line of the outline, as its editor keeps paragraphs
        assertTrue(overview(doc).contains("\nChapter 1: One\n    Scene 1: A\n"), overview(doc));
        // a title is text, also where it looks like mark-up
        doc.getStory().getChapterAt(1).setTitle("Salt & <Sea>");
        // Replace runs again after the title change, so the new title reaches both the Overview
        // and the viewer's HTML with &, < and > written as entities.
        copy(v, "Replace");
        assertTrue(overview(doc).contains("Chapter 2: Salt &amp; &lt;Sea&gt;"), overview(doc));
        assertTrue(v.getHTMLText().contains("Chapter 2: Salt &amp; &lt;Sea&gt;"), "the printed outline as well");
    }

    private static String overview(StoryDocument doc) {
        return doc.getStory().getOverview().getDescription();
    }

    /** Presses "Copy to Overview", picks the choice in the dialog and presses OK. */
    private static void copy(OutlineViewer v, String choice) throws Exception {
        // The handler clicks the radio button labelled with choice and then OK; orElseThrow makes
        // a missing label fail inside the handler.
        try (VisualKit.DialogCloser closer = new VisualKit.DialogCloser(d -> {
            VisualKit.find(d, JRadioButton.class).stream().filter(b -> choice.equals(b.getText())).findFirst().orElseThrow().doClick();
            VisualKit.find(d, AbstractButton.class).stream().filter(b -> "OK".equalsIgnoreCase(b.getText())).findFirst().orElseThrow().doClick();
        })) {
            VisualKit.onEdt(() -> button(v, "Copy to ").doClick());
            // Exactly one dialog must have been seen, so both a missing prompt and an extra prompt
            // fail the copy.
            assertEquals(1, closer.seen.size(), closer.seen.toString());
        }
    }
}
