/*
 * Opens a fresh keyboard-shortcuts dialog each time the action fires.
 */
package app.shortcuts;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ShowShortcutsAction extends AbstractAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        ShortcutsDialog dialog = new ShortcutsDialog();
        dialog.setVisible(true);
    }
}
