/*
 * Tests the tree's context menu on a StoryTreeTest fixture: the entries each kind of element gets,
 * every entry of the Sort submenus for characters, events, references and notes, and the
 * completion, identifying colour and save/get scene actions. setUp reuses the fixture's setUp and
 * points MainWindow's static instance at the tree's frame. tearDown hides open popups, tears the
 * fixture down and restores the previous instance. menu shows a fresh menu on the event dispatch
 * thread and returns the top-level items of the first showing popup. click runs an item's action
 * directly, and Answers supplies replies to the dialogs an action opens.
 */
package app.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.lifespan.StoryDate;
import app.story2.CharacterItem;
import app.story2.EventItem;
import app.story2.ProjectKit;
import app.story2.ProjectKit.Answers;
import app.story2.Reference;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import ui.color.ColorPickerDialog;
import xmlutils.XmlUtils;

/** The tree's context menu: which items each element gets, every Sort entry, and the item actions. */
class TreeMenuActionsTest {

    /**
     * The fixture is created directly, so JUnit does not run its setUp and tearDown; this class's
     * own methods call them.
     */
    private final StoryTreeTest shown = new StoryTreeTest();
    private Object oldMain;

    @BeforeEach
    void setUp() throws Exception {
        shown.setUp();
        // The window holding the tree becomes the main window; the old value is kept for tearDown.
        oldMain = mainWindow(SwingUtilities.getWindowAncestor(shown.tree));
    }

    @AfterEach
    void tearDown() throws Exception {
        ProjectKit.onEdt(() -> {
            for (JPopupMenu p : popups()) {
                p.setVisible(false);
            }
        });
        shown.tearDown();
        mainWindow(oldMain);
    }

    /**
     * The menu places the completion dialog relative to the program's main window; the frame that
     * holds the tree stands in for it (a whole MainWindow would stay on the bus for later tests).
     */
    private static Object mainWindow(Object frame) throws Exception {
        // Swaps the static field by reflection and returns what it held, so the same call puts the
        // old value back.
        Field f = app.main.MainWindow.class.getDeclaredField("instance");
        f.setAccessible(true);
        Object old = f.get(null);
        f.set(null, frame);
        return old;
    }

    /**
     * Every popup menu that is currently showing, in any open window.
     */
    private static List<JPopupMenu> popups() {
        List<JPopupMenu> out = new ArrayList<>();
        for (Window w : Window.getWindows()) {
            for (JPopupMenu p : ProjectKit.find(w, JPopupMenu.class)) {
                if (p.isShowing()) {
                    out.add(p);
                }
            }
        }
        return out;
    }

    /** Shows the menu for the element on the tree, as a right click does, and returns its items. */
    private List<JMenuItem> menu(Element e) throws Exception {
        return ProjectKit.onEdt(() -> {
            // Earlier popups are hidden first, so the first showing popup afterwards is this
            // menu's; only its top-level items are returned, not submenu entries.
            for (JPopupMenu p : popups()) {
                p.setVisible(false);
            }
            TreeContextMenu m = new TreeContextMenu();
            m.setElement(e);
            m.setPoint(new Point(5, 5));
            m.showMenu(shown.tree);
            List<JMenuItem> items = new ArrayList<>();
            for (Component c : popups().get(0).getComponents()) {
                if (c instanceof JMenuItem) {
                    items.add((JMenuItem) c);
                }
            }
            return items;
        });
    }

    private static List<String> texts(List<JMenuItem> items) {
        // Lowercased texts, so the tests can match entries regardless of case.
        return items.stream().map(i -> i.getText().toLowerCase()).toList();
    }

    /**
     * Returns the first item whose lowercased text starts with the prefix, so the prefix must be
     * lowercase; if none matches, it throws and lists every text.
     */
    private static JMenuItem item(List<JMenuItem> items, String start) {
        for (JMenuItem i : items) {
            if (i.getText().toLowerCase().startsWith(start)) {
                return i;
            }
        }
        throw new IllegalArgumentException(start + " in " + texts(items));
    }

    private static void click(JMenuItem i) throws Exception {
        // Runs the item's action with a null event on the event dispatch thread, without clicking
        // the item.
        ProjectKit.onEdt(() -> i.getAction().actionPerformed(null));
    }

    /** Sets a date as the date fields do: the day and a display format (a blank format means "no date"). */
    private static void set(StoryDate d, int year) {
        // Month 0 of GregorianCalendar is January, so the date is 1 January of the year.
        d.setDate(new GregorianCalendar(year, 0, 1).getTime());
        d.setFormat("dd MMM yyyy");
    }

    @Test
    void aSceneGetsCompletionSaveColourAndTreeItemsButNoSort() throws Exception {
        // A scene's menu has completion first and the three tree entries last; it has no Sort
        // submenu, and no Clear colour entry while no colour is set.
        List<String> t = texts(menu(shown.first("scene", "Storm")));
        assertTrue(t.get(0).contains("completion"), t.toString());
        assertTrue(t.stream().anyMatch(s -> s.startsWith("save") && s.contains("to a file")), t.toString());
        assertTrue(t.contains("set identifying color"), t.toString());
        assertFalse(t.contains("clear identifying color"), t.toString());
        assertEquals(List.of("open tree", "close tree", "print tree"), t.subList(t.size() - 3, t.size()));
        assertFalse(t.stream().anyMatch(s -> s.startsWith("sort")), t.toString());
        List<String> c = texts(menu(shown.first("character", "Zoe Adams")));
        // A character's menu offers the background-and-id colours entry.
        assertTrue(c.contains("set background and id colors"), c.toString());
    }

    @Test
    void everyCharacterSortEntryOrdersTheCharacters() throws Exception {
        Element characters = XmlUtils.getFirstChild(shown.root, "characters");
        Element mia = ProjectKit.character(characters, "Mia", "Long");
        // Usual names make display names differ from first names: Mia shows as Al, Adam as Bea and
        // Zoe as "Zoe Adams", so display name A..Z gives Mia Adam Zoe.
        new CharacterItem(mia).setUsualName("Al");
        new CharacterItem(shown.first("character", "Adam Zane")).setUsualName("Bea");
        String[][] data = {{"Zoe Adams", "1990", "CHARACTER_PROTAGONIST"}, {"Adam Zane", "1970", "CHARACTER_EXTRA_CHARACTER"},
            {"Mia Long", "1980", "CHARACTER_MAJOR"}};
        for (String[] d : data) {
            CharacterItem c = new CharacterItem(shown.first("character", d[0]));
            set(c.getBirthDate(), Integer.parseInt(d[1]));
            // Roles rank Zoe (protagonist) over Mia (major) over Adam (extra), so most important
            // first gives Zoe Mia Adam.
            c.setRole(d[2]);
        }
        JMenu sort = (JMenu) item(menu(characters), "sort");
        // display name (usual name, else first and last) A..Z, Z..A; first; last; usual (blank first / last);
        // date of birth oldest first, youngest first; role most important first, least first
        String[] expected = {"Mia Adam Zoe", "Zoe Adam Mia", "Adam Mia Zoe", "Zoe Mia Adam", "Zoe Mia Adam", "Adam Mia Zoe",
            "Zoe Mia Adam", "Adam Mia Zoe", "Zoe Mia Adam", "Adam Mia Zoe", "Zoe Mia Adam", "Adam Mia Zoe"};
        // The submenu must hold exactly as many entries as there are expected orders; the entries
        // are clicked in menu order.
        assertEquals(expected.length, sort.getMenuComponentCount());
        for (int i = 0; i < expected.length; i++) {
            JMenuItem entry = (JMenuItem) sort.getMenuComponent(i);
            click(entry);
            String order = String.join(" ", XmlUtils.getChildren(characters, "character").stream()
                    .map(c -> XmlUtils.getText(c, "firstName")).toList());
            assertEquals(expected[i], order, entry.getText());
        }
    }

    @Test
    void eventReferenceAndOtherSortEntries() throws Exception {
        Element events = XmlUtils.getFirstChild(shown.root, "events");
        ProjectKit.item(events, "event", "Funeral");
        ProjectKit.item(events, "event", "Birth");
        // Start and end years for Wedding, Funeral and Birth. Earliest start first gives Birth
        // 1999, Wedding 2001, Funeral 2005; earliest end first gives Funeral 2006, Wedding 2010,
        // Birth 2020.
        int[][] years = {{2001, 2010}, {2005, 2006}, {1999, 2020}};
        String[] titles = {"Wedding", "Funeral", "Birth"};
        for (int i = 0; i < 3; i++) {
            EventItem e = new EventItem(shown.first("event", titles[i]));
            set(e.getStartDate(), years[i][0]);
            set(e.getEndDate(), years[i][1]);
        }
        sortAll(events, "event", new String[] {"Birth Funeral Wedding", "Wedding Funeral Birth", "Birth Wedding Funeral",
            "Funeral Wedding Birth", "Funeral Wedding Birth", "Birth Wedding Funeral"});

        Element refs = XmlUtils.getFirstChild(shown.root, "references");
        set(new Reference(ProjectKit.item(refs, "reference", "Atlas")).getPublicationDate(), 2000);
        set(new Reference(ProjectKit.item(refs, "reference", "Bible")).getPublicationDate(), 1900);
        set(new Reference(ProjectKit.item(refs, "reference", "Codex")).getPublicationDate(), 1950);
        // Publication years Atlas 2000, Bible 1900, Codex 1950: oldest first gives Bible Codex
        // Atlas, newest first gives Atlas Codex Bible.
        sortAll(refs, "reference", new String[] {"Atlas Bible Codex", "Codex Bible Atlas", "Bible Codex Atlas", "Atlas Codex Bible"});

        Element notes = XmlUtils.getFirstChild(shown.root, "notes");
        ProjectKit.item(notes, "note", "beta");
        ProjectKit.item(notes, "note", "Alpha");
        // The notes are added as beta then Alpha, so the first sort has to move Alpha up.
        sortAll(notes, "note", new String[] {"Alpha beta", "beta Alpha"});
    }

    /**
     * Opens the parent's Sort submenu and checks its entry count, then clicks each entry in turn
     * and compares the child titles with the expected order.
     */
    private void sortAll(Element parent, String tag, String[] expected) throws Exception {
        JMenu sort = (JMenu) item(menu(parent), "sort");
        assertEquals(expected.length, sort.getMenuComponentCount(), tag);
        for (int i = 0; i < expected.length; i++) {
            JMenuItem entry = (JMenuItem) sort.getMenuComponent(i);
            click(entry);
            assertEquals(expected[i], String.join(" ", ProjectKit.titles(parent, tag)), entry.getText());
        }
    }

    @Test
    void completionStatusIsStoredFromTheDialog() throws Exception {
        Element storm = shown.first("scene", "Storm");
        JMenuItem completion = item(menu(storm), "set completion");
        // The dialog is answered by selecting its fourth radio button. The record Answers keeps
        // must not mention "left open", and the stored completion must be above zero.
        try (Answers a = new Answers(d -> ProjectKit.find(d, JRadioButton.class).get(3).setSelected(true))) {
            click(completion);
            assertFalse(a.all().contains("left open"), a.all());
        }
        assertTrue(XmlUtils.getInt(storm, "completion") > 0);
    }

    @Test
    void identifyingColourIsSetThenClearedFromTheMenu() throws Exception {
        Element one = shown.first("chapter", "One");
        JMenuItem set = item(menu(one), "set identifying");
        // The colour dialog is answered by picking orange and pressing Ok; the colour is then read
        // back from the identifyingColor child.
        try (Answers a = new Answers(d -> {
            ProjectKit.find(d, ColorPickerDialog.class).get(0).setColor(Color.ORANGE);
            ProjectKit.press(d, "Ok");
        })) {
            click(set);
        }
        assertEquals(Color.ORANGE, XmlUtils.getColor(one, "identifyingColor"));
        // Once a colour is set the menu offers Clear, which removes the identifyingColor child.
        click(item(menu(one), "clear identifying"));
        assertNull(XmlUtils.getFirstChild(one, "identifyingColor"));
    }

    @Test
    void aSceneSavedToAFileIsAddedBackToAnotherChapter() throws Exception {
        Element storm = shown.first("scene", "Storm");
        Element two = shown.first("chapter", "Two");
        // Notes whether the saved-items folder already existed, so finally deletes the saved file
        // and removes the folder only if it did not exist before the test.
        File folder = new File(app.settings2.FormatConstants.getSavedStoryItemsDirectory());
        boolean existed = folder.exists();
        File saved = new File(folder, "Storm copy saved_scene.xml");
        try {
            // The save dialog gets "Storm copy" in each editable text field and then Ok; "0" is
            // handed over as the answer for the dialog that follows.
            try (Answers a = new Answers(d -> {
                for (JTextComponent t : ProjectKit.find(d, JTextComponent.class)) {
                    if (t.isEditable()) {
                        t.setText("Storm copy");
                    }
                }
                ProjectKit.press(d, "Ok");
            }, "0")) {
                click(item(menu(storm), "save"));
                assertTrue(a.all().contains("Saved Scene 'Storm'"), a.all());
            }
            assertTrue(saved.exists());
            // The get action is answered with the saved file's path and "0". Chapter Two then
            // lists Home then Storm, while One still has a scene.
            try (Answers a = new Answers(saved.getPath(), "0")) {
                click(item(menu(two), "get"));
            }
            assertEquals(List.of("Home", "Storm"), ProjectKit.titles(two, "scene"));
            assertNotNull(XmlUtils.getFirstChild(shown.first("chapter", "One"), "scene"));
        } finally {
            // Cleanup runs even when an assertion fails.
            saved.delete();
            if (!existed) {
                folder.delete();
            }
        }
    }
}
