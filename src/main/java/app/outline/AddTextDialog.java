/*
 * Wraps an AddTextPanel in a modal dialog laid out with BorderLayout. Callers read the chosen
 * UpdateAction through getSelectedAction, which only asks the panel.
 */
package app.outline;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.model.ElementType;

import java.awt.BorderLayout;

/**
 * Modal dialog asking how outline text is added to the Overview.
 */
public class AddTextDialog extends BaseDialog {

	private AddTextPanel textPanel;

	public AddTextDialog() {
		super("Add Text To " + ElementType.overview.getSentenceCaseName(), DialogSpec.UpdateOverviewDialog);
		// init must run before attachToDialog, because attachToDialog adds the panel that init
		// creates.
		init();
		attachToDialog();

	}

	private void init() {
		textPanel = new AddTextPanel();
		setModal(true);
	}

	private void attachToDialog() {
		this.setLayout(new BorderLayout());
		this.add(textPanel, BorderLayout.CENTER);
	}

	public UpdateAction getSelectedAction() {
		return textPanel.getSelectedAction();
	}

}
