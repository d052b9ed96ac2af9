package app.element2;

import testkit.Projects;
import testkit.Components;
import testkit.DialogWatcher;
import testkit.EventThread;
import app.context.AppPaths;
import app.story2.ProjectXmlBuilder;
import app.story2.StoryDocument;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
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
        return Projects.newCurrentBlankProject();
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
        EventThread.run(r);
    }

    /** Runs on the event thread and returns the result (rethrowing what it threw). */
    public static <T> T onEdt(Callable<T> c) throws Exception {
        return EventThread.call(c);
    }

    /** Lets the bus and the event queue settle. */
    public static void settle() throws Exception {
        Thread.sleep(150);
        onEdt(() -> { });
    }

    public static <T> List<T> find(Component c, Class<T> type) {
        return Components.findAll(c, type);
    }

    /** The first button below the container with the given name or text, or null. */
    public static AbstractButton button(Container c, String nameOrText) {
        return Components.buttonWithNameOrText(c, nameOrText);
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
        return Components.menuTexts(menu);
    }

    /**
     * Watches for showing dialogs and hands each one once to the handler on the event thread (by
     * default it disposes it), recording the title and message of each. Closing stops the watch.
     */
    public static final class DialogCloser extends DialogWatcher {

        public DialogCloser(Consumer<Dialog> handler) {
            super("dialog-closer", 150, false, (d, seen) -> {
                seen.add(titleAndMessage(d));
                try {
                    handler.accept(d);
                } catch (RuntimeException | AssertionError e) {
                    seen.add("handler failed: " + e);
                    d.dispose();
                }
            });
        }

        public DialogCloser() {
            this(Dialog::dispose);
        }

        /** Presses the button with the given name or text in each dialog (disposes it when there is none). */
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
    }
}
