package app.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.ui.TipDialog;

public class ShowHelpAction extends AbstractAction {
    public ShowHelpAction() {
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // initialize must run before setVisible so the dialog has its content when shown.
        TipDialog dialog = new TipDialog();
        dialog.initialize();
        dialog.setVisible(true);
    }
}
