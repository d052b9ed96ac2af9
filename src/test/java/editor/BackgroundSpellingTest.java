/*
 * Types into the text pane of an EditorPanel shown in a JFrame with background spell checking
 * switched on. The misspelt words are read back from the pane's highlighter. The user dictionary
 * and spelling settings files are kept before all tests and put back after them, because the test
 * writes a spelling option. Every pane access goes through ToolsKit.onEdt.
 */
package editor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Highlighter;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import app.spellcheck.ui.SpellCheckerSettings;
import writingtools.ToolsKit;

/** An editor text pane underlines misspelt words while the writer types. */
class BackgroundSpellingTest {

    private static Runnable restore;

    @BeforeAll
    static void keepDictionaries() {
        restore = ToolsKit.keepFiles("dictionary/user.dict", "dictionary/spelling.properties");
    }

    @AfterAll
    static void restoreDictionaries() {
        restore.run();
    }

    @Test
    void typedMisspellingsAreUnderlined() throws Exception {
        ToolsKit.project("Start", "<p>Text.</p>", "<p>Scene.</p>");
        new SpellCheckerSettings().setBooleanOption("CHECK_IN_BACKGROUND_OPT", true);
        JFrame frame = new JFrame();
        JTextPane[] pane = new JTextPane[1];
        ToolsKit.onEdt(() -> {
            EditorPanel editor = new EditorPanel();
            frame.add(editor);
            frame.setSize(500, 300);
            frame.setVisible(true);
            pane[0] = editor.getTextPane();
        });
        insert(pane[0], 0, "The dgo ran awya.");
        // Both misspellings are underlined, and "The" and "ran" are not.
        assertEquals(List.of("dgo", "awya"), underlined(pane[0]));
        insert(pane[0], pane[0].getDocument().getLength(), " Then it slept.");
        // Appending correctly spelt text leaves the earlier underlines as they were.
        assertEquals(List.of("dgo", "awya"), underlined(pane[0]));
        ToolsKit.onEdt(() -> {
            try {
                // Offsets 5 and 6 hold the "go" of "dgo". Removing them leaves "d", and the two
                // single inserts below make "dog".
                pane[0].getDocument().remove(5, 2);
            } catch (BadLocationException ex) {
                throw new AssertionError(ex);
            }
        });
        insert(pane[0], 5, "o");
        insert(pane[0], 6, "g");
        // Once the word is spelt right, only "awya" stays underlined.
        assertEquals(List.of("awya"), underlined(pane[0]));
        ToolsKit.onEdt(frame::dispose);
    }

    /** Inserts as typing (one character) or pasting does, then lets the deferred recheck run. */
    private static void insert(JTextPane pane, int offset, String text) {
        ToolsKit.onEdt(() -> {
            try {
                pane.getDocument().insertString(offset, text, null);
                pane.setCaretPosition(offset + text.length());
            } catch (BadLocationException ex) {
                throw new AssertionError(ex);
            }
        });
        // The empty task is queued after the insert's own work on the event thread, so by the time
        // it has run, that work has run too.
        ToolsKit.onEdt(() -> { });
    }

    private static List<String> underlined(JTextPane pane) {
        List<String> result = new ArrayList<>();
        ToolsKit.onEdt(() -> {
            for (Highlighter.Highlight h : pane.getHighlighter().getHighlights()) {
                // Each highlight's span is cut from the pane's text, in the highlighter's order.
                result.add(pane.getText().substring(h.getStartOffset(), h.getEndOffset()));
            }
        });
        return result;
    }
}
