/*
 * Opens the Unicode insert dialog for a text pane, passed as the ActionEvent source, and works it
 * through ToolsKit.run's window callback. The page is chosen with the JSpinner and a character
 * button is pressed by its label. Page buttons are found by tooltip text looked up in
 * ResourceStrings, so the test follows the language file.
 */
package app.unicode;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JSpinner;
import javax.swing.JTextPane;

import language.ResourceStrings;
import org.junit.jupiter.api.Test;
import testkit.Components;

import writingtools.ToolsKit;

/** A character picked on a page of the Unicode dialog goes in at the caret. */
class UnicodeInsertActionTest {

    @Test
    void characterFromTheChosenPageIsInsertedAtTheCaret() {
        ToolsKit.init();
        JTextPane pane = new JTextPane();
        pane.setText("ab");
        // The caret sits between "a" and "b", so the character must land at offset 1.
        pane.setCaretPosition(1);
        ToolsKit.run(() -> new UnicodeInsertAction().actionPerformed(new ActionEvent(pane, 0, "")), w -> {
            ToolsKit.find(w, JSpinner.class).setValue(1);
            ToolsKit.press(w, "\u0101");
        });
        assertEquals("a\u0101b", pane.getText());
    }

    @Test
    void pageButtonsHaveASizeAndNextTurnsThePage() {
        ToolsKit.init();
        ToolsKit.run(() -> new UnicodeInsertAction().actionPerformed(new ActionEvent(new JTextPane(), 0, "")), w -> {
            JButton previous = pageButton(w, "PREVIOUS SET OF UNICODE CHARACTERS");
            JButton next = pageButton(w, "NEXT SET OF UNICODE CHARACTERS");
            // The product is above zero only if both buttons have a non-zero width and a non-zero
            // height.
            assertTrue(previous.getWidth() * previous.getHeight() * next.getWidth() * next.getHeight() > 0,
                    previous.getSize() + " " + next.getSize());
            next.doClick();
            assertEquals(1, ToolsKit.find(w, JSpinner.class).getValue());
        });
    }

    private static JButton pageButton(Window w, String key) {
        return Components.findAll(w, JButton.class).stream()
                .filter(b -> ResourceStrings.getString(key).equals(b.getToolTipText())).findFirst().get();
    }
}
