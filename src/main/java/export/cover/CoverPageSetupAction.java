/*
 * Opens a fresh cover page setup dialog each time the action fires.
 */
package export.cover;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class CoverPageSetupAction extends AbstractAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		new CoverPageSetupDialog().setVisible(true);
	}
}
