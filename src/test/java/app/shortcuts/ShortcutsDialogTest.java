/*
 * Opens the keyboard shortcuts dialog and copies every table row as a pair of description and
 * keys. It then checks three things: the row count equals the number of MenuAction values, the
 * rows are sorted by description ignoring case, and the save action appears with its tooltip as
 * the description.
 */
package app.shortcuts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import actions.MenuAction;
import app.main.ShellFixture;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** Help > Show keyboard shortcuts: one row per menu action, sorted by description. */
class ShortcutsDialogTest {

    @Test
    void listsEveryActionWithItsKeysSortedByDescription() throws Exception {
        List<String[]> rows = new ArrayList<>();
        // The callback runs on the dialog when it appears; it reads columns 0 and 1 of each row
        // and then disposes the dialog so the action returns.
        try (ShellFixture.DialogCloser closer = new ShellFixture.DialogCloser(d -> {
            JTable table = ShellFixture.find(d, JTable.class).get(0);
            for (int r = 0; r < table.getRowCount(); r++) {
                rows.add(new String[] {(String) table.getValueAt(r, 0), (String) table.getValueAt(r, 1)});
            }
            d.dispose();
        })) {
            ShellFixture.onEdt(() -> new ShowShortcutsAction().actionPerformed(null));
            // Exactly one dialog, titled "Keyboard Shortcuts", must have appeared.
            assertEquals(List.of("Keyboard Shortcuts"), closer.seen);
        }
        assertEquals(MenuAction.values().length, rows.size());
        // Each description must compare less than or equal to the next one, ignoring case.
        for (int r = 1; r < rows.size(); r++) {
            assertTrue(rows.get(r - 1)[0].compareToIgnoreCase(rows.get(r)[0]) <= 0, rows.get(r)[0]);
        }
        // No description may contain the word "tooltip" in any case.
        assertTrue(rows.stream().noneMatch(row -> row[0].toLowerCase().contains("tooltip")));
        String saveTip = MenuAction.saveProject.getToolTipText();
        // The description column holds an action's tooltip text, and the keys column holds its
        // shortcut text.
        assertTrue(rows.stream().anyMatch(row -> row[0].equals(saveTip) && row[1].equals(MenuAction.saveProject.getShortcutText())));
    }
}
