package editor;

import testkit.Projects;
import testkit.Components;
import testkit.DialogWatcher;
import testkit.EventThread;
import actions.ActionSet;
import app.context.AppPaths;
import app.story2.ProjectXmlBuilder;
import app.story2.StoryDocument;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/**
 * Shared set-up for the text editor tests: a small project made with the program's own
 * ProjectXmlBuilder and StoryDocument (the one the global ActionSet works on), a DocumentEditorPanel
 * shown in a frame and bound to a chapter, actions fetched from the ActionSet and invoked on the pane,
 * and a watcher that closes the modal dialogs a test raises.
 */
public final class EditorTestKit {

    private EditorTestKit() {
    }

    /** The current project: a chapter "One" (scene "Arrival"), a character "Zoe" and an event. */
    public static StoryDocument project() throws Exception {
        return onEdt(() -> {
            if (AppPaths.getProjectData() == null) {
                AppPaths.setProjectData(new StoryDocument());
            }
            StoryDocument doc = (StoryDocument) AppPaths.getActionSet().getProjectData();
            AppPaths.setProjectData(doc);
            Element root = new ProjectXmlBuilder().getRootElement();
            XmlUtils.setText(XmlUtils.getFirstChild(root, "overview"), "title", "Book");
            Element one = item(XmlUtils.getFirstChild(root, "chapters"), "chapter", "One");
            item(one, "scene", "Arrival");
            item(XmlUtils.getFirstChild(root, "characters"), "character", "Zoe");
            item(XmlUtils.getFirstChild(root, "events"), "event", "Wedding");
            doc.setRoot(root);
            return doc;
        });
    }

    public static Element item(Element parent, String tag, String title) {
        return Projects.appendItem(parent, tag, title, "");
    }

    public static Element chapter(StoryDocument doc) {
        return XmlUtils.getFirstChild(doc.getChaptersElement(), "chapter");
    }

    /** A shown editor bound to the project's first chapter, as an element tab builds it. */
    public static DocumentEditorPanel editor(StoryDocument doc) throws Exception {
        return onEdt(() -> {
            DocumentEditorPanel p = new DocumentEditorPanel();
            JFrame f = new JFrame("editor test");
            f.add(p);
            f.setSize(900, 600);
            f.setVisible(true);
            p.setElement(chapter(doc));
            return p;
        });
    }

    public static void dispose(Component c) throws Exception {
        onEdt(() -> SwingUtilities.getWindowAncestor(c).dispose());
    }

    public static ActionSet actions() {
        return AppPaths.getActionSet();
    }

    /** Invokes the ActionSet's action under the key with the pane as source, as its key binding does. */
    public static void perform(JTextPane pane, String key) throws Exception {
        onEdt(() -> actions().getAction(key).actionPerformed(new ActionEvent(pane, ActionEvent.ACTION_PERFORMED, key)));
    }

    /** Presses and releases a key with modifiers on the pane, as a person typing would. */
    public static void press(JTextPane pane, int keyCode, int modifiers) throws Exception {
        onEdt(() -> {
            long t = System.currentTimeMillis();
            pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_PRESSED, t, modifiers, keyCode, KeyEvent.CHAR_UNDEFINED));
            pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_RELEASED, t, modifiers, keyCode, KeyEvent.CHAR_UNDEFINED));
        });
    }

    /** Types the text into the pane key by key. */
    public static void type(JTextPane pane, String text) throws Exception {
        onEdt(() -> {
            for (char ch : text.toCharArray()) {
                long t = System.currentTimeMillis();
                pane.dispatchEvent(new KeyEvent(pane, KeyEvent.KEY_TYPED, t, 0, KeyEvent.VK_UNDEFINED, ch));
            }
        });
    }

    public static String description(Element e) {
        return XmlUtils.getText(e, "description");
    }

    public static void onEdt(Runnable r) throws Exception {
        EventThread.run(r);
    }

    public static <T> T onEdt(Callable<T> c) throws Exception {
        return EventThread.call(c);
    }

    public static void settle() throws Exception {
        Thread.sleep(150);
        onEdt(() -> { });
    }

    public static <T> List<T> find(Component c, Class<T> type) {
        return Components.findAll(c, type);
    }

    public static AbstractButton button(Container c, String nameOrText) {
        return Components.buttonWithNameOrText(c, nameOrText);
    }

    /**
     * Watches for showing dialogs and hands each once to the handler on the event thread (by
     * default disposing it), recording the title and any message. Closing stops the watch.
     */
    public static final class DialogCloser extends DialogWatcher {

        public DialogCloser(Consumer<Dialog> handler) {
            super("dialog-closer", 200, true, (d, seen) -> {
                seen.add(titleAndMessage(d));
                handler.accept(d);
            });
        }

        public DialogCloser() {
            this(Dialog::dispose);
        }
    }
}
