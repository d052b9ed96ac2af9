package app.unicode;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.ActionEvent;

import javax.swing.JSpinner;
import javax.swing.JTextPane;

import org.junit.jupiter.api.Test;

import writingtools.ToolsKit;

/** J20: a character picked on a page of the Unicode dialog goes in at the caret. */
class UnicodeInsertActionTest {

    @Test
    void characterFromTheChosenPageIsInsertedAtTheCaret() {
        ToolsKit.init();
        JTextPane pane = new JTextPane();
        pane.setText("ab");
        pane.setCaretPosition(1);
        ToolsKit.run(() -> new UnicodeInsertAction().actionPerformed(new ActionEvent(pane, 0, "")), w -> {
            ToolsKit.find(w, JSpinner.class).setValue(1);
            ToolsKit.press(w, "\u0101");
        });
        assertEquals("a\u0101b", pane.getText());
    }
}
