package testkit;

import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Watches for showing dialogs and hands each one once, after a short delay, to a handler on the
 * event thread together with the list {@link #seen} in which the handler records what the dialog
 * said. Closing stops the watch.
 */
public class DialogWatcher implements AutoCloseable {
    public final List<String> seen = Collections.synchronizedList(new ArrayList<>());
    private final Thread thread;
    private volatile boolean running = true;

    /**
     * @param threadName     the watcher thread's name, or null for the default one
     * @param delayMillis    how long a dialog shows before it is handled
     * @param waitForHandler whether the watcher waits for the handler (invokeAndWait) or goes on
     *                       at once (invokeLater), so that a handler that raises a further modal
     *                       dialog does not stop the watcher from handling that one too
     * @param handler        handles a dialog on the event thread, recording into {@link #seen}
     */
    protected DialogWatcher(String threadName, long delayMillis, boolean waitForHandler,
            BiConsumer<Dialog, List<String>> handler) {
        List<Dialog> handled = new ArrayList<>();
        Runnable watch = () -> {
            while (running) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof Dialog && w.isShowing() && !handled.contains(w)) {
                        Dialog d = (Dialog) w;
                        handled.add(d);
                        try {
                            Thread.sleep(delayMillis);
                            if (waitForHandler) {
                                SwingUtilities.invokeAndWait(() -> handler.accept(d, seen));
                            } else {
                                SwingUtilities.invokeLater(() -> handler.accept(d, seen));
                            }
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
        };
        thread = threadName == null ? new Thread(watch) : new Thread(watch, threadName);
        thread.setDaemon(true);
        thread.start();
    }

    /** The dialog's title, followed by the message of its option pane when it holds one. */
    public static String titleAndMessage(Dialog d) {
        List<JOptionPane> panes = Components.findAll(d, JOptionPane.class);
        return panes.isEmpty() ? d.getTitle() : d.getTitle() + ": " + panes.get(0).getMessage();
    }

    /**
     * The text of an option pane's message: the texts of the text components inside it when it
     * is a component, else the message itself.
     */
    public static String messageText(Object message) {
        if (message instanceof java.awt.Component) {
            StringBuilder text = new StringBuilder();
            for (javax.swing.text.JTextComponent t
                    : Components.findAll((java.awt.Component) message, javax.swing.text.JTextComponent.class)) {
                text.append(t.getText());
            }
            return text.toString();
        }
        return String.valueOf(message);
    }

    /** Presses the first button with the given text in the dialog, or disposes it when there is none. */
    public static Consumer<Dialog> pressOrDispose(String text) {
        return d -> {
            AbstractButton b = Components.buttonWithText(d, text);
            if (b != null) {
                b.doClick();
            } else {
                d.dispose();
            }
        };
    }

    /** Waits until at least the given number of dialogs has been recorded. */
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
