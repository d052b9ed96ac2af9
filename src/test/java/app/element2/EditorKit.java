package app.element2;

import app.context.AppPaths;
import app.story2.ProjectXmlBuilder;
import app.story2.StoryDocument;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/**
 * Shared set-up for the element editor tests: a blank project made by the program's own
 * ProjectXmlBuilder and StoryDocument (made current as the program does on open), running code on
 * the event thread, finding components, and closing the modal dialogs a test raises.
 */
public final class EditorKit {

    private EditorKit() {
    }

    /** A blank project, current for the whole program (AppPaths, StoryXml, CurrentProject). */
    public static StoryDocument project() {
        StoryDocument doc = new StoryDocument();
        AppPaths.setProjectData(doc);
        doc.setRoot(new ProjectXmlBuilder().getRootElement());
        return doc;
    }

    /**
     * Shows the editor in a frame and announces the project root to it as the program does when a
     * project opens (StoryDocument.refreshAll publishes the root on the bus).
     */
    public static JFrame open(Component editor, StoryDocument doc) throws Exception {
        JFrame f = show(editor);
        onEdt(doc::refreshAll);
        settle();
        return f;
    }

    /**
     * Leaves the given subscriber the only one for the event class, as in the program, where one
     * editor of each kind exists (editors of earlier tests or windows may still be subscribed).
     */
    @SuppressWarnings("rawtypes")
    public static void soleSubscriber(Class<?> eventClass, org.bushe.swing.event.EventSubscriber keep) {
        for (Object s : new ArrayList<Object>(org.bushe.swing.event.EventBus.getSubscribers(eventClass))) {
            if (s != keep) {
                org.bushe.swing.event.EventBus.unsubscribe(eventClass, (org.bushe.swing.event.EventSubscriber) s);
            }
        }
    }

    public static JFrame frame() throws Exception {
        return onEdt(() -> new JFrame("editor test"));
    }

    /** Shows the component in a frame (so ancestor listeners run) and returns the frame. */
    public static JFrame show(Component c) throws Exception {
        return onEdt(() -> {
            JFrame f = new JFrame("editor test");
            f.add(c);
            f.setSize(900, 700);
            f.setVisible(true);
            return f;
        });
    }

    public static Element child(Element parent, String tag) {
        return XmlUtils.getFirstChild(parent, tag);
    }

    public static void onEdt(Runnable r) throws Exception {
        onEdt(() -> {
            r.run();
            return null;
        });
    }

    /** Runs on the event thread and returns the result (rethrowing what it threw). */
    public static <T> T onEdt(Callable<T> c) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) {
            return c.call();
        }
        AtomicReference<T> ref = new AtomicReference<>();
        AtomicReference<Throwable> err = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                ref.set(c.call());
            } catch (Throwable e) {
                err.set(e);
            }
        });
        if (err.get() instanceof Exception) {
            throw (Exception) err.get();
        } else if (err.get() != null) {
            throw new AssertionError(err.get());
        }
        return ref.get();
    }

    /** Lets the bus and the event queue settle. */
    public static void settle() throws Exception {
        Thread.sleep(150);
        onEdt(() -> { });
    }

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

    /** The first button below the container with the given name or text, or null. */
    public static AbstractButton button(Container c, String nameOrText) {
        for (AbstractButton b : find(c, AbstractButton.class)) {
            if (nameOrText.equals(b.getName()) || nameOrText.equals(b.getText())) {
                return b;
            }
        }
        return null;
    }

    /** The showing text fields below the container that are not part of an item selector. */
    public static List<javax.swing.JTextField> fields(Container c) {
        List<javax.swing.JTextField> out = new ArrayList<>();
        for (javax.swing.JTextField f : find(c, javax.swing.JTextField.class)) {
            if (f.isShowing() && SwingUtilities.getAncestorOfClass(app.screen.ItemSelectorPanel.class, f) == null) {
                out.add(f);
            }
        }
        return out;
    }

    /** The showing text editor below the container (call on the event thread). */
    public static editor.DocumentEditorPanel textEditor(Container c) {
        for (editor.DocumentEditorPanel p : find(c, editor.DocumentEditorPanel.class)) {
            if (p.isShowing()) {
                return p;
            }
        }
        throw new AssertionError("no editor showing");
    }

    /** Clicks the named button (Add, Delete, Next ...) of the first showing item selector below c. */
    public static void click(Container c, String name) throws Exception {
        onEdt(() -> {
            for (app.screen.ItemSelectorPanel s : find(c, app.screen.ItemSelectorPanel.class)) {
                if (s.isShowing()) {
                    button(s, name).doClick();
                    return;
                }
            }
            throw new AssertionError("no showing item selector");
        });
        settle();
    }

    /**
     * Adds an item through the editor's item selector, types its title into the first field and
     * its text into the text editor, then adds a second, blank item (which stores the first one's
     * text, as switching items does in the program).
     */
    public static void addTwo(Container editor, String title, String text) throws Exception {
        click(editor, "Add");
        onEdt(() -> {
            fields(editor).get(0).setText(title);
            textEditor(editor).getTextPane().setText(text);
        });
        click(editor, "Add");
    }

    /** The texts of the right-click menu of the showing text editor below the container. */
    public static List<String> menu(Container editor) throws Exception {
        return onEdt(() -> texts(textEditor(editor).getEditorControls().getOptionsMenu()));
    }

    /** The texts of the items of a menu, one level, separators left out. */
    public static List<String> texts(javax.swing.MenuElement menu) {
        List<String> out = new ArrayList<>();
        for (javax.swing.MenuElement e : menu.getSubElements()) {
            if (e instanceof javax.swing.JMenuItem) {
                out.add(((javax.swing.JMenuItem) e).getText());
            } else if (e instanceof javax.swing.JPopupMenu) {
                out.addAll(texts(e));
            }
        }
        return out;
    }

    /**
     * Watches for showing dialogs and hands each one once to the handler on the event thread (by
     * default it disposes it), recording the title and message of each. Closing stops the watch.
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
                                // invokeLater: a handler that opens a further modal dialog must not
                                // stop this watcher from closing that one too
                                SwingUtilities.invokeLater(() -> {
                                    List<JOptionPane> panes = find(d, JOptionPane.class);
                                    seen.add(panes.isEmpty() ? d.getTitle() : d.getTitle() + ": " + panes.get(0).getMessage());
                                    try {
                                        handler.accept(d);
                                    } catch (RuntimeException | AssertionError e) {
                                        seen.add("handler failed: " + e);
                                        d.dispose();
                                    }
                                });
                            } catch (Exception e) {
                                seen.add("closer failed: " + e);
                            }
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

        @Override
        public void close() throws InterruptedException {
            running = false;
            thread.join(2000);
        }
    }
}
