/*
 * Opens the help viewer at its general "help" page when the action fires.
 */
package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import helpviewer.HelpManager;

public class HelpAction extends AbstractAction {

    @Override
    public void actionPerformed(ActionEvent e) {
        HelpManager.getInstance().showHelp("help");
    }
}
