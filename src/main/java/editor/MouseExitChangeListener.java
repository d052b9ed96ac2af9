/*
 * Calls the wrapped Refreshable's refresh each time the mouse leaves the watched component; other
 * mouse events do nothing.
 */
package editor;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class MouseExitChangeListener extends MouseAdapter {
    private final Refreshable changeHandler;
    public MouseExitChangeListener(Refreshable changeHandler) {
        this.changeHandler = changeHandler;
    }

    @Override
    public void mouseExited(MouseEvent evt) {
        changeHandler.refresh();
    }
}
