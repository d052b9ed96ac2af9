/*
 * Drives a NoteEditor on the Swing event thread against a fresh project from EditorKit, then
 * inspects the note elements under the root's notes element. One test adds items through the
 * editor and checks the title, description and right-click menu. The other puts three notes
 * straight into the XML, selects the middle one through an ElementAttachedEvent, and presses
 * Delete with the confirmation answered Yes. Each opened frame is disposed in a finally block, so
 * a failed assertion leaves no window open.
 */
package story.notes;

import static app.element2.EditorKit.child;
import static app.element2.EditorKit.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.element2.EditorKit;
import app.events.ElementAttachedEvent;
import app.story2.StoryDocument;
import at.item.third.ThirdDeletableItem;

import java.util.List;

import javax.swing.JFrame;

import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/** Notes: the tab's item selector, title and text written to the project, and its right-click menu. */
class NoteEditorTest {

    @Test
    void addedItemKeepsTitleAndTextAndOffersItsMenu() throws Exception {
        StoryDocument doc = EditorKit.project();
        // The editor is built on the event thread, as Swing components require.
        NoteEditor editor = onEdt(() -> new NoteEditor(EditorKit.frame(), doc));
        JFrame shown = EditorKit.open(editor, doc);
        try {
            // addTwo leads to two notes. Only the first is checked, and its description need only
            // contain the typed words, not equal them.
            EditorKit.addTwo(editor, "First item", "Some words here.");
            List<Element> items = XmlUtils.getChildren(child(doc.getRoot(), "notes"), "note");
            assertEquals(2, items.size());
            assertEquals("First item", XmlUtils.getChildText(items.get(0), "title"));
            assertTrue(XmlUtils.getChildText(items.get(0), "description").contains("Some words here."));
            // Menu entries are compared in order.
            assertEquals(List.of("Export current Note", "Print", "Note from add-on", "Create details from prompts"), EditorKit.menu(editor));
        } finally {
            onEdt(shown::dispose);
        }
    }

    /** Delete removes the note chosen in the story tree, not the first one (shared by ideas, props, locations). */
    @Test
    void deleteRemovesTheNoteChosenInTheTree() throws Exception {
        StoryDocument doc = EditorKit.project();
        Element notes = child(doc.getRoot(), "notes");
        for (String title : List.of("Names", "Tide tables", "Boats")) {
            // The notes are appended directly into the XML before the editor exists, so the editor
            // sees all three from the start.
            XmlUtils.setText((Element) notes.appendChild(XmlUtils.createElement(notes, "note")), "title", title);
        }
        NoteEditor editor = onEdt(() -> new NoteEditor(EditorKit.frame(), doc));
        JFrame shown = EditorKit.open(editor, doc);
        EditorKit.soleSubscriber(ThirdDeletableItem.class, editor);
        try (EditorKit.DialogCloser closer = EditorKit.DialogCloser.pressing("Yes")) {
            // The selection is sent through the event bus and names the second note, Tide tables.
            onEdt(() -> EventBus.publish(new ElementAttachedEvent(XmlUtils.getChildren(notes, "note").get(1))));
            EditorKit.click(editor, "Delete");
        } finally {
            onEdt(shown::dispose);
        }
        // Only the selected note is removed, and the other two keep their order.
        assertEquals(List.of("Names", "Boats"),
                XmlUtils.getChildren(notes, "note").stream().map(n -> XmlUtils.getText(n, "title")).toList());
    }
}
