/*
 * Checks the find and replace bars against one chapter whose description is "The cat sat. A
 * <B>cat</B> ran.", shown in the editor with its offsets counting only the text, not the tags.
 * Each test opens a bar by performing the editor's menu key on the pane, sets the texts, and
 * clicks buttons on the event thread. It then reads back either the pane's highlights or the
 * chapter's saved description. A DialogCloser disposes the message boxes a search raises and
 * records their text.
 */
package app.editor.find;

import static editor.EditorTestKit.*;
import static org.junit.jupiter.api.Assertions.*;

import actions.MenuAction;
import app.story2.StoryDocument;
import editor.DocumentEditorPanel;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/** The find bar and the find-and-replace bar over the current text, opened by the editor's actions. */
class FindBarsTest {

    private Element chapter;
    private DocumentEditorPanel editor;
    private JTextPane pane;
    private FindPanel findBar;
    private ReplacePanel replaceBar;

    /**
     * Built inside onEdt because Swing components must be created and changed on the event thread;
     * validate lays out the added row of bars.
     */
    @BeforeEach
    void open() throws Exception {
        StoryDocument doc = project();
        chapter = chapter(doc);
        XmlUtils.setText(chapter, "description", "The cat sat. A <B>cat</B> ran.");
        editor = editor(doc);
        pane = editor.getTextPane();
        onEdt(() -> {
            findBar = new FindPanel();
            replaceBar = new ReplacePanel();
            // Both bars start hidden, so the visibility asserts show that the find and replace
            // actions themselves make them visible.
            findBar.setVisible(false);
            replaceBar.setVisible(false);
            JPanel bars = new JPanel();
            bars.add(findBar);
            bars.add(replaceBar);
            editor.getParent().add(bars, java.awt.BorderLayout.SOUTH);
            editor.getParent().validate();
        });
    }

    @AfterEach
    void close() throws Exception {
        dispose(editor);
    }

    /**
     * Runs doClick through onEdt so the button's listeners run on the event thread.
     */
    private void click(JPanel bar, String name) throws Exception {
        onEdt(() -> button(bar, name).doClick());
    }

    /** Find shows the bar; Next selects each match in turn; past the last one a message says so. */
    @Test
    void findBarSelectsEachMatch() throws Exception {
        perform(pane, MenuAction.find.getKey());
        assertTrue(onEdt(() -> findBar.isVisible()));
        onEdt(() -> {
            findBar.setFindText("cat");
            pane.setCaretPosition(0);
        });
        // Offsets count the text without tags: "The cat sat. " takes 13 characters and "A " two
        // more, so the matches start at 4 and 15.
        click(findBar, FindPanel.NEXT);
        assertEquals(4, mark());
        click(findBar, FindPanel.NEXT);
        assertEquals(15, mark());
        // The third Next goes past the last match. The DialogCloser closes its message box and
        // records the text in seen, and settle lets the queued dialog appear before the check.
        try (DialogCloser closer = new DialogCloser()) {
            click(findBar, FindPanel.NEXT);
            settle();
            assertTrue(closer.seen.toString().contains("No next match for 'cat'"), closer.seen.toString());
        }
    }

    /** Start of the search mark in the pane, the only highlight there. */
    private int mark() throws Exception {
        // Expects exactly one highlight, three characters long like "cat", so each Next must
        // replace the previous mark rather than add another.
        Highlighter.Highlight[] marks = onEdt(() -> pane.getHighlighter().getHighlights());
        assertEquals(1, marks.length);
        assertEquals(3, marks[0].getEndOffset() - marks[0].getStartOffset());
        return marks[0].getStartOffset();
    }

    /** An empty find text disables the search buttons. */
    @Test
    void emptyFindTextDisablesSearch() throws Exception {
        perform(pane, MenuAction.find.getKey());
        // Clearing the text must disable both Next and Previous; Previous is found through the
        // PREVIOUS_NAME constant.
        onEdt(() -> findBar.setFindText(""));
        assertFalse(onEdt(() -> button(findBar, FindPanel.NEXT).isEnabled()));
        assertFalse(onEdt(() -> button(findBar, FindPanel.PREVIOUS_NAME).isEnabled()));
    }

    /** Marking a match leaves other marks (the spelling checker's) in place. */
    @Test
    void searchMarksLeaveOtherHighlights() throws Exception {
        Highlighter.HighlightPainter spelling = new DefaultHighlighter.DefaultHighlightPainter(Color.PINK);
        perform(pane, MenuAction.find.getKey());
        onEdt(() -> {
            // A pink mark over "The" plays the spelling checker's. The lambda returns null so that
            // it is a Callable, not a Runnable.
            pane.getHighlighter().addHighlight(0, 3, spelling);
            findBar.setFindText("cat");
            pane.setCaretPosition(0);
            return null;
        });
        click(findBar, FindPanel.NEXT);
        click(findBar, FindPanel.NEXT);
        Highlighter.Highlight[] marks = onEdt(() -> pane.getHighlighter().getHighlights());
        // After two Next clicks exactly two highlights remain: the pink one and one search mark.
        // So marking removes only its own earlier mark.
        assertEquals(2, marks.length);
        assertTrue(java.util.Arrays.stream(marks).anyMatch(h -> h.getPainter() == spelling));
    }

    /** Replace shows the bar; Replace All changes every match, keeps the formatting and reports the count. */
    @Test
    void replaceAllChangesEveryMatch() throws Exception {
        perform(pane, MenuAction.replace.getKey());
        assertTrue(onEdt(() -> replaceBar.isVisible()));
        onEdt(() -> {
            replaceBar.setFindText("cat");
            replaceBar.setReplacementText("dog");
        });
        click(replaceBar, ReplacePanel.REPLACE_ALL_NAME);
        // saveFields writes the pane back into the chapter element, which description reads; the
        // pane itself is not checked.
        onEdt(() -> editor.saveFields());
        // The B tags still surround the replaced word, so the replacement keeps the formatting of
        // the text it changes.
        assertEquals("The dog sat. A <B>dog</B> ran.", description(chapter));
        assertTrue(find(replaceBar, JLabel.class).stream().anyMatch(l -> "Replaced: 2 items".equals(l.getText())));
    }

    /** With whole words, Replace from inside a word leaves that word's end alone. */
    @Test
    void wholeWordReplaceSkipsTheEndOfAWord() throws Exception {
        perform(pane, MenuAction.replace.getKey());
        onEdt(() -> {
            replaceBar.setFindText("at");
            replaceBar.setReplacementText("og");
            button(replaceBar, ReplacePanel.WHOLE_WORDS_NAME).setSelected(true);
            // Caret 5 is inside the first "cat" (c at 4), so the first "at" found from there is
            // that word's end. With whole words set, no "at" in this text stands alone, so the
            // text stays unchanged and the message box that follows is closed.
            pane.setCaretPosition(5);
        });
        try (DialogCloser closer = new DialogCloser()) {
            click(replaceBar, ReplacePanel.REPLACE_NAME);
            settle();
        }
        onEdt(() -> editor.saveFields());
        assertEquals("The cat sat. A <B>cat</B> ran.", description(chapter));
    }
}
