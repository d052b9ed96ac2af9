/*
 * Drives the note add-on in two ways. First its action is fired and the one message box it raises
 * is read. Then the add-on dialog and its controller are wired directly on the event thread, and a
 * section and its items are ticked until the controller yields the note text.
 */
package Y.addon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import app.addon.AddonKit;
import language.ResourceStrings;

/** A note from a background add-on (the shipped Medieval Village add-on). */
class NoteAddOnControllerTest {

    @Test
    void lockedProgramRefusesTheAddOnNote() {
        // AddonKit.run records one "title: texts" entry per dialog and closes each one, so the
        // locked case must show exactly one box.
        List<String> shown = AddonKit.run(() -> new NoteAddOnAction(null).actionPerformed(null));
        assertEquals(1, shown.size());
        assertTrue(shown.get(0).contains("writers can use the add-ons"), shown.get(0));
    }

    @Test
    void tickedSectionsItemsMakeTheNoteText() {
        // A one-slot array, because the event-thread lambda cannot assign a local variable.
        String[] text = new String[1];
        AddonKit.onEdt(() -> {
            AddOnDialog view = new AddOnDialog();
            NoteAddOnController controller = new NoteAddOnController(new AddOnModel(), view);
            List<JTable> tables = AddonKit.all(view, JTable.class);
            JTable sections = tables.get(0);
            assertEquals("People", sections.getValueAt(0, 1).toString());
            sections.setValueAt(Boolean.TRUE, 0, 0);
            // Opening and then stopping an edit on the already-set cell sends the change through
            // the table's cell editor as well as the model.
            sections.editCellAt(0, 0);
            sections.getCellEditor().stopCellEditing();
            // Ticking the "People" section fills the items table with three rows.
            assertEquals(3, tables.get(1).getRowCount());
            AddonKit.press(view, ResourceStrings.getString("SELECT ALL ITEMS"));
            text[0] = controller.getSelectedText();
            view.getDialog().dispose();
        });
        assertTrue(text[0].contains("text created from addon: Medieval Village"), text[0]);
        assertTrue(text[0].contains("The miller ground the village corn"), text[0]);
        // Text that the chosen items should not produce must be absent.
        assertFalse(text[0].contains("Most houses had one room"), text[0]);
    }
}
