/*
 * A panel of five check boxes for the miscellaneous export options. Each box is bound to a
 * Setting's registry key and default when the panel is built. The SettingsStore calls pass reset,
 * load and save on to all five boxes in the same order. The section string is only stored and
 * handed back by getSection.
 */
package app.export.ui;

import javax.swing.JPanel;

import app.settings2.Setting;
import app.swing.factory.ComponentFactory;
import app.text.PersistentCheckBox;
import app.ui2.SettingsStore;

/**
 * The miscellaneous export options: whether the setup dialog is shown before each export, whether
 * the file name is asked for, and which pictures and links go into the exported document.
 */
public final class ExportOptionsPanel extends JPanel implements SettingsStore {

	private final String section;
	private final String displayName;
	private PersistentCheckBox showSetupBox;
	private PersistentCheckBox askFileNameBox;
	private PersistentCheckBox tabPicturesBox;
	private PersistentCheckBox linkPicturesBox;
	private PersistentCheckBox webLinksBox;

	/**
	 * @param section - the settings section of the panel
	 * @param displayName - the title shown above the options
	 */
	public ExportOptionsPanel(String section, String displayName) {
		this.section = section;
		this.displayName = displayName;
		// The boxes must exist before layoutComponents adds them, so this order matters.
		createComponents();
		layoutComponents();
	}

	private void createComponents() {
		showSetupBox = createOption(Setting.SHOW_EXPORT_SETUP, "Show the export setup before each export");
		askFileNameBox = createOption(Setting.OUTPUT_FILENAME, "Ask for the name of each exported file");
		tabPicturesBox = createOption(Setting.OUTPUT_TAB_PICTURES, "Include the pictures of characters, locations and other items");
		linkPicturesBox = createOption(Setting.OUTPUT_LINK_PICTURES, "Include the pictures linked in the text");
		webLinksBox = createOption(Setting.OUTPUT_WEB_LINKS, "Include web links");
	}

	/**
	 * Each box is created from the given label, then bound to the setting's registry key and
	 * boolean default, which is what ties it to its stored value.
	 */
	private PersistentCheckBox createOption(Setting setting, String text) {
		PersistentCheckBox result = ComponentFactory.createPersistentCheckBox(text);
		result.init(setting.getRegistryKey(), setting.getBooleanDefault());
		return result;
	}

	private void layoutComponents() {
		// One growing column. The labelled separator spans the row, and each box sits on its own
		// line, indented by 7.
		setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[]"));
		add(ComponentFactory.createLabeledSeparator(displayName), "span x,wrap");
		add(showSetupBox, "gap left 7,wrap");
		add(askFileNameBox, "gap left 7,wrap");
		add(tabPicturesBox, "gap left 7,wrap");
		add(linkPicturesBox, "gap left 7,wrap");
		add(webLinksBox, "gap left 7,wrap");
	}

	public String getSection() {
		return section;
	}

	@Override
	public void reset() {
		showSetupBox.reset();
		askFileNameBox.reset();
		tabPicturesBox.reset();
		linkPicturesBox.reset();
		webLinksBox.reset();
	}

	@Override
	public void loadSettings() {
		showSetupBox.loadSettings();
		askFileNameBox.loadSettings();
		tabPicturesBox.loadSettings();
		linkPicturesBox.loadSettings();
		webLinksBox.loadSettings();
	}

	@Override
	public void saveSettings() {
		showSetupBox.saveSettings();
		askFileNameBox.saveSettings();
		tabPicturesBox.saveSettings();
		linkPicturesBox.saveSettings();
		webLinksBox.saveSettings();
	}
}
