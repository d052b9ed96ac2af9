/*
 * Tests link insertion into a JTextPane. selected() builds a pane with some words selected, and
 * the action under test runs on the event thread while an EditorKit.DialogCloser fills in or
 * cancels the address prompt or file chooser. The pane's embedded link components and the HTML
 * from TextPaneExtractor are then checked. The picture test also swaps the main window instance
 * and the project folder setting, and puts both back in finally. The file-link test instead loads
 * stored HTML and deletes the link through its menu.
 */
package app.link;

import static app.element2.EditorKit.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.element2.EditorKit;
import app.story2.StoryDocument;
import app.ui.html.TextPaneExtractor;

import app.settings2.Setting;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A web link or picture link inserted in place of the selected words of a text editor. */
class InsertLinkActionTest {

    private static JTextPane selected(String text, String words) throws Exception {
        return onEdt(() -> {
            JTextPane pane = new JTextPane();
            pane.setText(text);
            // The selection starts at the first occurrence of the words; the words must occur in
            // the text, since indexOf would otherwise give -1.
            pane.select(text.indexOf(words), text.indexOf(words) + words.length());
            return pane;
        });
    }

    private static void run(StoryDocument doc, JTextPane pane) throws Exception {
        // The pane is passed both to the action and as the event source.
        onEdt(() -> new InsertLinkAction(doc, pane).actionPerformed(new ActionEvent(pane, 0, "link")));
    }

    @Test
    void selectedWordsBecomeALinkToTheEnteredAddress() throws Exception {
        StoryDocument doc = EditorKit.project();
        JTextPane pane = selected("See the harbour site today.", "harbour site");
        try (EditorKit.DialogCloser closer = new EditorKit.DialogCloser(d -> {
            // The first text field of the prompt receives the address before OK is pressed.
            EditorKit.find(d, JTextField.class).get(0).setText("http://www.example.com/harbour");
            EditorKit.button(d, "OK").doClick();
        })) {
            run(doc, pane);
            // Exactly one dialog, the address prompt, must appear.
            assertEquals(1, closer.seen.size(), closer.seen.toString());
        }
        // The link is shown as a WebLinkLabel component inside the pane, carrying the selected
        // words as its text.
        List<WebLinkLabel> links = EditorKit.find(pane, WebLinkLabel.class);
        assertEquals(1, links.size());
        assertEquals("harbour site", links.get(0).getLinkText());
        String html = onEdt(() -> new TextPaneExtractor(pane).getFullHtml());
        // In the written HTML only the selected words are wrapped in the anchor; the words before
        // and after stay as plain text.
        assertTrue(html.contains("See the <A HREF=\"http://www.example.com/harbour\">harbour site</A> today."), html);
    }

    /** Cancelling the address prompt leaves the text as it was. */
    @Test
    void cancelledPromptKeepsTheSelectedWords() throws Exception {
        StoryDocument doc = EditorKit.project();
        JTextPane pane = selected("See the harbour site today.", "harbour site");
        try (EditorKit.DialogCloser closer = EditorKit.DialogCloser.pressing("Cancel")) {
            run(doc, pane);
        }
        // The whole document text is compared, so any removed or inserted character fails the
        // test.
        assertEquals("See the harbour site today.", onEdt(() -> pane.getDocument().getText(0, pane.getDocument().getLength())));
    }

    /** Cancelling the picture chooser of "insert picture link" leaves the text as it was. */
    @Test
    void cancelledPictureChoiceKeepsTheSelectedWords() throws Exception {
        StoryDocument doc = EditorKit.project();
        JTextPane pane = selected("See the harbour site today.", "harbour site");
        try (EditorKit.DialogCloser closer = EditorKit.DialogCloser.pressing("Cancel")) {
            onEdt(() -> new PictureLinkAction(doc, pane).actionPerformed(new ActionEvent(pane, 0, "picture")));
            // Only the file chooser should open before Cancel.
            assertEquals(1, closer.seen.size(), closer.seen.toString());
        }
        assertEquals("See the harbour site today.", onEdt(() -> pane.getDocument().getText(0, pane.getDocument().getLength())));
    }

    /** The chosen picture is copied into the project's pictures and linked in place of the selected words. */
    @Test
    void chosenPictureIsCopiedAndLinked(@TempDir Path project, @TempDir Path elsewhere) throws Exception {
        StoryDocument doc = EditorKit.project();
        Path picture = elsewhere.resolve("quay.png");
        // The picture is written to a second temp directory so that its copy into the project
        // folder can be seen separately.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture.toFile());
        JTextPane pane = selected("See the harbour site today.", "harbour site");
        String oldFolder = Setting.PROJECT_FOLDER.getString();
        // the wait cursor goes on the program's main window
        Field main = app.main.MainWindow.class.getDeclaredField("instance");
        main.setAccessible(true);
        Object oldMain = main.get(null);
        JFrame frame = EditorKit.frame();
        main.set(null, frame);
        // With the project folder pointed at the temp directory, the copy is expected at
        // project/pictures/quay.png.
        Setting.PROJECT_FOLDER.set(project.toString());
        try (EditorKit.DialogCloser closer = new EditorKit.DialogCloser(d -> {
            JFileChooser chooser = EditorKit.find(d, JFileChooser.class).get(0);
            chooser.setSelectedFile(picture.toFile());
            // approveSelection acts as if the chooser's approve button were pressed with the
            // picture selected.
            chooser.approveSelection();
        })) {
            onEdt(() -> new PictureLinkAction(doc, pane).actionPerformed(new ActionEvent(pane, 0, "picture")));
        } finally {
            Setting.PROJECT_FOLDER.set(oldFolder);
            main.set(null, oldMain);
            onEdt(frame::dispose);
        }
        assertTrue(Files.exists(project.resolve("pictures/quay.png")));
        String html = onEdt(() -> new TextPaneExtractor(pane).getFullHtml());
        // The image is written with a path relative to the project, "./pictures/quay.png", not the
        // source file's path.
        assertTrue(html.contains("See the <IMG src=\"./pictures/quay.png\""), html);
    }

    /**
     * A stored file link comes back as its link button, is written out as it was, and
     * its menu deletes it (inserting and editing file links are Windows-only and not tried here).
     */
    @Test
    void storedFileLinkIsKeptAndDeleted() throws Exception {
        JTextPane pane = onEdt(() -> new JTextPane());
        onEdt(() -> new editor.TextPaneEditorAdapter(pane).setHTMLText(
                "Check the <A HREF=\"file://notes/tides.txt\">tide table</A> first."));
        List<FileLinkButton> links = EditorKit.find(pane, FileLinkButton.class);
        assertEquals("notes/tides.txt", links.get(0).getFileName());
        String html = onEdt(() -> new TextPaneExtractor(pane).getFullHtml());
        // Extracting HTML again must give back the anchor exactly as it was loaded.
        assertTrue(html.contains("Check the <A HREF=\"file://notes/tides.txt\">tide table</A> first."), html);
        // "Check the " ends at offset 10 (index 6 of "the " plus 4), which is where the link
        // button sits.
        int at = onEdt(() -> pane.getText(0, pane.getDocument().getLength()).indexOf("the ") + 4);
        // The menu's component at index 1 is taken as the delete item; clicking it must remove the
        // button from the pane.
        onEdt(() -> ((javax.swing.JMenuItem) new FileLinkMenu(pane, "notes/tides.txt", at).getComponent(1)).doClick());
        assertEquals(0, EditorKit.find(pane, FileLinkButton.class).size());
    }
}
