package listeners;

import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * An {@code AncestorListener} whose methods do nothing, so that a subclass overrides only the
 * notifications it needs, most often {@code ancestorAdded} (the component became visible in a
 * shown window).
 */
public abstract class AncestorAdapter implements AncestorListener {

    /**
     * Called when the component or one of its ancestors is made visible. Does nothing.
     */
    @Override
    public void ancestorAdded(AncestorEvent event) {
    }

    /**
     * Called when the component or one of its ancestors is made invisible. Does nothing.
     */
    @Override
    public void ancestorRemoved(AncestorEvent event) {
    }

    /**
     * Called when the component or one of its ancestors is moved. Does nothing.
     */
    @Override
    public void ancestorMoved(AncestorEvent event) {
    }
}
