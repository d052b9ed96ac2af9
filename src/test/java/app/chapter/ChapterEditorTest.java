/*
 * Drives the chapter tab inside a shown frame and checks what reaches the project XML. Each test
 * gets a new project and editor with scene previews switched on, and the frame is disposed
 * afterwards. Widget work goes through onEdt so Swing is touched on the event thread. The tests
 * cover adding chapters with title, type and text, deleting a blank chapter without a question,
 * and asking before deleting one with text. They also cover the previews of neighbouring scenes
 * and the options menus of the chapter and scene editors.
 */
package app.chapter;

import static app.element2.EditorKit.child;
import static app.element2.EditorKit.click;
import static app.element2.EditorKit.onEdt;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.element2.EditorKit;
import app.scene.SceneEditorPanel;
import app.settings2.Setting;
import app.story2.StoryDocument;


import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/** The chapter tab, the scenes of a chapter and their context menus. */
class ChapterEditorTest {

    private StoryDocument doc;
    private ChapterEditor editor;
    private JFrame shown;

    @BeforeEach
    void open() throws Exception {
        // the scene editor lays out its preview rows when it is built
        Setting.SHOW_SCENE_PREVIEW.set(true);
        // A new project per test, so chapter counts start from the same state.
        doc = EditorKit.project();
        editor = onEdt(() -> new ChapterEditor(EditorKit.frame(), doc));
        // The frame that open returns is kept so that close can dispose it.
        shown = EditorKit.open(editor, doc);
    }

    @AfterEach
    void close() throws Exception {
        onEdt(shown::dispose);
    }

    /**
     * Reads the chapter elements straight from the project XML, so the assertions check what was
     * stored rather than what the widgets show.
     */
    private List<Element> chapters() {
        return XmlUtils.getChildren(child(doc.getRoot(), "chapters"), "chapter");
    }

    @Test
    void addTitleTypeAndTextGoIntoTheProjectXml() throws Exception {
        // The first Add creates the chapter that the fields edited next belong to.
        click(editor, "Add");
        assertEquals(1, chapters().size());
        onEdt(() -> {
            EditorKit.fields(editor).get(0).setText("The Storm");
            JComboBox<?> types = EditorKit.find(editor, widgets.combo.RowLimitedComboBox.class).get(0);
            types.setSelectedItem("Rising Action");
            EditorKit.textEditor(editor).getTextPane().setText("Rain fell on the harbour.");
            return null;
        });
        // The first chapter is checked only after this second Add, once the editor has moved to a
        // new chapter and the first one's edits are in the XML.
        click(editor, "Add");
        assertEquals(2, chapters().size());
        Element first = chapters().get(0);
        assertEquals("The Storm", XmlUtils.getChildText(first, "title"));
        assertEquals("Rising Action", XmlUtils.getChildText(first, "type"));
        assertTrue(XmlUtils.getChildText(first, "description").contains("Rain fell on the harbour."));
        // the new, blank chapter goes without a question
        try (EditorKit.DialogCloser closer = new EditorKit.DialogCloser()) {
            click(editor, "Delete");
            assertEquals(List.of(), closer.seen);
        }
        // Only the first chapter remains, so Delete removed the blank one that was being edited.
        assertEquals(List.of(first), chapters());
    }

    /** Opens the Scenes sub-tab of the first chapter and adds two scenes with text. */
    private SceneEditorPanel twoScenes() throws Exception {
        click(editor, "Add");
        SceneEditorPanel scenes = editor.getSceneEditor();
        // Index 1 of the first tabbed pane is the Scenes sub-tab.
        onEdt(() -> EditorKit.find(editor, JTabbedPane.class).get(0).setSelectedIndex(1));
        // Lets queued event-thread work finish before clicking inside the scene panel.
        EditorKit.settle();
        click(scenes, "Add");
        onEdt(() -> EditorKit.textEditor(scenes).getTextPane().setText("First scene ends with the door closing."));
        click(scenes, "Add");
        onEdt(() -> EditorKit.textEditor(scenes).getTextPane().setText("Second scene opens at dawn."));
        // Going back to the first scene means the previews show no previous scene and the start of
        // the second one.
        click(scenes, "First");
        return scenes;
    }

    /**
     * Gathers the visible labels whose text starts with "[", which are the preview rows; hidden
     * labels are skipped, so previews turned off give an empty list.
     */
    private static List<String> previews(SceneEditorPanel scenes) throws Exception {
        return onEdt(() -> {
            List<String> out = new ArrayList<>();
            for (JLabel l : EditorKit.find(scenes, JLabel.class)) {
                if (l.isShowing() && l.getText() != null && l.getText().startsWith("[")) {
                    out.add(l.getText());
                }
            }
            return out;
        });
    }

    @Test
    void scenesOfTheChapterShowTheNeighboursInThePreviews() throws Exception {
        SceneEditorPanel scenes = twoScenes();
        List<Element> list = XmlUtils.getChildren(chapters().get(0), "scene");
        assertEquals(2, list.size());
        assertTrue(XmlUtils.getChildText(list.get(0), "description").contains("door closing"));
        assertTrue(XmlUtils.getChildText(list.get(1), "description").contains("Second scene opens at dawn."));
        // The next-scene preview shows the second scene's opening text followed by "...".
        assertEquals(List.of("[No previous Scene] ...", "[Start of next Scene] Second scene opens at dawn...."), previews(scenes));
        click(scenes, "Next");
        assertEquals(List.of("[End of previous Scene] ...First scene ends with the door closing.", "[No next Scene] ..."),
                previews(scenes));
    }

    @Test
    void chapterAndSceneMenusOfferExportPrintSummaryCompletionAndPreviewToggle() throws Exception {
        SceneEditorPanel scenes = twoScenes();
        // Index 0 is the chapter text sub-tab, whose options menu is compared in full.
        onEdt(() -> EditorKit.find(editor, JTabbedPane.class).get(0).setSelectedIndex(0));
        assertEquals(List.of("Export current Chapter", "Print", "Edit Chapter Summary Details", "Completion Status",
                "Story board", "Create details from prompts"),
                onEdt(() -> EditorKit.texts(EditorKit.textEditor(editor).getEditorControls().getOptionsMenu())));
        onEdt(() -> EditorKit.find(editor, JTabbedPane.class).get(0).setSelectedIndex(1));
        JPopupMenu sceneMenu = onEdt(() -> EditorKit.textEditor(scenes).getEditorControls().getOptionsMenu());
        List<String> items = EditorKit.texts(sceneMenu);
        // Only the first six scene menu items are compared, so entries after them do not affect
        // the test.
        assertEquals(List.of("Export current Scene", "Print", "Edit Scene Summary Details", "Show Scene preview",
                "Completion Status", "Story Board"), items.subList(0, 6));
        // the toggle turns the previews off
        onEdt(() -> ((JMenuItem) sceneMenu.getComponent(items.indexOf("Show Scene preview"))).doClick());
        // Waits for the previews to go before the setting and the labels are checked.
        EditorKit.settle();
        assertFalse(Setting.SHOW_SCENE_PREVIEW.getBoolean());
        assertEquals(List.of(), previews(scenes));
    }

    @Test
    void deletingAChapterWithTextAsksFirstAndNoKeepsIt() throws Exception {
        click(editor, "Add");
        onEdt(() -> EditorKit.textEditor(editor).getTextPane().setText("Words that matter."));
        // Pushes the typed text into the chapter, so that Delete meets a chapter with text and
        // asks before deleting.
        onEdt(editor::refreshContent);
        // The closer answers the confirmation with No and records each dialog it sees in seen.
        try (EditorKit.DialogCloser closer = EditorKit.DialogCloser.pressing("No")) {
            click(editor, "Delete");
            assertEquals(1, closer.seen.size(), closer.seen.toString());
        }
        // Answering No kept the chapter.
        assertEquals(1, chapters().size());
    }
}
