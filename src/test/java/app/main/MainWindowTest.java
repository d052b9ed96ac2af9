/*
 * Builds one main window from a temp project before all tests and shares it across them, so any
 * test that changes shared state puts the state back. The tests check a start with no dialogs,
 * Swing labels, the layout of tree, buttons, find bars and target bar, and tab order. They also
 * check that SectionText, ElementAttachedEvent and FileNameChangedEvent published on EventBus
 * rename tabs, select tabs and change the title once settle() has let the bus deliver. The last
 * two check the locked exit's demo dialog and the F1 help viewer.
 */
package app.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.actions2.NewItemAction;
import app.actions2.NewNoteAction;
import app.config.features.ProductInfo;
import app.editor.find.FindPanel;
import app.editor.find.ReplacePanel;
import app.events.ElementAttachedEvent;
import app.model.ElementType;
import app.model.SectionText;
import app.project.FileNameChangedEvent;
import app.settings2.Setting;
import app.tree.StoryTree;
import app.views.TargetPanel;
import persistence.PersistentSettings;

import java.awt.event.ActionEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import org.bushe.swing.event.EventBus;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/** Start-up and the window shell, on one main window built from a project file. */
class MainWindowTest {

    private static Path dir;
    private static Path project;
    private static MainWindow window;
    private static List<String> startDialogs;

    @BeforeAll
    static void open() throws Exception {
        dir = Files.createTempDirectory("shell");
        project = ShellFixture.writeProject(dir, "shell.wnwx", "Shell Book");
        try (ShellFixture.DialogCloser closer = new ShellFixture.DialogCloser()) {
            window = ShellFixture.openWindow(project.toString());
            Thread.sleep(300);
            // The dialog titles seen during start-up are copied so a later test can check that the
            // list is empty.
            startDialogs = new ArrayList<>(closer.seen);
        }
    }

    @AfterAll
    static void close() throws Exception {
        ShellFixture.dispose(window);
    }

    private static JTabbedPane tabs() {
        // The first JTabbedPane found in the window is taken as the section tabs.
        return ShellFixture.find(window, JTabbedPane.class).get(0);
    }

    /** Lets the bus deliver (it hands events to the event thread) before reading the result. */
    private static void settle() throws Exception {
        // The sleep covers the bus's handoff, and the empty event-thread task then waits for the
        // UI work queued ahead of it.
        Thread.sleep(200);
        ShellFixture.onEdt(() -> { });
    }

    @Test
    void startsOnTheNamedProjectWithoutAnyDialog() {
        assertEquals(List.of(), startDialogs);
        assertSame(window, MainWindow.getInstance());
        Element overview = XmlUtils.getFirstChild(window.getStoryData().getRoot(), "overview");
        assertEquals("Shell Book", XmlUtils.getChildText(overview, "title"));
        assertEquals(project.toString(), Setting.CURRENT_PROJECT.getString());
    }

    @Test
    void messageBoxesAndFileChoosersHavePlainLabels() {
        List<String> keys = List.of("OptionPane.okButtonText", "OptionPane.yesButtonText", "OptionPane.cancelButtonText",
                "FileChooser.openButtonText", "FileChooser.lookInLabelText", "FileChooser.filesOfTypeLabelText",
                "FileChooser.upFolderToolTipText");
        // The file chooser's "Files of type" label is expected with four leading spaces.
        assertEquals(List.of("OK", "Yes", "Cancel", "Open", "Look in", "    Files of type:", "Up One Level"),
                keys.stream().map(UIManager::getString).toList());
    }

    @Test
    void layoutHoldsTreeButtonsHiddenFindBarsAndTargetBar() throws Exception {
        // Components are found and read on the event thread.
        ShellFixture.onEdt(() -> {
            JSplitPane split = ShellFixture.find(window, JSplitPane.class).get(0);
            JScrollPane treeScroll = ShellFixture.find(split.getLeftComponent(), JScrollPane.class).get(0);
            assertInstanceOf(StoryTree.class, treeScroll.getViewport().getView());
            List<Class<?>> buttonActions = new ArrayList<>();
            for (AbstractButton b : ShellFixture.find(split.getLeftComponent(), AbstractButton.class)) {
                // Buttons without an action add null, so containsAll checks only the action
                // classes.
                buttonActions.add(b.getAction() == null ? null : b.getAction().getClass());
            }
            assertTrue(buttonActions.containsAll(List.of(NewNoteAction.class, NewItemAction.class)), buttonActions.toString());
            FindPanel find = ShellFixture.find(split.getRightComponent(), FindPanel.class).get(0);
            ReplacePanel replace = ShellFixture.find(split.getRightComponent(), ReplacePanel.class).get(0);
            // Both the find bar and the replace bar start hidden.
            assertFalse(find.isVisible() || replace.isVisible());
            assertEquals(1, ShellFixture.find(split.getRightComponent(), TargetPanel.class).size());
        });
    }

    @Test
    void tabsFollowElementTypeOrderAndRenameOnSectionText() throws Exception {
        List<String> expected = new ArrayList<>();
        // The expected tabs are every ElementType up to submissions in declaration order, with
        // references only when feature 9 is on, each named tagName plus "Tab"; 13 tabs must
        // result.
        for (ElementType t : ElementType.values()) {
            if (t.ordinal() <= ElementType.submissions.ordinal()
                    && (t != ElementType.references || ProductInfo.isFeature9Enabled())) {
                expected.add(t.getTagName() + "Tab");
            }
        }
        List<String> names = ShellFixture.onEdtGet(() -> {
            List<String> out = new ArrayList<>();
            for (int i = 0; i < tabs().getTabCount(); i++) {
                out.add(tabs().getComponentAt(i).getName());
            }
            return out;
        });
        assertEquals(expected, names);
        assertEquals(13, names.size());

        // The old chapters text is read from the persistent settings so it can be published back
        // afterwards.
        String old = PersistentSettings.get("text/chapters", "Chapters");
        EventBus.publish(new SectionText("text/chapters", "parts of the book"));
        settle();
        int chapters = names.indexOf("chaptersTab");
        // The new text "parts of the book" is shown as "Parts of the book", with its first letter
        // made upper case.
        assertEquals("Parts of the book", ShellFixture.onEdtGet(() -> tabs().getTitleAt(chapters)));
        EventBus.publish(new SectionText("text/chapters", old));
        EventBus.publish(new SectionText("text/overview", "synopsis"));
        settle();
        // The overview tab is at index 0, and "synopsis" is shown as "Synopsis".
        assertEquals("Synopsis", ShellFixture.onEdtGet(() -> tabs().getTitleAt(0)));
        // Publishing "overview" afterwards puts the overview tab's text back for the other tests.
        EventBus.publish(new SectionText("text/overview", "overview"));
        settle();
    }

    @Test
    void attachingAnElementSelectsItsTab() throws Exception {
        Element characters = XmlUtils.getFirstChild(window.getStoryData().getRoot(), "characters");
        // Attaching the characters folder element must bring its tab to the front.
        EventBus.publish(new ElementAttachedEvent(characters));
        settle();
        assertEquals("charactersTab", ShellFixture.onEdtGet(() -> tabs().getSelectedComponent().getName()));
    }

    @Test
    void titleNamesProgramVersionAndFile() throws Exception {
        String prefix = ProductInfo.getApplicationName() + " " + ProductInfo.getFullVersion() + " :: '";
        assertEquals(prefix + project + "'", window.getTitle());
        Path other = dir.resolve("renamed.wnwx");
        EventBus.publish(new FileNameChangedEvent(other.toString()));
        settle();
        assertEquals(prefix + other + "'", window.getTitle());
        window.setTitle(project.toString());
    }

    @Test
    void lockedExitShowsTheDemoDialogAndStaysOpenWhenNotFinished() throws Exception {
        try (ShellFixture.DialogCloser closer = ShellFixture.DialogCloser.pressing("Back to Program")) {
            ShellFixture.onEdt(() -> window.exit());
            assertEquals(List.of("Convert Demo To Full Version"), closer.seen);
        }
        assertTrue(window.isDisplayable());
        // Even though the window stays open, the exit attempt stores the window width in the
        // persistent settings.
        assertEquals(window.getWidth(), PersistentSettings.getInt("DIALOG/MAIN_WINDOW/width", -1));
    }

    @Test
    void f1OpensTheIntroductionHelpPage() throws Exception {
        // F1 is looked up in the root pane's WHEN_IN_FOCUSED_WINDOW input map, and its action key
        // in the action map.
        Object key = window.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke("F1"));
        Action f1 = window.getRootPane().getActionMap().get(key);
        assertNotNull(f1);
        // The page loads on the JavaFX thread: the viewer is closed only once it has had time to
        // load, since closing it in mid-load can bring the test JVM down at exit.
        try (ShellFixture.DialogCloser closer = new ShellFixture.DialogCloser(d -> {
            // A one-shot timer disposes the viewer after 3 seconds, and the 3.5-second sleep below
            // lets that happen before the checks.
            javax.swing.Timer later = new javax.swing.Timer(3000, e -> d.dispose());
            later.setRepeats(false);
            later.start();
        })) {
            ShellFixture.onEdt(() -> f1.actionPerformed(new ActionEvent(window, 0, "F1")));
            Thread.sleep(3500);
            assertEquals(1, closer.seen.size(), closer.seen.toString());
            // The single dialog must be the help viewer, not a dialog whose title starts with
            // "Error".
            assertFalse(closer.seen.get(0).startsWith("Error"), closer.seen.toString());
        }
    }
}
