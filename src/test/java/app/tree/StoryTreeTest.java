/*
 * Tests the story tree against a fresh ProjectKit project: labels and numbering, row font, icons,
 * hiding a section, selection, open/close events and moveNode. setUp builds and shows the tree on
 * the event dispatch thread before the project exists. The tree's subscriptions go through a
 * wrapping event service that records each one, so tearDown can remove them after disposing the
 * frame. TreeMenuActionsTest builds one of these, calls setUp and tearDown itself, and reuses
 * first and the tree. Tests that change global settings restore them in finally blocks.
 */
package app.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.events.ElementAttachedEvent;
import app.model.FlagSectionText;
import app.settings2.Setting;
import app.story2.ProjectKit;
import app.story2.StoryDocument;
import app.tree.events.NewItemEvent;
import app.tree.events.NewNoteEvent;

import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/** The story tree (labels, numbers, visibility, selection, open/close) and its move rules. */
class StoryTreeTest {

    private JFrame frame;

    /** The program's bus; what the tree subscribes is unsubscribed afterwards, so no old tree hears later tests. */
    private final List<Object[]> subscriptions = new ArrayList<>();
    /**
     * Forwards publish and subscribe to the global EventBus, recording every subscription on the
     * way.
     */
    private final events.EventService bus = new events.EventService() {
        @Override
        public void publish(Object event) {
            EventBus.publish(event);
        }

        @Override
        public boolean subscribe(Class event, EventSubscriber subscriber) {
            subscriptions.add(new Object[] {event, subscriber});
            return EventBus.subscribe(event, subscriber);
        }
    };
    StoryTree tree;
    Element root;
    StoryDocument doc;

    /** A shown tree bound to a fresh project (built before the root is set, as MainWindow does). */
    @BeforeEach
    void setUp() throws Exception {
        // ProjectKit.onEdt runs the block on the event dispatch thread; the tests read its results
        // afterwards, so the block has run by the time it returns.
        ProjectKit.onEdt(() -> {
            tree = new StoryTree(bus);
            frame = new JFrame();
            frame.add(new JScrollPane(tree));
            frame.setSize(400, 900);
            frame.setVisible(true);
            root = ProjectKit.project("Tree");
            doc = ProjectKit.document(root, null);
        });
    }

    @AfterEach
    void tearDown() throws Exception {
        // The frame is disposed first, then each recorded subscription is removed from the global
        // bus.
        ProjectKit.onEdt(() -> frame.dispose());
        for (Object[] s : subscriptions) {
            EventBus.unsubscribe((Class<?>) s[0], (EventSubscriber<?>) s[1]);
        }
    }

    /**
     * Returns the first descendant with the tag whose title text equals the title, in document
     * order; an unknown title throws with the title as the message.
     */
    Element first(String tag, String title) {
        for (Element e : XmlUtils.getAllDescendents(root, tag)) {
            if (title.equals(XmlUtils.getText(e, "title"))) {
                return e;
            }
        }
        throw new IllegalArgumentException(title);
    }

    /**
     * Collects the display label of each element the tree returns from getAllElements, in that
     * order, read on the event dispatch thread.
     */
    List<String> labels() throws Exception {
        return ProjectKit.onEdt(() -> {
            List<String> out = new ArrayList<>();
            for (Element e : tree.getAllElements()) {
                out.add(tree.getNodeDisplay().getLabel(e));
            }
            return out;
        });
    }

    @Test
    void theTreeShowsTheProjectWithNumbers() throws Exception {
        // Both numbering settings are global, so their old values are kept and restored in
        // finally.
        boolean numbers = Setting.TREE_SHOW_SCENE_NUMBERS.getBoolean();
        boolean chapterNumbers = Setting.TREE_SHOW_CHAPTER_NUMBERS.getBoolean();
        Setting.TREE_SHOW_SCENE_NUMBERS.set(true);
        Setting.TREE_SHOW_CHAPTER_NUMBERS.set(false);
        try {
            List<String> labels = labels();
            assertEquals("Project", labels.get(0));
            int one = labels.indexOf("One");
            assertTrue(one > 0, labels.toString());
            // With scene numbers on and chapter numbers off, chapters show bare titles and scene
            // numbers restart in each chapter: One's scenes are 1 and 2, and Two's first scene is
            // 1 again.
            assertEquals(List.of("One", "1: Arrival", "2: Storm", "Two", "1: Home"), labels.subList(one, one + 5));
            assertTrue(labels.contains("Zoe Adams") && labels.contains("Wedding"), labels.toString());
            // The References row is present exactly when the product's feature check is on.
            assertEquals(app.config.features.ProductInfo.isFeature9Enabled(), labels.contains("References"));
        } finally {
            Setting.TREE_SHOW_SCENE_NUMBERS.set(numbers);
            Setting.TREE_SHOW_CHAPTER_NUMBERS.set(chapterNumbers);
        }
    }

    /** A second tree's rows take the tree font setting as well as the first tree's. */
    @Test
    void everyTreeRendersItsRowsInTheTreeFont() throws Exception {
        StoryTree second = ProjectKit.onEdt(() -> new StoryTree(bus));
        Font font = new Font(Setting.SCREEN_FONT_TREE_TEXT_NAME.getString(), Font.PLAIN,
                Setting.SCREEN_FONT_TREE_TEXT_SIZE.getInteger());
        assertEquals(font, ((Component) tree.getCellRenderer()).getFont());
        assertEquals(font, ((Component) second.getCellRenderer()).getFont());
    }

    /** A chapter or scene with a completion status gets a progress bar beside its icon, even where no art ships. */
    @Test
    void anItemWithACompletionStatusGetsAnIcon() throws Exception {
        Element storm = first("scene", "Storm");
        // A completion of 50 gives Storm a status; with icons on at size 24, the combined icon
        // must be wider than 24 pixels.
        XmlUtils.setInt(storm, "completion", 50);
        boolean icons = Setting.TREE_SHOW_ICONS.getBoolean();
        int size = Setting.ICON_SIZE.getInteger();
        Setting.TREE_SHOW_ICONS.set(true);
        Setting.ICON_SIZE.setInteger(24);
        try {
            javax.swing.Icon icon = tree.getNodeDisplay().getIcon(storm);
            assertTrue(icon.getIconWidth() > 24, "bar and icon side by side");
        } finally {
            Setting.TREE_SHOW_ICONS.set(icons);
            Setting.ICON_SIZE.setInteger(size);
        }
    }

    @Test
    void hidingASectionRemovesItsRowsWhenTheSettingIsAnnounced() throws Exception {
        Setting.VISIBLE_EVENTS.set(false);
        try {
            // The setting is changed first and then announced by a FlagSectionText carrying the
            // section key and value; the Wedding event row must then be gone.
            ProjectKit.onEdt(() -> EventBus.publish(new FlagSectionText("VISIBLE/EVENTS", "false")));
            assertFalse(labels().contains("Wedding"), labels().toString());
        } finally {
            Setting.VISIBLE_EVENTS.set(true);
            // The label provider's cache is reset along with the setting, so later tests start
            // from fresh labels.
            StoryTreeLabelProvider.resetCache();
        }
    }

    @Test
    void selectingANodeTellsTheEditorsAndCloseOpenFollowTheEvents() throws Exception {
        Element storm = first("scene", "Storm");
        List<Element> attached = new ArrayList<>();
        // Records the element of each ElementAttachedEvent published while the selection changes.
        EventSubscriber<Object> s = e -> attached.add(((ElementAttachedEvent) e).getElement());
        EventBus.subscribe(ElementAttachedEvent.class, s);
        int all = labels().size();
        ProjectKit.onEdt(() -> tree.setSelectionPath(pathTo(storm)));
        EventBus.unsubscribe(ElementAttachedEvent.class, s);
        assertTrue(attached.contains(storm));
        assertSame(storm, tree.getCurrentElement());
        // After a NewItemEvent the tree lists only the root and its direct children, as when
        // closed. After a NewNoteEvent it lists as many elements as before, as when fully open.
        ProjectKit.onEdt(() -> EventBus.publish(new NewItemEvent()));
        assertEquals(1 + tree.getModel().getChildCount(root), labels().size());
        ProjectKit.onEdt(() -> EventBus.publish(new NewNoteEvent()));
        assertEquals(all, labels().size());
    }

    /**
     * Builds a tree path from the root down to the element by walking up parents and prepending
     * each one; the walk stops at the first parent that is not an Element, such as the Document.
     */
    TreePath pathTo(Element e) {
        List<Object> path = new ArrayList<>();
        for (Element c = e; c != null; c = c.getParentNode() instanceof Element ? (Element) c.getParentNode() : null) {
            path.add(0, c);
        }
        return new TreePath(path.toArray());
    }

    @Test
    void aSceneDroppedOnAnotherChapterBecomesItsFirstScene() throws Exception {
        Element one = first("chapter", "One");
        // Home from chapter Two dropped on chapter One with false becomes One's first scene, and
        // Two is left with none.
        ProjectKit.onEdt(() -> tree.moveNode(first("scene", "Home"), one, false));
        assertEquals(List.of("Home", "Arrival", "Storm"), ProjectKit.titles(one, "scene"));
        assertTrue(XmlUtils.getChildren(first("chapter", "Two"), "scene").isEmpty());
    }

    /** Dropping a scene on its own chapter keeps it a scene of that chapter (at the top). */
    @Test
    void aSceneDroppedOnItsOwnChapterStaysInIt() throws Exception {
        Element one = first("chapter", "One");
        // Storm dropped on its own chapter with true goes before Arrival, and no scene ends up
        // directly under the chapters list.
        ProjectKit.onEdt(() -> tree.moveNode(first("scene", "Storm"), one, true));
        assertEquals(List.of("Storm", "Arrival"), ProjectKit.titles(one, "scene"));
        assertTrue(XmlUtils.getChildren(XmlUtils.getFirstChild(root, "chapters"), "scene").isEmpty());
    }

    @Test
    void itemsMoveWithinTheirListAndMatterItemsBetweenFrontAndBack() throws Exception {
        Element chapters = XmlUtils.getFirstChild(root, "chapters");
        // Between sibling chapters, true puts the moved one before the target and false after it:
        // Two goes before One, then back after One.
        ProjectKit.onEdt(() -> tree.moveNode(first("chapter", "Two"), first("chapter", "One"), true));
        assertEquals(List.of("Two", "One"), ProjectKit.titles(chapters, "chapter"));
        ProjectKit.onEdt(() -> tree.moveNode(first("chapter", "Two"), first("chapter", "One"), false));
        assertEquals(List.of("One", "Two"), ProjectKit.titles(chapters, "chapter"));
        Element front = XmlUtils.getFirstChild(root, "frontMatter");
        Element back = XmlUtils.getFirstChild(root, "backMatter");
        Element preface = ProjectKit.item(front, "matterItem", "Preface");
        Element index = ProjectKit.item(back, "matterItem", "Index");
        // Matter items cross between front and back matter. Preface dropped on Index with true
        // goes before it in back matter; Index dropped on the frontMatter element itself becomes
        // its only item.
        ProjectKit.onEdt(() -> tree.moveNode(preface, index, true));
        assertEquals(List.of("Index", "Preface"), ProjectKit.titles(back, "matterItem"));
        ProjectKit.onEdt(() -> tree.moveNode(index, front, true));
        assertEquals(List.of("Index"), ProjectKit.titles(front, "matterItem"));
    }
}
