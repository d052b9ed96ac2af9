/*
 * Opens a PropEditor on a new project, clicks Add, fills the first field and the description pane,
 * then clicks Add again. It checks that two props exist, that the first holds the typed title and
 * text, and that no location was added.
 */
package ui.prop;

import static app.element2.EditorKit.onEdt;
import static org.junit.jupiter.api.Assertions.*;

import app.element2.EditorKit;
import app.story2.StoryDocument;

import java.util.List;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/** The Props tab: props are added, titled and described in the project's props list. */
class PropEditorTest {

    @Test
    void addedPropIsStoredUnderProps() throws Exception {
        StoryDocument doc = EditorKit.project();
        PropEditor editor = onEdt(() -> new PropEditor(EditorKit.frame(), doc));
        JFrame shown = EditorKit.open(editor, doc);
        try {
            EditorKit.click(editor, "Add");
            onEdt(() -> {
                EditorKit.fields(editor).get(0).setText("Silver key");
                EditorKit.textEditor(editor).getTextPane().setText("Opens the vault.");
            });
            // The second Add creates the second prop, so two are expected.
            EditorKit.click(editor, "Add");
        } finally {
            onEdt(shown::dispose);
        }
        List<Element> props = XmlUtils.getChildren(EditorKit.child(doc.getRoot(), "props"), "prop");
        assertEquals(2, props.size());
        assertEquals("Silver key", XmlUtils.getChildText(props.get(0), "title"));
        assertTrue(XmlUtils.getChildText(props.get(0), "description").contains("Opens the vault."));
        // Props must not end up in the locations list.
        assertEquals(0, XmlUtils.getChildren(EditorKit.child(doc.getRoot(), "locations"), "location").size());
    }
}
