/*
 * Shows a labelled spinner for a count of lines, bound to the given Setting through
 * initFromSetting; reset, load and save are passed straight to the spinner.
 */
package app.export.ui;

import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;

import app.settings2.Setting;
import app.swing.factory.ComponentFactory;
import app.text.PersistentSpinner;
import app.ui2.SettingsStore;

/**
 * The number of empty lines written after a heading, stored under the given setting.
 */
public final class LinesAfterSectionPanel extends JPanel implements SettingsStore {

	private static final int MAX_LINES = 10;

	private final Setting setting;
	private PersistentSpinner linesSpinner;

	public LinesAfterSectionPanel(Setting setting) {
		this.setting = setting;
		createComponents();
		layoutComponents();
	}

	private void createComponents() {
		linesSpinner = ComponentFactory.createPersistentSpinner();
		// Counts run from 0 to MAX_LINES (10) in whole steps, starting at 0; the model is in place
		// before initFromSetting ties the spinner to the setting.
		linesSpinner.setModel(new SpinnerNumberModel(0, 0, MAX_LINES, 1));
		linesSpinner.initFromSetting(setting);
	}

	private void layoutComponents() {
		setLayout(ComponentFactory.createMigLayout("", "[][]", "[]"));
		add(ComponentFactory.createLabel("Lines After"));
		add(linesSpinner, "w 50:50:");
	}

	@Override
	public void reset() {
		linesSpinner.reset();
	}

	@Override
	public void loadSettings() {
		linesSpinner.loadSettings();
	}

	@Override
	public void saveSettings() {
		linesSpinner.saveSettings();
	}
}
