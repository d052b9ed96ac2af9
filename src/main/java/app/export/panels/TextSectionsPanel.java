/*
 * Two persistent checkboxes choose whether body text and heading text are exported. Each box
 * stores its state under the panel's persistent name, a slash and its key, with true as its
 * default. The constructor builds both boxes before laying them out, and reset, loadSettings and
 * saveSettings call the same method on each box.
 */
package app.export.panels;

import app.dialog.ExportSettingsPanel;
import app.swing.factory.ComponentFactory;
import app.text.PersistentCheckBox;

public class TextSectionsPanel extends ExportSettingsPanel {

	public static final String INCLUDE_BODY_KEY = "INCLUDE_BODY_TEXT";
	public static final String INCLUDE_HEADING_KEY = "INCLUDE_HEADING_TEXT";
	public static final boolean BODY_TEXT_DEFAULT = true;
	public static final boolean HEADING_TEXT_DEFAULT = true;
	public static final boolean SECTION_TEXT_DEFAULT = true;
	
	private PersistentCheckBox includeBodyText;
	private PersistentCheckBox includeHeadingText;

	public TextSectionsPanel(String section, String itemName) {
		super(section, itemName);
		createComponents();
		initLayout();
	}

	private void createComponents() {
		includeBodyText = ComponentFactory.createPersistentCheckBoxWithTip("Include Body Text", "Select to include body text");  // CCC i18n
		includeBodyText.init(getPersistentName() + "/" + INCLUDE_BODY_KEY, true); // CCC default value 
		
		includeHeadingText = ComponentFactory.createPersistentCheckBoxWithTip("Include Heading Text", "Select to include heading and sub-heading text"); // CCC i18n
		includeHeadingText.init(getPersistentName() + "/" + INCLUDE_HEADING_KEY, true); // CCC default value
		
	}

	private void initLayout() {
		// Two columns with no left inset: the separator spans the top row, and both checkboxes sit
		// side by side below it.
		setLayout(ComponentFactory.createMigLayout("", "0[][]", "[]"));
		add(ComponentFactory.createLabeledSeparator("Text Sections"), "span x, wrap"); // CCC i18n
		add(includeBodyText);
		add(includeHeadingText);
	}
	
	@Override
	public void reset() {
		includeBodyText.reset();
		includeHeadingText.reset();
		
	}

	@Override
	public void loadSettings() {
		includeBodyText.loadSettings();
		includeHeadingText.loadSettings();
	}

	@Override
	public void saveSettings() {
		includeBodyText.saveSettings();
		includeHeadingText.saveSettings();
		
	}

}
