/*
 * Always-enabled Swing action that builds and shows a new writing-targets dialog each time it
 * fires.
 */
package app.writing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class TargetsAction extends AbstractAction {

    public TargetsAction() {
        setEnabled(true);
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        WritingTargetsDialog dialog = new WritingTargetsDialog();
        dialog.setVisible(true);
    }

}
