/*
 * Puts a FindPanel for the given root in a non-modal dialog, with the panel's find button as the
 * default button. It observes the panel and takes each update as the new window title. On exit it
 * saves the panel's settings only if OK was pressed.
 */
package app.find;

import java.awt.BorderLayout;

import observer.Observer;

import org.w3c.dom.Element;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;

public class GlobalFindDialog extends BaseDialog implements Observer {

	private FindPanel panel;

	public GlobalFindDialog(Element root) {
		super("Global Find", DialogSpec.GlobalFindDialog);
		createPanel(root);
		this.getRootPane().setDefaultButton(panel.getFindButton());
		add(panel, BorderLayout.CENTER);
		finishLayout();
		this.setModal(false);

	}

	@Override
	public void update(Object object) {
		setTitle((String) object);
	}

	@Override
	public boolean exit() {
		if (isOkPressed()) {
			panel.saveSettings();
		}
		return false;
	}

	private void createPanel(Element root) {
		setLayout(new BorderLayout());
		panel = new FindPanel(root);
		panel.addObserver(this);
	}

}
