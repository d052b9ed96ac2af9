package app.main;

import app.settings2.Setting;
import app.story2.ProjectXmlBuilder;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.w3c.dom.Element;

import storage.FileHandler;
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
        Path file = dir.resolve(name);
        new FileHandler().writeXml(file.toString(), root);
        return file;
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
        AtomicReference<T> ref = new AtomicReference<>();
        AtomicReference<Exception> err = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                ref.set(c.call());
            } catch (Exception e) {
                err.set(e);
            }
        });
        if (err.get() != null) {
            throw err.get();
        }
        return ref.get();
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
        List<T> out = new ArrayList<>();
        if (type.isInstance(c)) {
            out.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                out.addAll(find(child, type));
            }
        }
        return out;
    }

    /** The first button below the container whose text is the given one, or null. */
    public static AbstractButton button(Container c, String text) {
        for (AbstractButton b : find(c, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        return null;
    }

    /** The message of the option pane inside a dialog, or the dialog's title. */
    public static String describe(Dialog d) {
        List<JOptionPane> panes = find(d, JOptionPane.class);
        if (panes.isEmpty()) {
            return d.getTitle();
        }
        Object message = panes.get(0).getMessage();
        if (message instanceof Component) {
            StringBuilder text = new StringBuilder();
            for (javax.swing.text.JTextComponent t : find((Component) message, javax.swing.text.JTextComponent.class)) {
                text.append(t.getText());
            }
            message = text;
        }
        return d.getTitle() + ": " + message;
    }

    /**
     * Watches for showing dialogs and hands each one once to the handler on the event thread
     * (the default handler disposes it). Closing stops the watch.
     */
    public static final class DialogCloser implements AutoCloseable {
        public final List<String> seen = Collections.synchronizedList(new ArrayList<>());
        private final Thread thread;
        private volatile boolean running = true;

        public DialogCloser(Consumer<Dialog> handler) {
            List<Dialog> handled = new ArrayList<>();
            thread = new Thread(() -> {
                while (running) {
                    for (Window w : Window.getWindows()) {
                        if (w instanceof Dialog && w.isShowing() && !handled.contains(w)) {
                            Dialog d = (Dialog) w;
                            handled.add(d);
                            try {
                                Thread.sleep(150);
                            } catch (InterruptedException e) {
                                return;
                            }
                            // Not waited for: the handler may raise a further modal dialog, which
                            // this watcher then closes in turn.
                            SwingUtilities.invokeLater(() -> {
                                seen.add(describe(d));
                                handler.accept(d);
                            });
                        }
                    }
                    handled.removeIf(d -> !d.isShowing());
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }, "dialog-closer");
            thread.setDaemon(true);
            thread.start();
        }

        public DialogCloser() {
            this(Dialog::dispose);
        }

        /** Presses the button with the given text in each dialog (disposes it when there is none). */
        public static DialogCloser pressing(String text) {
            return new DialogCloser(d -> {
                AbstractButton b = button(d, text);
                if (b != null) {
                    b.doClick();
                } else {
                    d.dispose();
                }
            });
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

        /** Waits until at least the given number of dialogs has been handled. */
        public void awaitSeen(int count) throws InterruptedException {
            for (int i = 0; i < 200 && seen.size() < count; i++) {
                Thread.sleep(50);
            }
        }

        @Override
        public void close() throws InterruptedException {
            running = false;
            thread.join(2000);
        }
    }
}
