package app.lifespan;

import javax.swing.JPanel;

/**
 * A PanelDialog is a dialog that uses exit() to pass the user's choices back
 * to the calling object.
 */
public interface PanelDialog {

    boolean exit();

    JPanel getPanel();

}
