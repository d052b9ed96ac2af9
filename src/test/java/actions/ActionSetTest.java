/*
 * Builds one ActionSet for the whole class from a blank project registered as the program's
 * project data. It then checks key-to-action lookups, key strokes and keymap bindings. An unknown
 * key must raise an error dialog and an exception.
 */
package actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.addon.AddCharacterAction;
import app.addon.RandomCharacterAction;
import app.context.AppPaths;
import app.main.ShellFixture;
import app.shortcuts.ShowShortcutsAction;
import app.story2.ProjectXmlBuilder;
import app.story2.StoryDocument;
import app.writing.TargetsAction;
import export.cover.DocCoverPageExportAction;
import readability.StoryReadabilityAction;

import java.util.Map;

import javax.swing.JTextPane;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The global action registry: keys, the action each names, key strokes and the keymap. */
class ActionSetTest {

    /**
     * Shared by every test method and built once, so no test may change it.
     */
    private static ActionSet set;

    @BeforeAll
    static void build() throws Exception {
        // The document is registered with AppPaths and given a root before the ActionSet is
        // constructed, so the set is built against a complete project.
        StoryDocument doc = new StoryDocument();
        AppPaths.setProjectData(doc);
        doc.setRoot(new ProjectXmlBuilder().getRootElement());
        // Built on the event thread, because building it may create Swing components.
        set = ShellFixture.onEdtGet(() -> new ActionSet(doc));
    }

    @Test
    void registersTheActionEachKeyNamesWithItsKeyStroke() {
        Map<MenuAction, Class<?>> expected = Map.of(
                MenuAction.randomCharacter, RandomCharacterAction.class,
                MenuAction.addonCharacter, AddCharacterAction.class,
                MenuAction.writingTargets, TargetsAction.class,
                MenuAction.keyboardShortcuts, ShowShortcutsAction.class,
                MenuAction.storyReadability, StoryReadabilityAction.class,
                MenuAction.exportCoverPageDOC, DocCoverPageExportAction.class);
        // Only a sample of keys is checked for its class; the key is passed as the failure
        // message.
        expected.forEach((menuAction, type) -> assertInstanceOf(type, set.getAction(menuAction.getKey()), menuAction.getKey()));
        // Every MenuAction is checked, so the set must expose the same key stroke as the
        // descriptor, including any override from the keys file.
        for (MenuAction a : MenuAction.values()) {
            assertEquals(a.getKeyStroke(), set.getKeyStroke(a.getKey()), a.getKey());
        }
    }

    @Test
    void editorActionsAreBoundToTheirKeyStrokesInThePane() throws Exception {
        JTextPane pane = new JTextPane();
        ShellFixture.onEdt(() -> {
            // The editor actions are added before the keymap is created, and both run on the event
            // thread.
            set.addEditorActions(pane);
            set.createKeymap(pane);
        });
        assertSame(set.getAction(MenuAction.bold.getKey()), pane.getKeymap().getAction(MenuAction.bold.getKeyStroke()));
        KeyStroke critique = set.getKeyStroke("Critique");
        // "Critique" is looked up by its literal key, so this also covers a key given as a string
        // rather than through MenuAction.
        assertSame(set.getAction("Critique"), pane.getKeymap().getAction(critique));
    }

    @Test
    void unknownKeyShowsAnErrorAndThrows() throws Exception {
        // The closer records each dialog's text. Exactly one dialog must appear, starting with
        // "Error" and naming the missing key.
        try (ShellFixture.DialogCloser closer = new ShellFixture.DialogCloser()) {
            assertThrows(IllegalStateException.class, () -> set.getAction("no-such-action"));
            assertEquals(1, closer.seen.size());
            assertTrue(closer.seen.get(0).startsWith("Error") && closer.seen.get(0).contains("no-such-action"), closer.seen.toString());
        }
    }
}
