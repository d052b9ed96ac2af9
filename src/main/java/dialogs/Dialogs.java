package dialogs;

import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Asks the user yes/no and yes/no/cancel questions in modal option boxes.
 * <p>
 * The answers are the {@link JOptionPane} constants: {@link JOptionPane#YES_OPTION} (0),
 * {@link JOptionPane#NO_OPTION} and {@link JOptionPane#CANCEL_OPTION}. Closing a yes/no box counts
 * as no; closing a yes/no/cancel box counts as cancel. The boxes are centred over the frame given
 * to {@link #init(JFrame)}, or on the screen before that call. They may be opened from any thread.
 */
public final class Dialogs {

    /** Title of a question that is given no title. */
    private static final String DEFAULT_TITLE = "Question";

    /** The parent of the option boxes, null until {@link #init(JFrame)} is called. */
    private static Component parent;

    private Dialogs() {
    }

    /**
     * Sets the window over which all later questions are shown.
     *
     * @param frame the window; null shows the questions without a parent
     */
    public static void init(JFrame frame) {
        parent = frame;
    }

    /**
     * Asks a yes/no question with the standard title.
     *
     * @param message the question
     * @return {@link JOptionPane#YES_OPTION} or {@link JOptionPane#NO_OPTION}
     */
    public static int yesNoDialog(String message) {
        return yesNoDialog(message, DEFAULT_TITLE, false);
    }

    /**
     * Asks a yes/no question.
     *
     * @param message the question
     * @param title the title of the box
     * @return {@link JOptionPane#YES_OPTION} or {@link JOptionPane#NO_OPTION}
     */
    public static int yesNoDialog(String message, String title) {
        return yesNoDialog(message, title, false);
    }

    /**
     * Asks a yes/no question, as a warning when the answer has lasting effects.
     *
     * @param message the question
     * @param title the title of the box
     * @param warning true shows the box with the warning icon, false with the question icon
     * @return {@link JOptionPane#YES_OPTION} or {@link JOptionPane#NO_OPTION}
     */
    public static int yesNoDialog(String message, String title, boolean warning) {
        int answer = ask(message, title, JOptionPane.YES_NO_OPTION,
                warning ? JOptionPane.WARNING_MESSAGE : JOptionPane.QUESTION_MESSAGE);
        return answer == JOptionPane.YES_OPTION ? JOptionPane.YES_OPTION : JOptionPane.NO_OPTION;
    }

    /**
     * Asks a yes/no/cancel question.
     *
     * @param message the question
     * @param title the title of the box
     * @return {@link JOptionPane#YES_OPTION}, {@link JOptionPane#NO_OPTION} or
     *         {@link JOptionPane#CANCEL_OPTION} (also when the box is closed)
     */
    public static int yesNoCancelDialog(String message, String title) {
        int answer = ask(message, title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        return answer == JOptionPane.CLOSED_OPTION ? JOptionPane.CANCEL_OPTION : answer;
    }

    /**
     * Shows the option box on the event dispatch thread and waits for the answer.
     *
     * @return the answer of {@link JOptionPane#showConfirmDialog}
     */
    private static int ask(final String message, final String title, final int optionType, final int messageType) {
        final Component owner = parent;
        if (SwingUtilities.isEventDispatchThread()) {
            return JOptionPane.showConfirmDialog(owner, message, title, optionType, messageType);
        }
        final AtomicInteger answer = new AtomicInteger(JOptionPane.CLOSED_OPTION);
        try {
            SwingUtilities.invokeAndWait(() -> answer.set(
                    JOptionPane.showConfirmDialog(owner, message, title, optionType, messageType)));
        } catch (InterruptedException ex) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException ex) {
            throw new IllegalStateException("Cannot show question '" + title + "'", ex.getCause());
        }
        return answer.get();
    }
}
