/*
 * Swing action that opens a new background export setup dialog each time it fires. The action
 * itself exports nothing.
 */
package export.background;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class BackgroundExportAction extends AbstractAction {

    public BackgroundExportAction() {
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        (new BackgroundExportSetupDialog()).setVisible(true);
    }
    
}
