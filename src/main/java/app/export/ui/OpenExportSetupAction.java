/*
 * Creates a new export setup dialog each time the action fires and shows it; no instance is kept.
 */
package app.export.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class OpenExportSetupAction extends AbstractAction {
	@Override
	public void actionPerformed(ActionEvent e) {
		ExportSetupDialog dialog = new ExportSetupDialog();
		dialog.initDialog();
		dialog.setVisible(true);
	}
}
