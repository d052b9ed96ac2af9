/*
 * Swing action that creates and shows a new EventSummaryDialog each time it fires.
 */
package app.events2;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

@SuppressWarnings("serial")
public class ShowSummariesAction extends AbstractAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		EventSummaryDialog dialog = new EventSummaryDialog();
		dialog.setVisible(true);
		
	}

}
