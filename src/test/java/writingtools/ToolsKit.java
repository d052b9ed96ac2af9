package writingtools;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.w3c.dom.Element;

import app.context.AppPaths;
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

    /**
     * A new project (ProjectXmlBuilder, StoryDocument) made current, with one chapter holding one
     * scene. The texts are HTML bodies such as "&lt;p&gt;Text.&lt;/p&gt;".
     */
    public static StoryDocument project(String chapterTitle, String chapterText, String sceneText) {
        init();
        Element root = new ProjectXmlBuilder().getRootElement();
        StoryDocument document = new StoryDocument();
        AppPaths.setProjectData(document);
        document.setRoot(root);
        Story story = CurrentProject.getProject();
        Chapter chapter = story.getLastChapter();
        story.removeChapter(chapter);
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

    /** Runs the job on the event thread and closes each dialog it shows, unread. */
    public static List<Shown> run(Runnable job) {
        return run(job, w -> { });
    }

    /**
     * Runs the job on the event thread. Each dialog that shows meanwhile (or is still showing when
     * the job returns) is handed to onShow on the event thread, then read and closed.
     */
    public static List<Shown> run(Runnable job, Consumer<Window> onShow) {
        final List<Shown> shown = Collections.synchronizedList(new ArrayList<>());
        final Set<Window> before = new HashSet<>();
        final Set<Window> handled = new HashSet<>();
        final Set<Window> seen = new HashSet<>();
        final Throwable[] failure = new Throwable[1];
        final boolean[] done = new boolean[1];
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing()) {
                    before.add(w);
                }
            }
        });
        Thread closer = new Thread(() -> {
            while (!done[0]) {
                try {
                    Thread.sleep(150);
                    SwingUtilities.invokeAndWait(() -> sweep(before, seen, handled, shown, onShow, false));
                } catch (Exception ex) {
                    return;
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
            done[0] = true;
        }
        try {
            closer.join(5000);
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        }
        onEdt(() -> sweep(before, seen, handled, shown, onShow, true));
        if (failure[0] instanceof RuntimeException) {
            throw (RuntimeException) failure[0];
        }
        if (failure[0] != null) {
            throw new AssertionError(failure[0]);
        }
        return new ArrayList<>(shown);
    }

    public static void onEdt(Runnable r) {
        try {
            if (SwingUtilities.isEventDispatchThread()) {
                r.run();
            } else {
                SwingUtilities.invokeAndWait(r);
            }
        } catch (Exception ex) {
            throw new AssertionError(ex);
        }
    }

    private static void sweep(Set<Window> before, Set<Window> seen, Set<Window> handled,
            List<Shown> shown, Consumer<Window> onShow, boolean now) {
        for (Window w : Window.getWindows()) {
            if (!(w instanceof Dialog) || !w.isShowing() || before.contains(w) || handled.contains(w)) {
                continue;
            }
            if (!now && seen.add(w)) {
                continue; // read it on the next sweep, once the job has filled it
            }
            handled.add(w);
            onShow.accept(w);
            StringBuilder text = new StringBuilder();
            collect(w, text);
            shown.add(new Shown(((Dialog) w).getTitle(), text.toString()));
            JOptionPane pane = find(w, JOptionPane.class);
            if (pane != null && w.isShowing()) {
                pane.setValue(JOptionPane.CLOSED_OPTION);
            }
            if (w.isShowing()) {
                w.setVisible(false);
            }
            w.dispose();
        }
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

    /** Presses the first button in c whose text is the given one. */
    public static void press(Component c, String buttonText) {
        AbstractButton button = findButton(c, buttonText);
        if (button == null) {
            throw new AssertionError("No button " + buttonText);
        }
        button.doClick();
    }

    private static AbstractButton findButton(Component c, String text) {
        if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())) {
            return (AbstractButton) c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                AbstractButton found = findButton(child, text);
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
            out.append(((JTextComponent) c).getText()).append('\n');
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
