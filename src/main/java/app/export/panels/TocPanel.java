/*
 * Edits table-of-contents export options: a checkbox bound to Setting.OUTPUT_TOC_INCLUDE and a
 * title field bound to Setting.OUTPUT_TOC_TEXT. Both controls are bound during construction, and
 * reset, loadSettings and saveSettings pass straight to them.
 */
package app.export.panels;

import app.dialog.ExportSettingsPanel;
import app.settings2.Setting;
import app.swing.factory.ComponentFactory;
import app.text.PersistentCheckBox;
import app.text.PersistentTextField;

class TocPanel extends ExportSettingsPanel {
	
	private PersistentCheckBox includeToc;
	private PersistentTextField tocTitle;
	

	public TocPanel(String section) {
		super(section, "Table of Contents");
		createComponents();
		initLayout();
	}

	private void createComponents() {
		
		includeToc = new PersistentCheckBox();
		includeToc.initFromSetting(Setting.OUTPUT_TOC_INCLUDE);
		// The checkbox label comes from the same Setting entry, so its text follows that entry's
		// display text.
		includeToc.setText(Setting.OUTPUT_TOC_INCLUDE.getDisplayText());
		
		tocTitle = new PersistentTextField();
		tocTitle.initFromProperty(Setting.OUTPUT_TOC_TEXT);
		tocTitle.setText("Title for TOC"); // CCC move to i18n
	}

	private void initLayout() {
		// There is a 14 px left inset. The explanation label spans a full row, and the title label
		// shares the last row with the field, which is at least 200 px wide.
		setLayout(ComponentFactory.createMigLayout("", "14[][grow,fill]", 
				"[]10[]10[]"));
		add(includeToc, "wrap");
		add(ComponentFactory.createLabel("The Table Of Contents is placed at the start of the exported document."), 
				"span x, wrap");
		add(ComponentFactory.createLabel("Title for TOC"), "spanx, split 2"); // CCC move to i18n
		add(tocTitle, "w 200:, wrap");
	}

	@Override
	public void reset() {
		includeToc.reset();
		tocTitle.reset();
	}

	@Override
	public void loadSettings() {
		includeToc.loadSettings();
		tocTitle.loadSettings();
	}

	@Override
	public void saveSettings() {
		includeToc.saveSettings();
		tocTitle.saveSettings();
	}

}
