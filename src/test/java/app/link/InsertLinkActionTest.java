package app.link;

import static app.element2.EditorKit.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.element2.EditorKit;
import app.story2.StoryDocument;
import app.ui.html.TextPaneExtractor;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.junit.jupiter.api.Test;

/** Map C2 J22-J23: a web link or picture link inserted in place of the selected words of a text editor. */
class InsertLinkActionTest {

    private static JTextPane selected(String text, String words) throws Exception {
        return onEdt(() -> {
            JTextPane pane = new JTextPane();
            pane.setText(text);
            pane.select(text.indexOf(words), text.indexOf(words) + words.length());
            return pane;
        });
    }

    private static void run(StoryDocument doc, JTextPane pane) throws Exception {
        onEdt(() -> new InsertLinkAction(doc, pane).actionPerformed(new ActionEvent(pane, 0, "link")));
    }

    @Test
    void selectedWordsBecomeALinkToTheEnteredAddress() throws Exception {
        StoryDocument doc = EditorKit.project();
        JTextPane pane = selected("See the harbour site today.", "harbour site");
        try (EditorKit.DialogCloser closer = new EditorKit.DialogCloser(d -> {
            EditorKit.find(d, JTextField.class).get(0).setText("http://www.example.com/harbour");
            EditorKit.button(d, "OK").doClick();
        })) {
            run(doc, pane);
            assertEquals(1, closer.seen.size(), closer.seen.toString());
        }
        List<WebLinkLabel> links = EditorKit.find(pane, WebLinkLabel.class);
        assertEquals(1, links.size());
        assertEquals("harbour site", links.get(0).getLinkText());
        String html = onEdt(() -> new TextPaneExtractor(pane).getFullHtml());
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
        assertEquals("See the harbour site today.", onEdt(() -> pane.getDocument().getText(0, pane.getDocument().getLength())));
    }

    /** Map C2 J23: cancelling the picture chooser of "insert picture link" leaves the text as it was. */
    @Test
    void cancelledPictureChoiceKeepsTheSelectedWords() throws Exception {
        StoryDocument doc = EditorKit.project();
        JTextPane pane = selected("See the harbour site today.", "harbour site");
        try (EditorKit.DialogCloser closer = EditorKit.DialogCloser.pressing("Cancel")) {
            onEdt(() -> new PictureLinkAction(doc, pane).actionPerformed(new ActionEvent(pane, 0, "picture")));
            assertEquals(1, closer.seen.size(), closer.seen.toString());
        }
        assertEquals("See the harbour site today.", onEdt(() -> pane.getDocument().getText(0, pane.getDocument().getLength())));
    }
}
