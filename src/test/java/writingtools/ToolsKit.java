package writingtools;

import testkit.Projects;
import testkit.EventThread;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;


import app.main.MainWindow;
import app.views.TargetPanel;
import app.writing.TargetsAction;
import app.story2.Chapter;
import app.story2.ProjectXmlBuilder;
import app.story2.Scene2;
import app.story2.Story;
import app.story2.StoryDocument;
import persistence.PersistentSettings;
import story.session.CurrentProject;

/**
 * Shared set-up of the writing-tools tests: a project made with the program's own builder, and a
 * runner that performs a job on the event thread while it reads and closes every dialog the job
 * shows.
 */
public final class ToolsKit {

    private ToolsKit() {
    }

    /** What one dialog showed: its title and the texts of its labels, fields, tables and lists. */
    public static final class Shown {
        public final String title;
        public final String text;

        Shown(String title, String text) {
            this.title = title;
            this.text = text;
        }

        @Override
        public String toString() {
            return title + ": " + text;
        }
    }

    public static void init() {
        PersistentSettings.init();
    }

    private static JLabel statusWords;

    /**
     * The status bar's target panel, built once as the main window builds it (its word panel
     * keeps static state, and it owns the session timer the targets dialog reads).
     *
     * @return the label the panel writes the word progress into
     */
    public static JLabel statusBarWords() {
        init();
        if (statusWords == null) {
            statusWords = new JLabel();
            onEdt(() -> new TargetPanel(statusWords, new JLabel(), new TargetsAction()));
        }
        return statusWords;
    }

    /**
     * Runs the steps while MainWindow.getInstance() gives a plain frame, as the actions reached
     * from the main menu expect a main window (they place dialogs and cursors on it); afterwards
     * there is again no main window, so code that needs the real one is not misled. A real main
     * window, if one was built, is used as it is.
     */
    public static void withMainFrame(Runnable steps) {
        init();
        JFrame previous = MainWindow.getInstance();
        if (previous != null) {
            steps.run();
            return;
        }
        try {
            setMainWindow(new JFrame("main"));
            steps.run();
        } finally {
            setMainWindow(null);
        }
    }

    private static void setMainWindow(JFrame frame) {
        try {
            Field instance = MainWindow.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, frame);
        } catch (ReflectiveOperationException ex) {
            throw new AssertionError(ex);
        }
    }

    /**
     * A new project (ProjectXmlBuilder, StoryDocument) made current, with one chapter holding one
     * scene. The texts are HTML bodies such as "&lt;p&gt;Text.&lt;/p&gt;".
     */
    public static StoryDocument project(String chapterTitle, String chapterText, String sceneText) {
        init();
        StoryDocument document = Projects.newCurrentBlankProject();
        Story story = CurrentProject.getProject();
        Chapter chapter = story.addNewChapter();
        story.addChapter(chapter);
        chapter.setTitle(chapterTitle);
        chapter.setDescription(chapterText);
        Scene2 scene = story.addScene(chapter);
        scene.setTitle("Scene one");
        scene.setDescription(sceneText);
        return document;
    }

    public static Chapter firstChapter() {
        return CurrentProject.getProject().getChapterAt(0);
    }

    /**
     * Keeps the given files of the program folder as they are now, and puts them back (or removes
     * them, if they were not there) when the returned restorer runs.
     */
    public static Runnable keepFiles(String... paths) {
        final Map<Path, byte[]> saved = new LinkedHashMap<>();
        try {
            for (String path : paths) {
                Path file = Path.of(path);
                saved.put(file, Files.exists(file) ? Files.readAllBytes(file) : null);
            }
        } catch (IOException ex) {
            throw new AssertionError(ex);
        }
        return () -> {
            try {
                for (Map.Entry<Path, byte[]> entry : saved.entrySet()) {
                    if (entry.getValue() == null) {
                        Files.deleteIfExists(entry.getKey());
                    } else {
                        Files.write(entry.getKey(), entry.getValue());
                    }
                }
            } catch (IOException ex) {
                throw new AssertionError(ex);
            }
        };
    }

    /** Runs the job on the event thread; each dialog it shows is read and closed. */
    public static List<Shown> run(Runnable job) {
        return run(job, w -> { });
    }

    /**
     * Runs the job on the event thread. Each dialog that shows meanwhile (or is still showing when
     * the job returns) is read, handed to onShow on the event thread, then read again and closed;
     * one that onShow closes is reported with what it showed first.
     */
    public static List<Shown> run(Runnable job, Consumer<Window> onShow) {
        final List<Shown> shown = Collections.synchronizedList(new ArrayList<>());
        final Set<Window> before = new HashSet<>();
        final Map<Window, Tracked> tracked = new LinkedHashMap<>();
        final Set<Window> seen = new HashSet<>();
        final Throwable[] failure = new Throwable[1];
        final AtomicBoolean done = new AtomicBoolean();
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing()) {
                    before.add(w);
                }
            }
        });
        Thread closer = new Thread(() -> {
            while (!done.get()) {
                try {
                    Thread.sleep(150);
                    SwingUtilities.invokeAndWait(() -> sweep(before, seen, tracked, shown, onShow, failure, false));
                } catch (InterruptedException ex) {
                    return;
                } catch (Exception ex) {
                    failure[0] = ex;
                }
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
        } catch (Exception ex) {
            throw new AssertionError(ex);
        } finally {
            done.set(true);
        }
        try {
            closer.join(5000);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
        for (int i = 0; i < 50 && !allClosed(before, tracked); i++) {
            onEdt(() -> sweep(before, seen, tracked, shown, onShow, failure, true));
        }
        if (failure[0] instanceof RuntimeException) {
            throw (RuntimeException) failure[0];
        }
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
        return new ArrayList<>(shown);
    }

    private static boolean allClosed(Set<Window> before, Map<Window, Tracked> tracked) {
        boolean[] result = {true};
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing() && !before.contains(w) && !tracked.containsKey(w)) {
                    result[0] = false;
                }
            }
            for (Tracked t : tracked.values()) {
                result[0] &= t.closed;
            }
        });
        return result[0];
    }

    public static void onEdt(Runnable r) {
        EventThread.runUnchecked(r);
    }

    /** A dialog that was read and handed to onShow; closed once onShow has returned. */
    private static final class Tracked {
        final String title;
        final String before;
        volatile boolean acted;
        boolean closed;

        Tracked(String title, String before) {
            this.title = title;
            this.before = before;
        }
    }

    private static void sweep(Set<Window> before, Set<Window> seen, Map<Window, Tracked> tracked,
            List<Shown> shown, Consumer<Window> onShow, Throwable[] failure, boolean now) {
        for (Map.Entry<Window, Tracked> entry : tracked.entrySet()) {
            Window w = entry.getKey();
            Tracked t = entry.getValue();
            if (t.closed || !t.acted) {
                continue;
            }
            t.closed = true;
            if (!w.isShowing()) {
                shown.add(new Shown(t.title, t.before)); // it closed itself: what it showed first
                continue;
            }
            shown.add(new Shown(t.title, text(w)));
            JOptionPane pane = find(w, JOptionPane.class);
            if (pane != null) {
                pane.setValue(JOptionPane.CLOSED_OPTION);
            }
            if (w.isShowing()) {
                w.setVisible(false);
            }
            w.dispose();
        }
        for (Window w : Window.getWindows()) {
            if (!(w instanceof Dialog) || !w.isShowing() || before.contains(w) || tracked.containsKey(w)) {
                continue;
            }
            if (!now && seen.add(w)) {
                continue; // read it on the next sweep, once the job has filled it
            }
            Tracked t = new Tracked(((Dialog) w).getTitle(), text(w));
            tracked.put(w, t);
            Runnable act = () -> {
                try {
                    onShow.accept(w);
                } catch (Throwable ex) {
                    failure[0] = ex; // reported once the job has returned
                }
                t.acted = true;
            };
            if (now) {
                act.run();
                sweep(before, seen, tracked, shown, onShow, failure, true);
                return;
            }
            // Later, so that a message box the action opens can be closed by the next sweep.
            SwingUtilities.invokeLater(act);
        }
    }

    private static String text(Window w) {
        StringBuilder text = new StringBuilder();
        collect(w, text);
        return text.toString();
    }

    /** The first component of the given type inside c, or null. */
    public static <T> T find(Component c, Class<T> type) {
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        if (c instanceof JOptionPane && ((JOptionPane) c).getMessage() instanceof Component) {
            T inMessage = find((Component) ((JOptionPane) c).getMessage(), type);
            if (inMessage != null) {
                return inMessage;
            }
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses (or ticks) the first button in c with the given text, else the first that differs only in case. */
    public static void press(Component c, String buttonText) {
        AbstractButton button = findButton(c, buttonText, false);
        if (button == null) {
            button = findButton(c, buttonText, true);
        }
        if (button == null) {
            throw new AssertionError("No button " + buttonText);
        }
        button.doClick();
    }

    private static AbstractButton findButton(Component c, String text, boolean ignoreCase) {
        String label = c instanceof AbstractButton ? ((AbstractButton) c).getText() : null;
        if (label != null && (ignoreCase ? text.equalsIgnoreCase(label) : text.equals(label))) {
            return (AbstractButton) c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                AbstractButton found = findButton(child, text, ignoreCase);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collect(Component c, StringBuilder out) {
        if (c instanceof JLabel) {
            out.append(((JLabel) c).getText()).append('\n');
        } else if (c instanceof JTextComponent) {
            Document document = ((JTextComponent) c).getDocument();
            try {
                out.append(document.getText(0, document.getLength())).append('\n');
            } catch (BadLocationException ex) {
                throw new AssertionError(ex);
            }
        } else if (c instanceof JTable) {
            JTable table = (JTable) c;
            for (int r = 0; r < table.getRowCount(); r++) {
                for (int col = 0; col < table.getColumnCount(); col++) {
                    out.append(table.getValueAt(r, col)).append('\t');
                }
                out.append('\n');
            }
        } else if (c instanceof JList) {
            ListModel<?> model = ((JList<?>) c).getModel();
            for (int i = 0; i < model.getSize(); i++) {
                out.append(model.getElementAt(i)).append('\n');
            }
        } else if (c instanceof JOptionPane) {
            Object message = ((JOptionPane) c).getMessage();
            if (message instanceof Component) {
                collect((Component) message, out);
            } else {
                out.append(message).append('\n');
            }
            return;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                collect(child, out);
            }
        }
    }
}
