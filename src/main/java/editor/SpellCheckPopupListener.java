/*
 * Mouse listener that opens the background spell checker's suggestion menu over a misspelled word.
 * The popup trigger is tested on press, release and click, because platforms differ in which of
 * these events carries it. After the menu is shown, the caret moves to the character under the
 * pointer.
 */
package editor;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JPopupMenu;
import javax.swing.JTextPane;
import javax.swing.plaf.TextUI;

import app.spellcheck.ui.BackgroundSpellChecker;

public class SpellCheckPopupListener implements MouseListener {

    private final BackgroundSpellChecker checker;

    public SpellCheckPopupListener(BackgroundSpellChecker backgroundChecker) {
        this.checker = backgroundChecker;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        showPopupIfTriggered(e);
    }

    @Override
    public void mousePressed(MouseEvent e) {
        showPopupIfTriggered(e);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        showPopupIfTriggered(e);
    }

    @Override
    public void mouseEntered(MouseEvent me) {
    }

    @Override
    public void mouseExited(MouseEvent me) {
    }

    private void showPopupIfTriggered(MouseEvent e) {
        if (checker != null && e.isPopupTrigger()) {
            // The cast requires the listener to be attached to a JTextPane.
            JTextPane textPane = (JTextPane) e.getComponent();
            Point pt = new Point(e.getX(), e.getY());
            if (checker.isMisspelledAt(pt)) {
                // The three strings are the menu labels for ignoring, adding and the
                // empty-suggestion case.
                JPopupMenu popup = checker.createPopupMenu(pt.x, pt.y, "Ignore All", "Add",
                        "(No suggestions)");
                if (popup != null) {
                    // Shown 10 pixels below the click, so the menu does not cover the word.
                    popup.show(textPane, pt.x, pt.y + 10);
                    textPane.setCaretPosition(pointToOffset(textPane, pt));
                }
            }
        }
    }

    private int pointToOffset(JTextPane textPane, Point point) {
        TextUI textUI = textPane.getUI();
        // Converts the pointer position in view coordinates to a character offset in the document
        // model.
        return textUI.viewToModel(textPane, point);
    }
}
