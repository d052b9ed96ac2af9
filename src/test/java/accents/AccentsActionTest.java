/*
 * Opens the accents dialog over a selection and checks that a letter pressed there replaces the
 * selected characters.
 */
package accents;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.ActionEvent;

import javax.swing.JTextPane;

import org.junit.jupiter.api.Test;

import writingtools.ToolsKit;

/** An accented letter picked in the accents dialog replaces the selection. */
class AccentsActionTest {

    @Test
    void pickedLetterReplacesTheSelectionAndClosingPicksNothing() {
        ToolsKit.init();
        JTextPane pane = new JTextPane();
        pane.setText("cafe au lait");
        // This selects offset 3 to 4, the "e" of "cafe".
        pane.select(3, 4);
        AccentsAction action = new AccentsAction();
        ToolsKit.run(() -> action.actionPerformed(new ActionEvent(pane, 0, "")),
                w -> ToolsKit.press(w, "\u00e9"));
        assertEquals("caf\u00e9 au lait", pane.getText());

        // This time the source is a plain Object and the dialog is closed without a press, so the
        // text must be unchanged.
        ToolsKit.run(() -> action.actionPerformed(new ActionEvent(new Object(), 0, "")));
        assertEquals("caf\u00e9 au lait", pane.getText());
    }
}
