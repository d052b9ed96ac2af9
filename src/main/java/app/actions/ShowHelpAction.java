package app.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.ui.TipDialog;

public class ShowHelpAction extends AbstractAction {
    public ShowHelpAction() {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The constructor loads a tip, so the dialog has its content when shown.
        TipDialog dialog = new TipDialog();
        dialog.setVisible(true);
    }
}
