/*
 * Runs the Clichés action on a one-chapter project built by ToolsKit.project. Publishing an
 * ElementHolder on the EventBus selects the chapter before the action runs. ToolsKit.run collects
 * the dialogs that are shown and lets a callback act on the open window. Choosing a row in the
 * results table is expected to publish FoundElementHolder events that carry where the phrase sits
 * in the text.
 */
package app.ui.cliche;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.junit.jupiter.api.Test;

import app.events.FoundElementHolder;
import editor.ElementHolder;
import writingtools.ToolsKit;
import writingtools.ToolsKit.Shown;

/** The Critiques menu's "Clichés" on the section in the editor. */
class ClichesActionTest {

    @Test
    void listsTheClicheAndChoosingItPointsTheEditorAtIt() {
        String text = "He said it was a piece of cake. Then he went home.";
        ToolsKit.project("Start", "<p>" + text + "</p>", "<p>Scene.</p>");
        ClichesAction action = new ClichesAction();
        List<FoundElementHolder> found = new ArrayList<>();
        // EventBus subscriptions are global, so the listener is removed right after the run to
        // keep later tests from adding to this list.
        EventSubscriber<FoundElementHolder> listener = found::add;
        EventBus.subscribe(FoundElementHolder.class, listener);
        List<Shown> shown = ToolsKit.run(() -> {
            EventBus.publish(new ElementHolder(ToolsKit.firstChapter().getElement()));
            action.actionPerformed(null);
        }, w -> {
            JTable table = ToolsKit.find(w, JTable.class);
            // Selecting the phrase cell of the first row is what sends the location of that
            // phrase.
            table.changeSelection(0, ClicheTableModel.COLUMN_PHRASE, false, false);
        });
        EventBus.unsubscribe(FoundElementHolder.class, listener);

        assertEquals(1, shown.size(), shown.toString());
        assertTrue(shown.get(0).title.contains("'Start'"), shown.get(0).title);
        assertTrue(shown.get(0).text.contains("'a piece of cake'"), shown.get(0).text);
        assertFalse(found.isEmpty());
        for (FoundElementHolder holder : found) {
            // The location is an offset in the plain paragraph text: "He said it was a " is 17
            // characters, so each event must point at 17.
            assertEquals(text.indexOf("a piece of cake"), holder.getFound().getLocation());
        }
    }

    @Test
    void textWithoutClichesOnlySaysSo() {
        ToolsKit.project("Plain", "<p>The dog slept by the fire.</p>", "<p>Scene.</p>");
        ClichesAction action = new ClichesAction();
        List<Shown> shown = ToolsKit.run(() -> {
            EventBus.publish(new ElementHolder(ToolsKit.firstChapter().getElement()));
            action.actionPerformed(null);
        });
        assertEquals(1, shown.size(), shown.toString());
        assertTrue(shown.get(0).text.contains("No cliches found in 'Plain'"), shown.get(0).text);
    }
}
