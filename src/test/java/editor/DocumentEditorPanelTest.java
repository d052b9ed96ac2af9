package editor;

import static editor.EditorTestKit.*;
import static org.junit.jupiter.api.Assertions.*;

import actions.MenuAction;
import app.story2.StoryDocument;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JTextPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/** The embedded text editor: text typed, saved as markup, undone, copied and pasted. */
class DocumentEditorPanelTest {

    private StoryDocument doc;
    private Element chapter;
    private DocumentEditorPanel editor;
    private JTextPane pane;

    @BeforeEach
    void open() throws Exception {
        doc = project();
        chapter = chapter(doc);
        editor = editor(doc);
        pane = editor.getTextPane();
    }

    @AfterEach
    void close() throws Exception {
        dispose(editor);
    }

    /** Typed characters reach the element on a shortcut key; undo and redo work on the pane. */
    @Test
    void typedTextIsSavedOnAShortcutKeyAndUndoTakesItBack() throws Exception {
        type(pane, "Hi");
        press(pane, KeyEvent.VK_HOME, 0);
        assertEquals("Hi", description(chapter));
        perform(pane, MenuAction.undo.getKey());
        assertFalse(onEdt(() -> editor.getPlainText()).contains("Hi"));
        perform(pane, MenuAction.redo.getKey());
        assertEquals("Hi", onEdt(() -> editor.getPlainText()).trim());
    }

    /** Markup with formatting, an element link, web, picture and file links and special characters survives load and save. */
    @Test
    void markupRoundTripKeepsLinksAndSpecialCharacters() throws Exception {
        String zoe = XmlUtils.getText((Element) doc.getRoot().getElementsByTagName("character").item(0), "id");
        String markup = "Plain <B>bold</B> a &lt;b&gt; é ñ \u2014 <CHARACTER>" + zoe + "</CHARACTER> see "
                + "<A HREF=\"http://example.com/\">site</A> pic <IMG src=\"/tmp/p.png\"  ALT=\"Link to picture 'p.png'\"> end\n"
                + "Line <span style=\"color :#FF0000\">red</span>";
        XmlUtils.setText(chapter, "description", markup);
        onEdt(() -> {
            editor.setElement(chapter);
            editor.saveFields();
        });
        assertEquals(markup, description(chapter));
        assertTrue(onEdt(() -> editor.getPlainText()).startsWith("Plain bold a <b> é ñ \u2014"));
    }

    /** Select all + copy (from offset 0) and paste at the end doubles the formatted text; cut removes. */
    @Test
    void copyFromTheStartPasteAndCutKeepMarkup() throws Exception {
        XmlUtils.setText(chapter, "description", "a <B>b</B>");
        onEdt(() -> {
            editor.setElement(chapter);
            pane.select(0, pane.getDocument().getLength());
        });
        perform(pane, MenuAction.copy.getKey());
        onEdt(() -> pane.setCaretPosition(pane.getDocument().getLength()));
        perform(pane, MenuAction.paste.getKey());
        onEdt(() -> editor.saveFields());
        assertEquals("a <B>b</B>a <B>b</B>", description(chapter));
        onEdt(() -> pane.select(0, 2));
        perform(pane, MenuAction.cut.getKey());
        onEdt(() -> editor.saveFields());
        assertEquals("<B>b</B>a <B>b</B>", description(chapter));
    }

    /** Saving (XmlBean.setText) does not push the text back into the pane: caret and undo history stay. */
    @Test
    void savingKeepsCaretAndUndoHistory() throws Exception {
        type(pane, "abcdef");
        onEdt(() -> pane.setCaretPosition(3));
        press(pane, KeyEvent.VK_ALT, InputEvent.ALT_DOWN_MASK);
        assertEquals("abcdef", description(chapter));
        assertEquals(3, onEdt(() -> pane.getCaretPosition()));
        assertTrue(onEdt(() -> ((EditorPanel) editor.getEditorPane()).getUndoManager().canUndo()));
    }

    /** The full-screen editor edits the element's title and text and writes them back on close. */
    @Test
    void fullScreenEditorWritesTitleAndTextBackOnClose() throws Exception {
        XmlUtils.setText(chapter, "description", "old");
        onEdt(() -> editor.setElement(chapter));
        try (DialogCloser closer = new DialogCloser(d -> {
            DocumentEditorPanel inner = find(d, DocumentEditorPanel.class).get(0);
            inner.setText("new <I>words</I>");
            d.dispatchEvent(new java.awt.event.WindowEvent(d, java.awt.event.WindowEvent.WINDOW_CLOSING));
        })) {
            perform(pane, MenuAction.fullScreenEditor.getKey());
            settle();
            assertEquals(1, closer.seen.size(), closer.seen.toString());
        }
        assertEquals("new <I>words</I>", description(chapter));
    }

    /** Word count on a chapter's text opens the statistics dialog. */
    @Test
    void wordCountOfAChapterShowsStatistics() throws Exception {
        try (DialogCloser closer = new DialogCloser()) {
            perform(pane, MenuAction.wordCount.getKey());
            settle();
            assertEquals(1, closer.seen.size(), closer.seen.toString());
            assertTrue(closer.seen.get(0).toLowerCase().contains("statistic"), closer.seen.toString());
        }
    }

    /** The selection made in an element's text comes back when the element is opened again. */
    @Test
    void selectionIsRestoredWhenTheElementIsOpenedAgain() throws Exception {
        XmlUtils.setText(chapter, "description", "one two three");
        onEdt(() -> {
            editor.setElement(chapter);
            pane.select(4, 7);
        });
        press(pane, KeyEvent.VK_SHIFT, InputEvent.SHIFT_DOWN_MASK);
        DocumentEditorPanel other = editor(doc);
        try {
            assertEquals("two", onEdt(() -> other.getTextPane().getSelectedText()));
        } finally {
            dispose(other);
        }
    }

    /** Opening an element keeps text that ends in a link or a one-letter run (loading saved it only in part). */
    @Test
    void openingKeepsALinkOrLetterAtTheEnd() throws Exception {
        String zoe = XmlUtils.getText((Element) doc.getRoot().getElementsByTagName("character").item(0), "id");
        for (String markup : new String[] {"see <CHARACTER>" + zoe + "</CHARACTER>", "plan <B>B</B>"}) {
            XmlUtils.setText(chapter, "description", markup);
            onEdt(() -> editor.setElement(chapter));
            assertEquals(markup, description(chapter));
            assertEquals(markup, onEdt(() -> editor.getText()));
        }
    }

    /** Opening an element again adds no blank line after a centred last line. */
    @Test
    void reopeningKeepsACentredLastLine() throws Exception {
        String markup = "text\n<div align=\"center\">The End</div>";
        XmlUtils.setText(chapter, "description", markup);
        for (int i = 0; i < 3; i++) {
            onEdt(() -> editor.setElement(chapter));
        }
        assertEquals(markup, description(chapter));
    }
}
