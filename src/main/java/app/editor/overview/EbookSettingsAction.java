/*
 * Opens the ebook settings dialog whenever the action fires, building a new dialog on each
 * invocation.
 */
package app.editor.overview;

import app.export.ui.EpubSettingsDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class EbookSettingsAction extends AbstractAction {
    @Override
    public void actionPerformed(ActionEvent e) {
        EpubSettingsDialog dlg = new EpubSettingsDialog();
        dlg.setVisible(true);
    }

}
