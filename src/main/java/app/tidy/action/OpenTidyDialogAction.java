/*
 * Each time the action fires it builds a new TidyTextDialog with a fixed title and shows it.
 */
package app.tidy.action;

import app.tidytext.TidyTextDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
public class OpenTidyDialogAction extends AbstractAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		final TidyTextDialog dialog = new TidyTextDialog("Set How Text Is Changed");
		dialog.setVisible(true);
	}

}
