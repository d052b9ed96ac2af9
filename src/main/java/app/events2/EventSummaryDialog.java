/*
 * Dialog titled "Event Summaries" whose single StorySummaryPanel fills the whole content area.
 */
package app.events2;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.swing.factory.ComponentFactory;

public class EventSummaryDialog extends BaseDialog {

	private StorySummaryPanel summaryPanel;

	public EventSummaryDialog() {
		super("Event Summaries", DialogSpec.EventSummaryDialog);
		init();
		attachToDialog();
	}

	private void init() {
		summaryPanel = new StorySummaryPanel();
		finishLayout();
	}

	private void attachToDialog() {
		// One growing, filling row and column so the summary panel takes all the dialog's space.
		setLayout(ComponentFactory.createMigLayout("","[grow,fill]", "[grow,fill]"));
		add(summaryPanel, "wrap");
	}
	
	
}
