/*
 * Calls the wrapped Refreshable's refresh each time the watched component loses focus; gaining
 * focus does nothing.
 */
package editor;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

public class FocusChangeListener extends FocusAdapter {
    private final Refreshable changeHandler;
    public FocusChangeListener(Refreshable changeHandler) {
        this.changeHandler = changeHandler;
    }

    @Override
    public void focusLost(FocusEvent evt) {
        changeHandler.refresh();
    }
}
