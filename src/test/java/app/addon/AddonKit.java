package app.addon;

import testkit.Projects;
import testkit.Components;
import testkit.EventThread;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;


import com.sun.net.httpserver.HttpServer;

import app.dialog.SimpleDialog;
import app.story2.ProjectXmlBuilder;
import app.story2.StoryDocument;
import persistence.PersistentSettings;
import webserver.StandInWebServer;

/**
 * Shared set-up of the add-on area's tests: a project made with the program's own builder, a runner
 * that performs a job on the event thread while it reads and closes the dialogs the job shows, the
 * stand-in web server reached as the HTTP proxy, and guards for files that jobs add to, or change in,
 * the program folder.
 */
public final class AddonKit {

    private AddonKit() {
    }

    /** A new, current project built by ProjectXmlBuilder. */
    public static StoryDocument project() {
        PersistentSettings.init();
        return Projects.newCurrentBlankProject();
    }

    /**
     * Runs the job on the event thread. Each dialog that shows meanwhile, or that the job leaves
     * open, is read, handed to onShow on the event thread (which may press its buttons, even ones
     * that open message boxes), and closed if still showing. Returns "title: texts" of every dialog.
     */
    public static List<String> run(Runnable job, Consumer<Window> onShow) {
        List<String> shown = Collections.synchronizedList(new ArrayList<>());
        Set<Window> before = new HashSet<>();
        Set<Window> handled = new HashSet<>();
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing()) {
                    before.add(w);
                }
            }
        });
        boolean[] stop = new boolean[1];
        Throwable[] failure = new Throwable[1];
        Thread closer = new Thread(() -> {
            while (!stop[0]) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ex) {
                    return;
                }
                // Not waited for: onShow may open a modal box, which a later sweep, run by that
                // box's own event loop, closes.
                SwingUtilities.invokeLater(() -> {
                    if (!stop[0]) {
                        sweep(before, handled, shown, onShow);
                    }
                });
            }
        });
        closer.setDaemon(true);
        closer.start();
        try {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    job.run();
                } catch (Throwable t) {
                    failure[0] = t;
                }
            });
            // Windows the job left open (non-modal ones) are still swept until none remain.
            boolean[] open = {true};
            for (int i = 0; i < 50 && open[0]; i++) {
                Thread.sleep(250);
                SwingUtilities.invokeAndWait(() -> open[0] = anyNewShowing(before));
            }
        } catch (Exception ex) {
            throw new AssertionError(ex);
        } finally {
            stop[0] = true;
        }
        if (failure[0] instanceof RuntimeException) {
            throw (RuntimeException) failure[0];
        }
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
        return new ArrayList<>(shown);
    }

    private static boolean anyNewShowing(Set<Window> before) {
        for (Window w : Window.getWindows()) {
            if (w instanceof Dialog && w.isShowing() && !before.contains(w)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the job, closing every dialog unread but recording it. */
    public static List<String> run(Runnable job) {
        return run(job, w -> { });
    }

    public static void onEdt(Runnable r) {
        EventThread.runUnchecked(r);
    }

    private static void sweep(Set<Window> before, Set<Window> handled, List<String> shown,
            Consumer<Window> onShow) {
        for (Window w : Window.getWindows()) {
            if (!(w instanceof Dialog) || !w.isShowing() || before.contains(w) || handled.contains(w)) {
                continue;
            }
            handled.add(w);
            StringBuilder text = new StringBuilder(((Dialog) w).getTitle()).append(": ");
            collect(w, text);
            shown.add(text.toString());
            onShow.accept(w);
            JOptionPane pane = find(w, JOptionPane.class);
            if (pane != null && w.isShowing()) {
                pane.setValue(JOptionPane.CLOSED_OPTION);
            }
            if (w.isShowing()) {
                w.setVisible(false);
                w.dispose();
            }
        }
    }

    /** The first component of the given type inside c, or null. */
    public static <T> T find(Component c, Class<T> type) {
        return Components.findFirst(c, type);
    }

    /** Every component of the given type inside c, in layout order. */
    public static <T> List<T> all(Component c, Class<T> type) {
        return Components.findAll(c, type);
    }

    /** Presses the first button in c whose text is the given one. */
    public static void press(Component c, String text) {
        AbstractButton button = Components.buttonWithText(c, text);
        if (button == null) {
            throw new AssertionError("No button " + text);
        }
        button.doClick();
    }

    private static void collect(Component c, StringBuilder out) {
        if (c instanceof JLabel) {
            out.append(((JLabel) c).getText()).append('\n');
        } else if (c instanceof JTextComponent) {
            out.append(((JTextComponent) c).getText()).append('\n');
        } else if (c instanceof AbstractButton) {
            out.append(((AbstractButton) c).getText()).append('\n');
        } else if (c instanceof JTable) {
            JTable table = (JTable) c;
            for (int r = 0; r < table.getRowCount(); r++) {
                for (int col = 0; col < table.getColumnCount(); col++) {
                    out.append(table.getValueAt(r, col)).append('\t');
                }
                out.append('\n');
            }
        } else if (c instanceof JOptionPane) {
            Object message = ((JOptionPane) c).getMessage();
            out.append(message instanceof Component ? "" : String.valueOf(message)).append('\n');
            if (message instanceof Component) {
                collect((Component) message, out);
            }
        }
        if (c instanceof Container && !(c instanceof JOptionPane)) {
            for (Component child : ((Container) c).getComponents()) {
                collect(child, out);
            }
        }
    }

    /** The stand-in web server on a free loopback port, set as the HTTP proxy until closed. */
    public static final class WebStandIn implements AutoCloseable {
        private final HttpServer server;
        private final String oldHost = System.getProperty("http.proxyHost");
        private final String oldPort = System.getProperty("http.proxyPort");

        public WebStandIn() throws IOException {
            this(new File("../stubs/web"));
        }

        /** Serves root/&lt;host&gt;/... instead of the shipped stand-in site. */
        public WebStandIn(File root) throws IOException {
            server = StandInWebServer.start(0, root);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        }

        @Override
        public void close() {
            restore("http.proxyHost", oldHost);
            restore("http.proxyPort", oldPort);
            server.stop(0);
        }

        private static void restore(String key, String value) {
            if (value == null) {
                System.clearProperty(key);
            } else {
                System.setProperty(key, value);
            }
        }
    }

    /** Presses the OK button of the program's own dialogs (SimpleDialog); other windows are left. */
    public static void pressOk(Window w) {
        if (w instanceof SimpleDialog) {
            ((SimpleDialog) w).getOKButton().doClick();
        }
    }

    /** Remembers a folder's files and deletes, on close, every file added since. */
    public static final class NewFiles implements AutoCloseable {
        private final File folder;
        private final Set<String> before;

        public NewFiles(String folder) {
            this.folder = new File(folder);
            this.before = new HashSet<>(names());
        }

        public List<String> added() {
            List<String> result = new ArrayList<>(names());
            result.removeAll(before);
            Collections.sort(result);
            return result;
        }

        private List<String> names() {
            String[] list = folder.list();
            return list == null ? new ArrayList<>() : Arrays.asList(list);
        }

        @Override
        public void close() {
            for (String name : added()) {
                new File(folder, name).delete();
            }
        }
    }

    /** Keeps copies of files in the program folder and puts them back (or deletes them) on close. */
    public static final class KeptFiles implements AutoCloseable {
        private final Map<Path, byte[]> saved = new HashMap<>();

        public KeptFiles(String... names) throws IOException {
            for (String name : names) {
                Path path = Paths.get(name);
                saved.put(path, Files.exists(path) ? Files.readAllBytes(path) : null);
            }
        }

        @Override
        public void close() throws IOException {
            for (Map.Entry<Path, byte[]> entry : saved.entrySet()) {
                if (entry.getValue() == null) {
                    Files.deleteIfExists(entry.getKey());
                } else {
                    Files.write(entry.getKey(), entry.getValue());
                }
            }
        }
    }
}
