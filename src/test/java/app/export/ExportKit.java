package app.export;

import testkit.Projects;
import testkit.Components;
import testkit.DialogWatcher;
import testkit.EventThread;
import app.dialog.SimpleDialog;
import app.story2.Chapter;
import app.story2.CharacterItem;
import app.story2.EventItem;
import app.story2.Scene2;
import app.story2.Story;
import app.story2.StoryDocument;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Shared set-up for the export, print and import tests: a small project made with the program's
 * own model classes (an overview, two chapters with scenes, characters and events), running code on
 * the event thread, and a watcher that answers the file choosers and closes the message boxes that
 * a job raises.
 */
public final class ExportKit {

    public static final String TITLE = "The Glass Harbour";

    private ExportKit() {
    }

    /**
     * A project made current as the program does on open: chapters "Arrival" (scenes "Dock" and
     * "Inn") and "Departure" (scene "Storm"), characters Mara and Tobin, event "The Flood".
     */
    public static StoryDocument project() {
        StoryDocument doc = Projects.newCurrentBlankProject();
        Story story = doc.getStory();
        story.getOverview().setTitle(TITLE);
        chapter(story, "Arrival", "Dock", "Mara stepped onto the dock.", "Inn", "The inn was warm.");
        chapter(story, "Departure", "Storm", "The storm broke at dawn.");
        CharacterItem mara = story.addNewCharacter();
        mara.setTitle("Mara");
        story.addCharacter(mara);
        CharacterItem tobin = story.addNewCharacter();
        tobin.setTitle("Tobin");
        story.addCharacter(tobin);
        EventItem flood = story.addNewEvent();
        flood.setTitle("The Flood");
        flood.setDescription("The river rose over the town.");
        story.addEvent(flood);
        return doc;
    }

    /** Adds a chapter with scenes given as title, text pairs. */
    public static Chapter chapter(Story story, String title, String... scenes) {
        Chapter chapter = story.addNewChapter();
        chapter.setTitle(title);
        for (int i = 0; i < scenes.length; i += 2) {
            Scene2 scene = chapter.createBlankScene();
            scene.setTitle(scenes[i]);
            scene.setDescription(scenes[i + 1]);
            chapter.addScene(scene);
        }
        story.addChapter(chapter);
        return chapter;
    }

    public static String read(Path file) throws Exception {
        return Files.readString(file);
    }

    /** Asserts that the texts occur in the given order. */
    public static void assertInOrder(String text, String... parts) {
        int from = 0;
        for (String part : parts) {
            int at = text.indexOf(part, from);
            if (at < 0) {
                throw new AssertionError("'" + part + "' missing (in order) from:\n" + text);
            }
            from = at + part.length();
        }
    }

    public static void onEdt(Runnable r) throws Exception {
        EventThread.run(r);
    }

    /** Runs on the event thread and returns the result (rethrowing what it threw). */
    public static <T> T onEdt(Callable<T> c) throws Exception {
        return EventThread.call(c);
    }

    public static <T> List<T> find(Component c, Class<T> type) {
        return Components.findAll(c, type);
    }

    public static AbstractButton button(Container c, String text) {
        return Components.buttonWithText(c, text);
    }

    /** Presses the OK button of the program's own dialog. */
    public static void ok(Dialog d) {
        ((SimpleDialog) d).getOKButton().doClick();
    }

    /**
     * Watches for showing dialogs: a file chooser is answered with the file given to {@link
     * #choose} (or cancelled when none is left), a dialog with a button named by {@link #press} has
     * it pressed, and any other dialog is disposed. The title and message of each is recorded.
     */
    public static final class Dialogs extends DialogWatcher {
        private final Plan plan;

        public Dialogs() {
            this(new Plan());
        }

        private Dialogs(Plan plan) {
            // later, not and-wait: a handler may raise a further modal dialog
            super("export-dialogs", 150, false, plan::handle);
            this.plan = plan;
        }

        /** The next file chooser picks this file. */
        public Dialogs choose(File file) {
            plan.files.add(file);
            return this;
        }

        /** The next dialog that is not a file chooser or a message box goes to this handler. */
        public Dialogs on(Consumer<Dialog> handler) {
            plan.handlers.add(handler);
            return this;
        }

        /** Dialogs that hold a button with this text get it pressed. */
        public Dialogs press(String text) {
            plan.press = text;
            return this;
        }

        /** What the watcher does with the dialogs, as set up by choose, on and press. */
        private static final class Plan {
            private final List<File> files = Collections.synchronizedList(new ArrayList<>());
            private final List<Consumer<Dialog>> handlers = Collections.synchronizedList(new ArrayList<>());
            private volatile String press;

            private void handle(Dialog d, List<String> seen) {
                List<JOptionPane> panes = find(d, JOptionPane.class);
                seen.add(titleAndMessage(d));
                List<JFileChooser> choosers = find(d, JFileChooser.class);
                if (!choosers.isEmpty()) {
                    JFileChooser chooser = choosers.get(0);
                    if (files.isEmpty()) {
                        chooser.cancelSelection();
                    } else {
                        chooser.setSelectedFile(files.remove(0));
                        chooser.approveSelection();
                    }
                    return;
                }
                if (panes.isEmpty() && !handlers.isEmpty()) {
                    handlers.remove(0).accept(d);
                    if (d.isShowing()) {
                        d.dispose();
                    }
                    return;
                }
                AbstractButton b = press == null ? null : button(d, press);
                if (b != null) {
                    b.doClick();
                } else {
                    d.dispose();
                }
            }
        }
    }
}
