package app.export.action;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.export.panels.OutputSettingsPanel;

/**
 * Opens the book export settings: contents, front matter, chapters and scenes, back matter and
 * the miscellaneous options. Each settings tab saves itself when the dialog closes.
 */
public class BookExportSetupAction extends AbstractAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		BaseDialog dialog = new BaseDialog("Setup Book Export", DialogSpec.BookExportSetupDialog);
		dialog.add(new OutputSettingsPanel(), BorderLayout.CENTER);
		dialog.finishLayout();
		dialog.setVisible(true);
	}
}
