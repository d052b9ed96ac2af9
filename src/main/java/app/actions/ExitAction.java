/*
 * Hands shutdown to the main window's exit method. The constructor casts its frame to MainWindow,
 * so any other JFrame fails there.
 */
package app.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

import app.main.MainWindow;

public class ExitAction extends AbstractAction {
    private final MainWindow frame;
    private final static boolean ENABLED = false;

    public ExitAction(JFrame frame) {
        this.frame = (MainWindow) frame;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        frame.exit();
    }

    public boolean canExit() {
        return ENABLED;
    }
}
