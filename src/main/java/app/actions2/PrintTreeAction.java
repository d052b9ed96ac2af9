/*
 * Opens a new print dialog titled "Print Tree" on the root of the current project data each time
 * the action fires.
 */
package app.actions2;

import app.context.AppPaths;

import app.print.tree.PrintTreeDialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class PrintTreeAction extends AbstractAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		PrintTreeDialog dialog = new PrintTreeDialog("Print Tree", AppPaths.getProjectData().getRoot());
		dialog.setVisible(true);
	}

}
