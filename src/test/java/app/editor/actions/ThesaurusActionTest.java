package app.editor.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTextPane;

import org.junit.jupiter.api.Test;

import actions.ActionSet;
import app.context.AppPaths;
import app.editor.menu.ProofingMenuBuilder;
import app.lookup.synonym.SynonymPopup;
import mru.MRUEntries;
import writingtools.ToolsKit;
import writingtools.ToolsKit.Shown;

/** The thesaurus dialog (look-up and history) and the editor Tools menu's quick synonym replacement. */
class ThesaurusActionTest {

    @Test
    void dialogLooksUpTheSelectedWord() {
        JTextPane pane = new JTextPane();
        pane.setText("A big dog.");
        // The selection 2 to 5 is "big".
        pane.select(2, 5);
        ToolsKit.init();
        // The history is cleared so that the history menu can hold only the word looked up here.
        new MRUEntries("THESAURUS_WORD", 20).removeEntries("THESAURUS_WORD_"); // an empty history
        List<List<Shown>> runs = new ArrayList<>();
        List<String> history = new ArrayList<>();
        // The callback walks the dialog's menu bar and records each item as "Menu/Item".
        ToolsKit.withMainFrame(() -> runs.add(ToolsKit.run(() -> new ThesaurusAction(new JTextPane())
                .actionPerformed(new ActionEvent(pane, 0, "")),
                w -> menuTexts(ToolsKit.find(w, JMenuBar.class), history))));
        List<Shown> shown = runs.get(0);
        assertEquals(1, shown.size(), shown.toString());
        // The looked-up word shows up in the Words menu.
        assertTrue(history.contains("Words/big"), history.toString());
        assertTrue(shown.get(0).text.contains("Adjective: big  1. Above average in size"), shown.get(0).text);
    }

    /**
     * A JMenu is also a JMenuItem, so each menu is recorded itself and then walked. Only the
     * direct parent menu's text is used as a prefix, and top-level items get no prefix.
     */
    private static void menuTexts(Container menu, List<String> out) {
        Component[] items = menu instanceof JMenu ? ((JMenu) menu).getMenuComponents() : menu.getComponents();
        for (Component item : items) {
            if (item instanceof JMenuItem) {
                out.add((menu instanceof JMenu ? ((JMenu) menu).getText() + "/" : "") + ((JMenuItem) item).getText());
            }
            if (item instanceof JMenu) {
                menuTexts((JMenu) item, out);
            }
        }
    }

    @Test
    void synonymPickedInTheToolsMenuReplacesTheWordAtTheCaret() {
        ToolsKit.project("Start", "<p>Text.</p>", "<p>Scene.</p>");
        JTextPane pane = new JTextPane();
        pane.setText("A big dog.");
        // Caret 3 is inside "big" (2 to 5), and nothing is selected.
        pane.setCaretPosition(3);
        ToolsKit.onEdt(() -> {
            // The editor actions are bound to this pane, the proofing menu is built and given the
            // chapter, and refreshSuggestions fills the SynonymPopup for the word at the caret.
            ActionSet actions = AppPaths.getActionSet();
            actions.addEditorActions(pane);
            ProofingMenuBuilder builder = new ProofingMenuBuilder();
            builder.bindActions(actions);
            JMenu menu = new JMenu("Editor Tools");
            builder.buildProofingMenu(menu, actions);
            builder.setElement(ToolsKit.firstChapter().getElement());
            builder.refreshSuggestions();
            SynonymPopup synonyms = ToolsKit.find(menu.getPopupMenu(), SynonymPopup.class);
            JList<String> list = synonyms.getList();
            list.setSelectedValue("large", false);
            // A double click on the chosen synonym replaces the word.
            list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 2, false));
        });
        assertEquals("A large dog.", pane.getText());
    }
}
