/*
 * Wraps the summary options together with a reset/exit bar; reset, loadSettings and saveSettings
 * all forward to the wrapped options panel.
 */
package app.export.panels;

import app.dialog.ExportSettingsPanel;
import app.swing.factory.ComponentFactory;

class SummaryPanel extends ExportSettingsPanel {
	
	private SummaryOptionsPanel summaryOptions;
	private ResettablePanel resetExitHandler;
	
	public SummaryPanel(String section, String displayName) { 
		super(section, displayName);
		createComponents();
		initLayout();
	}

	private void createComponents() {
		// This anonymous bar routes its reset and exit back to this panel's own methods.
		resetExitHandler = new ResettablePanel() {
			@Override
			public void reset() {
				SummaryPanel.this.reset();
			}
			@Override
			public void exit() {
				SummaryPanel.this.exit();
			}};
			
		summaryOptions = new SummaryOptionsPanel(getSection(), getDisplayName());
			
	}

	private void initLayout() {
		// The middle row grows and holds an empty label, which pushes the bar to the bottom right.
		setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[][grow,fill][]"));
		add(summaryOptions, "wrap");
		add(ComponentFactory.getLabel(), "wrap");
		add(resetExitHandler, "alignx right, wrap");
	}

	@Override
	public void reset() {
		summaryOptions.reset();
	}

	@Override
	public void loadSettings() {
		summaryOptions.loadSettings();
	}

	@Override
	public void saveSettings() {
		summaryOptions.saveSettings();
	}
}
