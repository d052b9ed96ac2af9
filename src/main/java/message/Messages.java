package message;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Shows error, warning and information messages to the user in modal message boxes.
 * <p>
 * The messages are centred over the frame given to {@link #init(JFrame)}. Before that call they
 * have no parent and appear in the middle of the screen. Messages may be shown from any thread;
 * the call returns once the user has closed the box. Where no screen is available (headless) the
 * text goes to the standard error stream instead.
 */
public final class Messages {

    /** Messages with more characters than this are shown in a scrolling text area. */
    private static final int LONG_TEXT_LENGTH = 600;

    /** Messages with more lines than this are shown in a scrolling text area. */
    private static final int LONG_TEXT_LINES = 20;

    /** Title of the error messages that are given no title. */
    private static final String ERROR_TITLE = "Error";

    /** Title of the warnings that are given no title. */
    private static final String WARNING_TITLE = "Warning";

    /** Title of the information messages that are given no title. */
    private static final String INFORMATION_TITLE = "Information";

    /** The parent of the message boxes, null until {@link #init(JFrame)} is called. */
    private static Component parent;

    private Messages() {
    }

    /**
     * Sets the window over which all later messages are shown.
     *
     * @param frame the main window; null shows the messages without a parent
     */
    public static void init(JFrame frame) {
        parent = frame;
    }

    /**
     * Shows an error message with the standard error title.
     *
     * @param text the message
     */
    public static void showError(String text) {
        show(parent, ERROR_TITLE, text, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Shows an error message with a short description as the title.
     *
     * @param brief the short description, shown as the title
     * @param detail the full message
     */
    public static void showError(String brief, String detail) {
        show(parent, brief, detail, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Shows an error message over the given frame instead of the main window.
     *
     * @param frame the frame over which the message is shown; null for none
     * @param text the message
     */
    public static void showError(Frame frame, String text) {
        show(frame, ERROR_TITLE, text, JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Shows a warning message with the standard title.
     *
     * @param text the message
     */
    public static void showWarning(String text) {
        show(parent, WARNING_TITLE, text, JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Shows a warning message with the given title.
     *
     * @param title the title of the message box
     * @param text the message
     */
    public static void showWarning(String title, String text) {
        show(parent, title, text, JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Shows an information message with the standard title.
     *
     * @param text the message
     */
    public static void showInformation(String text) {
        show(parent, INFORMATION_TITLE, text,
                JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Shows an information message with the given title.
     *
     * @param title the title of the message box
     * @param text the message
     */
    public static void showInformation(String title, String text) {
        show(parent, title, text, JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Shows the message box on the event dispatch thread and waits until it is closed.
     */
    private static void show(final Component owner, final String title, final String text, final int type) {
        final String message = text == null ? "" : text;
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println((title == null ? "" : title + ": ") + message);
            return;
        }
        final Runnable showBox = () -> JOptionPane.showMessageDialog(owner, createContent(message), title, type);
        if (SwingUtilities.isEventDispatchThread()) {
            showBox.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(showBox);
            } catch (InterruptedException ex) {
                Thread.currentThread().interrupt();
            } catch (InvocationTargetException ex) {
                System.err.println(message);
                ex.getCause().printStackTrace();
            }
        }
    }

    /**
     * Short messages are shown as they are; long ones in a read-only scrolling text area so that
     * the box stays on the screen.
     */
    private static Object createContent(String message) {
        Object result = message;
        if (message.length() > LONG_TEXT_LENGTH || message.split("\n", -1).length > LONG_TEXT_LINES) {
            JTextArea area = new JTextArea(message);
            area.setEditable(false);
            area.setLineWrap(true);
            area.setWrapStyleWord(true);
            area.setCaretPosition(0);
            JScrollPane scroller = new JScrollPane(area);
            scroller.setPreferredSize(new Dimension(500, 300));
            result = scroller;
        }
        return result;
    }
}
