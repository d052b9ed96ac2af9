package progress;

import java.awt.Cursor;

import javax.swing.JComponent;

/**
 * Shows the wait cursor over a component while a long job runs; dispose() restores the cursor.
 */
public class BusyIndicator {

    private final JComponent component;
    private final Cursor oldCursor;

    public BusyIndicator(JComponent component) {
	this.component = component;
	this.oldCursor = component.getCursor();
	component.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public void dispose() {
	component.setCursor(oldCursor);
    }
}
