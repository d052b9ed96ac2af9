/*
 * When the frame is not null, builds and shows an AppearanceSettingsPanel for it later on the
 * Swing event thread through invokeLater; with a null frame nothing happens.
 */
package app.actions;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.appearance.AppearanceSettingsPanel;
import app.main.MainWindow;

public class NewWindowAction extends AbstractAction {
	private final MainWindow frame;

	public NewWindowAction(MainWindow frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if(frame!=null) {
			EventQueue.invokeLater(new Runnable() {
				@Override
				public void run() {
					new AppearanceSettingsPanel(frame).setVisible(true);
				}
			});
		}
	}
}
