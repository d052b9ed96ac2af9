/*
 * Drives StorylineMenu's settings and save menus over a VisualKit project without showing a
 * storyline window. Each menu is built on the event thread. Its item is clicked later through
 * invokeLater, while a DialogCloser answers or closes the dialogs the item raises. The test waits
 * until the closer has seen a given number of dialogs, then checks the project's selections and
 * links or the written image.
 */
package app.storyline.export;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import app.story2.Scene2;
import app.storyline.StorylineSelectorPanel;
import app.story2.StoryDocument;
import app.storyline.model.StorylineItem;
import storyboard.VisualKit;

/** Choose storylines, save the view as PNG and auto-find storylines from the storyline menu. */
class StorylineMenuTest {

    /** Clicks the menu's item with the given text later on the event thread, so its dialogs can be answered. */
    private static void click(JMenu menu, String text) throws Exception {
        // Every menu component is cast to JMenuItem; the first one whose text matches is used.
        for (java.awt.Component c : menu.getMenuComponents()) {
            if (text.equals(((JMenuItem) c).getText())) {
                // Queued rather than clicked here, so this method returns and the test thread can
                // go on to wait for the dialogs.
                SwingUtilities.invokeLater(((JMenuItem) c)::doClick);
                return;
            }
        }
        throw new AssertionError("no item " + text);
    }

    @Test
    void autoFindLinksTheNamedItemsToTheirScenes() throws Exception {
        StoryDocument doc = VisualKit.project();
        Scene2 a = doc.getStory().getChapterAt(0).getScene(0);
        // The first scene names "Ann" and "Bob"; the first scene of chapter 1 names nobody, so
        // auto-find should link only the first.
        a.setDescription("<p>Ann and Bob at the pier.</p>");
        doc.getStory().getChapterAt(1).getScene(0).setDescription("<p>Late that night.</p>");
        JMenu settings = VisualKit.onEdt(() -> new StorylineMenu(doc, new JPanel()).createSettingsMenu());
        try (VisualKit.DialogCloser closer = new VisualKit.DialogCloser()) {
            click(settings, "Auto Find Storylines for Scenes");
            closer.awaitSeen(1);
            // The first dialog seen is the report, which must count 3 storylines.
            assertTrue(closer.seen.get(0).contains("Found 3 storylines"), closer.seen.toString());
        }
        // The first character is the one the test calls "ann"; the scene that names it must hold
        // it as a theme, and the second scene of chapter 0 must not.
        StorylineItem ann = new StorylineItem(doc.getStory().getCharacterAt(0).getElement());
        assertTrue(a.containsTheme(ann));
        assertTrue(!doc.getStory().getChapterAt(0).getScene(1).containsTheme(ann));
    }

    @Test
    void completeViewIsSavedAsAPngWithTheEndingAdded() throws Exception {
        StoryDocument doc = VisualKit.project();
        // The path has no extension; the saved file is read back with ".png" appended.
        File file = Files.createTempDirectory("storyline").resolve("view").toFile();
        JPanel view = new JPanel();
        // The view's size, 320 by 180, is what the saved image must measure.
        view.setSize(320, 180);
        JMenu save = VisualKit.onEdt(() -> new StorylineMenu(doc, view).createSaveMenu());
        // A dialog with a chooser gets the file and is approved; the return ends the handler after
        // the first chooser. Any other dialog is disposed.
        try (VisualKit.DialogCloser closer = new VisualKit.DialogCloser(d -> {
            for (JFileChooser chooser : VisualKit.find(d, JFileChooser.class)) {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
                return;
            }
            d.dispose();
        })) {
            click(save, "Complete Storylines as PNG file");
            // Two dialogs are expected, the chooser and then the "Saved storyline as" message.
            closer.awaitSeen(2);
            assertTrue(closer.seen.get(1).contains("Saved storyline as"), closer.seen.toString());
        }
        BufferedImage image = ImageIO.read(new File(file.getPath() + ".png"));
        assertEquals(320, image.getWidth());
        assertEquals(180, image.getHeight());
    }

    @Test
    void storylinesLeftOutInTheSelectorAreNoLongerSelected() throws Exception {
        StoryDocument doc = VisualKit.project();
        JMenu settings = VisualKit.onEdt(() -> new StorylineMenu(doc, new JPanel()).createSettingsMenu());
        try (VisualKit.DialogCloser closer = new VisualKit.DialogCloser(d -> {
            // Index 1 is the events selector; its "None" deselects every event before "Ok"
            // confirms.
            StorylineSelectorPanel events = VisualKit.find(d, StorylineSelectorPanel.class).get(1);
            testkit.Components.buttonWithText(events, "None").doClick();
            testkit.Components.buttonWithText(d, "Ok").doClick();
        })) {
            click(settings, "Select Storylines");
            closer.awaitSeen(1);
            VisualKit.settle();
        }
        // Only events are affected: the first event is now deselected while the first character
        // stays selected.
        assertTrue(!new StorylineItem(doc.getStory().getEventAt(0).getElement()).isSelected());
        assertTrue(new StorylineItem(doc.getStory().getCharacterAt(0).getElement()).isSelected());
    }
}
