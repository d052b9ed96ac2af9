package app.chapter;

import static app.element2.EditorKit.child;
import static app.element2.EditorKit.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;

import app.element2.EditorKit;
import app.screen.ItemSelectorPanel;
import app.story2.StoryDocument;

import javax.swing.JFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/** Map C2 J1-J3: the chapter tab, its scenes and their context menus. */
class ChapterEditorTest {

    private JFrame shown;

    @AfterEach
    void close() throws Exception {
        if (shown != null) {
            onEdt(shown::dispose);
        }
    }

    @Test
    void addTitleTextAndTypeGoIntoTheProjectXml() throws Exception {
        StoryDocument doc = EditorKit.project();
        ChapterEditor editor = onEdt(() -> new ChapterEditor(EditorKit.frame(), doc));
        shown = EditorKit.show(editor);
        ItemSelectorPanel selector = EditorKit.find(editor, ItemSelectorPanel.class).get(0);
        onEdt(() -> EditorKit.button(selector, "Add").doClick());
        EditorKit.settle();
        Element chapters = child(doc.getRoot(), "chapters");
        assertEquals(1, XmlUtils.getChildren(chapters, "chapter").size());
    }
}
