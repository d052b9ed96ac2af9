/*
 * Runs SpellCheckAction over text panes. The pane under test is passed as the event source, and
 * the assertions read back that pane's text. The check helper records each shown window. When a
 * window has a suggestions list, the helper presses the given button, and for "Change" it first
 * selects "receive". The two dictionary files are kept by ToolsKit before any test and restored
 * with the returned Runnable after all of them.
 */
package app.editor.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JList;
import javax.swing.JTextPane;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import writingtools.ToolsKit;
import writingtools.ToolsKit.Shown;

/** "Spelling checker" on the editor's text pane. */
class SpellCheckActionTest {

    private static Runnable restore;

    @BeforeAll
    static void keepDictionaries() {
        restore = ToolsKit.keepFiles("dictionary/user.dict", "dictionary/spelling.properties");
    }

    @AfterAll
    static void restoreDictionaries() {
        restore.run();
    }

    /**
     * Windows that have no JList, such as the closing message, are only recorded and no button is
     * pressed in them.
     */
    private static List<Shown> check(JTextPane pane, String buttonText) {
        ToolsKit.init();
        return ToolsKit.run(() -> new SpellCheckAction(new JTextPane(), "Spelling")
                .actionPerformed(new ActionEvent(pane, 0, "")), w -> {
                    JList<?> suggestions = ToolsKit.find(w, JList.class);
                    if (suggestions != null && buttonText.equals("Change")) {
                        suggestions.setSelectedValue("receive", false);
                    }
                    if (suggestions != null) {
                        ToolsKit.press(w, buttonText);
                    }
                });
    }

    @Test
    void aMisspeltWordIsShownWithSuggestionsAndChanged() {
        JTextPane pane = new JTextPane();
        pane.setText("I recieve letters.");
        List<Shown> shown = check(pane, "Change");
        assertEquals("I receive letters.", pane.getText());
        // Two windows appear: the suggestions window for "recieve" and the closing message.
        assertEquals(2, shown.size(), shown.toString());
        String all = shown.toString();
        assertTrue(all.contains("I recieve letters"), all);
        // The suggestion appears on a line of its own in the recorded text.
        assertTrue(all.contains("\nreceive\n"), all);
        assertTrue(all.contains("No more misspelled words"), all);
    }

    @Test
    void aWordAddedToTheDictionaryIsNotFlaggedAgain() {
        JTextPane pane = new JTextPane();
        pane.setText("The Zorblatt came.");
        // The first run adds the word to the dictionary. The second run must then find nothing, so
        // it shows one window.
        check(pane, "Add to dictionary");
        List<Shown> again = check(pane, "Ignore");
        assertEquals(1, again.size(), again.toString());
        assertTrue(again.get(0).text.toLowerCase().contains("no misspelled words"), again.get(0).text);
    }

    @Test
    void afterAChosenSuggestionTheNextWordGetsItsSuggestions() {
        JTextPane pane = new JTextPane();
        pane.setText("I recieve teh letters.");
        // The list is read right after Change is pressed. By then it must hold the suggestions for
        // the next word, "teh".
        List<Object> next = new java.util.ArrayList<>();
        ToolsKit.init();
        ToolsKit.run(() -> new SpellCheckAction(new JTextPane(), "Spelling")
                .actionPerformed(new ActionEvent(pane, 0, "")), w -> {
                    JList<?> suggestions = ToolsKit.find(w, JList.class);
                    if (suggestions != null) {
                        suggestions.setSelectedValue("receive", false);
                        ToolsKit.press(w, "Change");
                        for (int i = 0; i < suggestions.getModel().getSize(); i++) {
                            next.add(suggestions.getModel().getElementAt(i));
                        }
                    }
                });
        assertTrue(pane.getText().startsWith("I receive teh"), pane.getText());
        assertTrue(next.contains("the"), next.toString());
    }
}
