/*
 * Drives the back matter editor through the shared EditorKit helpers. It builds a blank project
 * and the editor on the event thread, shows the editor in a frame and adds two items. It then
 * reads the project's XML to check that the first item's title and text were stored as matterItem
 * children of backMatter, and compares the editor's right-click menu labels. The frame is disposed
 * in a finally block so that a failed assertion does not leave a window open.
 */
package app.matter.back;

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

/** Back matter: the tab's item selector, title and text written to the project, and its right-click menu. */
class BackMatterEditorTest {

    @Test
    void addedItemKeepsTitleAndTextAndOffersItsMenu() throws Exception {
        StoryDocument doc = EditorKit.project();
        BackMatterEditor editor = onEdt(() -> new BackMatterEditor(EditorKit.frame(), doc));
        JFrame shown = EditorKit.open(editor, doc);
        try {
            EditorKit.addTwo(editor, "First item", "Some words here.");
            List<Element> items = XmlUtils.getChildren(child(doc.getRoot(), "backMatter"), "matterItem");
            // The count of 2 is checked before looking at the first item alone. The description is
            // checked with contains rather than equals, so other content stored around the typed
            // words does not fail the test.
            assertEquals(2, items.size());
            assertEquals("First item", XmlUtils.getChildText(items.get(0), "title"));
            assertTrue(XmlUtils.getChildText(items.get(0), "description").contains("Some words here."));
            assertEquals(List.of("Export current Back matter item", "Print", "Completion Status"), EditorKit.menu(editor));
        } finally {
            onEdt(shown::dispose);
        }
    }
}
