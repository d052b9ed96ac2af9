package progress;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Shows the wait cursor over a component's window while a long job runs. The indicator starts
 * when created; dispose() gives the window its previous cursor back.
 */
public class ProgressIndicator {

    private final Component target;
    private final Cursor previousCursor;

    /**
     * @param component the component the job runs for; its window shows the wait cursor.
     */
    public ProgressIndicator(Component component) {
        Window window = component == null ? null : SwingUtilities.getWindowAncestor(component);
        target = window != null ? window : component;
        if (target != null) {
            previousCursor = target.getCursor();
            target.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        } else {
            previousCursor = null;
        }
    }

    /**
     * Ends the indicator.
     */
    public void dispose() {
        if (target != null) {
            target.setCursor(previousCursor);
        }
    }
}
