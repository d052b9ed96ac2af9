package app.main;

import testkit.Projects;
import app.settings2.Setting;
import app.story2.ProjectXmlBuilder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.w3c.dom.Element;

import testkit.Components;
import testkit.DialogWatcher;
import testkit.EventThread;
import xmlutils.XmlUtils;

/**
 * Shared set-up for the start-up and window-shell tests: a project file written with the program's
 * own builder, the main window built on the event thread, and a watcher that closes the modal
 * dialogs a test raises (recording what each said).
 */
public final class ShellFixture {

    private ShellFixture() {
    }

    /** Writes a blank project (ProjectXmlBuilder) whose overview carries the given title. */
    public static Path writeProject(Path dir, String name, String title) throws Exception {
        Element root = new ProjectXmlBuilder().getRootElement();
        Element overview = XmlUtils.getFirstChild(root, "overview");
        Element t = root.getOwnerDocument().createElement("title");
        t.setTextContent(title);
        overview.appendChild(t);
        return Projects.write(root, dir.resolve(name));
    }

    /** Builds the main window on the event thread, as valletec.Main does, without the start-up tips. */
    public static MainWindow openWindow(String... args) throws Exception {
        Setting.TIPS_AT_START.set(false);
        AtomicReference<MainWindow> ref = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            ref.set(new MainWindow(args));
            ref.get().setVisible(true);
        });
        return ref.get();
    }

    public static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Runs on the event thread and returns the result. */
    public static <T> T onEdtGet(java.util.concurrent.Callable<T> c) throws Exception {
        return EventThread.callCatchingExceptions(c);
    }

    /**
     * Disposes the window on the event thread and forgets the project it opened, so that a later
     * start without a project on the command line opens the default project again.
     */
    public static void dispose(Window w) throws Exception {
        if (w != null) {
            SwingUtilities.invokeAndWait(w::dispose);
        }
        persistence.PersistentSettings.remove(Setting.CURRENT_PROJECT.getRegistryKey());
        persistence.PersistentSettings.remove(Setting.PROJECT_FOLDER.getRegistryKey());
    }

    /** Every component of the given type below (and including) the container. */
    public static <T> List<T> find(Component c, Class<T> type) {
        return Components.findAll(c, type);
    }

    /** The first button below the container whose text is the given one, or null. */
    public static AbstractButton button(Container c, String text) {
        return Components.buttonWithText(c, text);
    }

    /** The message of the option pane inside a dialog, or the dialog's title. */
    public static String describe(Dialog d) {
        List<JOptionPane> panes = find(d, JOptionPane.class);
        if (panes.isEmpty()) {
            return d.getTitle();
        }
        return d.getTitle() + ": " + DialogWatcher.messageText(panes.get(0).getMessage());
    }

    /**
     * Watches for showing dialogs and hands each one once to the handler on the event thread
     * (the default handler disposes it). Closing stops the watch.
     */
    public static final class DialogCloser extends DialogWatcher {

        public DialogCloser(Consumer<Dialog> handler) {
            super("dialog-closer", 150, false, (d, seen) -> {
                seen.add(describe(d));
                handler.accept(d);
            });
        }

        public DialogCloser() {
            this(Dialog::dispose);
        }

        /** Presses the button with the given text in each dialog (disposes it when there is none). */
        public static DialogCloser pressing(String text) {
            return new DialogCloser(DialogWatcher.pressOrDispose(text));
        }

        /** Answers each option pane with the given JOptionPane option (disposes other dialogs). */
        public static DialogCloser answering(int option) {
            return new DialogCloser(d -> {
                List<JOptionPane> panes = find(d, JOptionPane.class);
                if (panes.isEmpty()) {
                    d.dispose();
                } else {
                    panes.get(0).setValue(option);
                }
            });
        }
    }
}
