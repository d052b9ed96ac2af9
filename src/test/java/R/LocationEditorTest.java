/*
 * Adds items through the location editor, then checks the project XML and the editor's context
 * menu. The editor is built on the event thread inside a frame that EditorKit opens, and that
 * frame is disposed on the event thread even when an assertion fails.
 */
package R;

import static app.element2.EditorKit.child;
import static app.element2.EditorKit.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.element2.EditorKit;
import app.story2.StoryDocument;

import java.util.List;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/** Locations: the tab's item selector, title and text written to the project, and its right-click menu. */
class LocationEditorTest {

    @Test
    void addedItemKeepsTitleAndTextAndOffersItsMenu() throws Exception {
        StoryDocument doc = EditorKit.project();
        LocationEditor editor = onEdt(() -> new LocationEditor(EditorKit.frame(), doc));
        JFrame shown = EditorKit.open(editor, doc);
        try {
            // After this call the locations element must hold exactly two location children, but
            // only the first is checked for the given title and text.
            EditorKit.addTwo(editor, "First item", "Some words here.");
            List<Element> items = XmlUtils.getChildren(child(doc.getRoot(), "locations"), "location");
            assertEquals(2, items.size());
            assertEquals("First item", XmlUtils.getChildText(items.get(0), "title"));
            assertTrue(XmlUtils.getChildText(items.get(0), "description").contains("Some words here."));
            // The menu is compared as an ordered list, so reordering its entries fails here.
            assertEquals(List.of("Export current Location", "Print", "Create details from prompts"), EditorKit.menu(editor));
        } finally {
            // Disposing in finally stops a failed assertion from leaving a frame open for later
            // tests.
            onEdt(shown::dispose);
        }
    }
}
