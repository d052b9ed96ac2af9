package app.story2;

import testkit.Projects;
import testkit.Components;
import testkit.DialogWatcher;
import testkit.EventThread;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/**
 * Shared set-up for the project-model tests: projects built with the program's own
 * ProjectXmlBuilder (two chapters with scenes, two characters, an event), written to a folder,
 * and a watcher that answers the modal dialogs a test raises.
 */
public final class ProjectKit {

    private ProjectKit() {
    }

    /** A project root: chapters "One" (scenes "Arrival", "Storm") and "Two" (scene "Home"), characters, an event. */
    public static Element project(String title) {
        Element root = new ProjectXmlBuilder().getRootElement();
        XmlUtils.setText(XmlUtils.getFirstChild(root, "overview"), "title", title);
        Element chapters = XmlUtils.getFirstChild(root, "chapters");
        Element one = item(chapters, "chapter", "One");
        item(one, "scene", "Arrival");
        item(one, "scene", "Storm");
        item(item(chapters, "chapter", "Two"), "scene", "Home");
        Element characters = XmlUtils.getFirstChild(root, "characters");
        character(characters, "Zoe", "Adams");
        character(characters, "Adam", "Zane");
        item(XmlUtils.getFirstChild(root, "events"), "event", "Wedding");
        return root;
    }

    /** Appends a titled item with a description and a fresh id. */
    public static Element item(Element parent, String tag, String title) {
        return Projects.appendItem(parent, tag, title, title + " text");
    }

    public static Element character(Element characters, String first, String last) {
        Element c = item(characters, "character", first + " " + last);
        XmlUtils.setText(c, "firstName", first);
        XmlUtils.setText(c, "lastName", last);
        return c;
    }

    /** Writes the root to dir/name with the program's own writer. */
    public static String write(Element root, Path dir, String name) throws Exception {
        return Projects.write(root, dir.resolve(name)).toString();
    }

    /**
     * The program's one project model (MainWindow makes one StoryDocument for its whole life),
     * made current as MainWindow does (AppPaths.setProjectData). Editors and trees of earlier tests
     * that still listen on the bus then hold this same model, as in the program.
     */
    private static final StoryDocument MODEL = new StoryDocument();

    public static StoryDocument current() {
        app.context.AppPaths.setProjectData(MODEL);
        return MODEL;
    }

    /** The current model holding the root, its name set and its checksum as the saved baseline. */
    public static StoryDocument document(Element root, String fileName) {
        StoryDocument doc = current();
        doc.setRoot(root);
        doc.setFileName(fileName);
        doc.setCheckSum(new TextChecksum().checksumElement(root));
        return doc;
    }

    public static List<String> titles(Element parent, String tag) {
        List<String> out = new ArrayList<>();
        for (Element e : XmlUtils.getChildren(parent, tag)) {
            out.add(XmlUtils.getText(e, "title"));
        }
        return out;
    }

    public static <T> T onEdt(Callable<T> c) throws Exception {
        return EventThread.callCatchingExceptions(c);
    }

    public static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Clicks the first button below the container with the given text. */
    public static void press(Container c, String text) {
        for (javax.swing.AbstractButton b : find(c, javax.swing.AbstractButton.class)) {
            if (text.equals(b.getText())) {
                b.doClick();
                return;
            }
        }
        throw new IllegalStateException("no button " + text);
    }

    public static <T> List<T> find(Component c, Class<T> type) {
        return Components.findAll(c, type);
    }

    /**
     * Answers the modal dialogs that appear, one answer each in order: a JFileChooser gets the
     * answer as the chosen path ("" cancels); a JOptionPane gets it as the chosen option index
     * (e.g. "0" = Yes/OK, "1" = No) or, when it asks for input, as the typed text; "row:n" selects
     * row n of the first table in any other dialog. With no answer left, a dialog is disposed. What each dialog said is kept in {@link #seen}.
     */
    public static final class Answers implements AutoCloseable {
        public final List<String> seen = Collections.synchronizedList(new ArrayList<>());
        private final Deque<String> answers = new ArrayDeque<>();
        private final Thread thread;
        private volatile boolean running = true;

        private java.util.function.Consumer<Dialog> other;

        public Answers(String... answers) {
            this(null, answers);
        }

        /** As above; other (when given) handles each dialog that holds neither a chooser nor an option pane. */
        public Answers(java.util.function.Consumer<Dialog> other, String... answers) {
            this.other = other;
            Collections.addAll(this.answers, answers);
            List<Window> handled = new ArrayList<>();
            List<Long> since = new ArrayList<>();
            thread = new Thread(() -> {
                while (running) {
                    for (Window w : Window.getWindows()) {
                        if (w instanceof Dialog && w.isShowing() && !handled.contains(w)) {
                            handled.add(w);
                            since.add(System.currentTimeMillis());
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                return;
                            }
                            SwingUtilities.invokeLater(() -> answer((Dialog) w));
                        }
                    }
                    // A dialog still open 5 s after its answer (e.g. after a fault) is closed, so no test hangs.
                    for (int i = 0; i < handled.size(); i++) {
                        Window w = handled.get(i);
                        if (w.isShowing() && System.currentTimeMillis() - since.get(i) > 5000) {
                            seen.add("left open: " + ((Dialog) w).getTitle());
                            since.set(i, Long.MAX_VALUE / 2);
                            SwingUtilities.invokeLater(w::dispose);
                        }
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }, "dialog-answers");
            thread.setDaemon(true);
            thread.start();
        }

        private void answer(Dialog d) {
            List<JFileChooser> choosers = find(d, JFileChooser.class);
            List<JOptionPane> panes = find(d, JOptionPane.class);
            if (other != null && choosers.isEmpty() && panes.isEmpty()) {
                seen.add(d.getTitle());
                other.accept(d);
                return;
            }
            String a;
            synchronized (answers) {
                a = answers.poll();
            }
            if (!choosers.isEmpty()) {
                seen.add("chooser: " + d.getTitle());
                if (a == null || a.isEmpty()) {
                    choosers.get(0).cancelSelection();
                } else {
                    choosers.get(0).setSelectedFile(new File(a));
                    choosers.get(0).approveSelection();
                }
            } else if (!panes.isEmpty()) {
                JOptionPane p = panes.get(0);
                seen.add(d.getTitle() + ": " + text(p.getMessage()));
                if (a == null) {
                    d.dispose();
                } else if (p.getWantsInput()) {
                    p.setInputValue(a);
                    p.setValue(JOptionPane.OK_OPTION);
                } else if (p.getOptions() != null) {
                    p.setValue(p.getOptions()[Integer.parseInt(a)]);
                } else {
                    p.setValue(Integer.parseInt(a));
                }
            } else if (a != null && a.startsWith("row:") && !find(d, javax.swing.JTable.class).isEmpty()) {
                seen.add(d.getTitle());
                int row = Integer.parseInt(a.substring(4));
                find(d, javax.swing.JTable.class).get(0).setRowSelectionInterval(row, row);
            } else {
                seen.add(d.getTitle());
                d.dispose();
            }
        }

        private static String text(Object message) {
            return DialogWatcher.messageText(message);
        }

        public String all() {
            synchronized (seen) {
                return String.join(" | ", seen);
            }
        }

        @Override
        public void close() throws InterruptedException {
            running = false;
            thread.join(2000);
        }
    }
}
