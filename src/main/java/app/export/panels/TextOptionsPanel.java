/*
 * Builds a small panel of three persistent check boxes: include the title, include the body text,
 * and start a new page after each item. Each key is the panel's persistent name, then "/", then
 * one of the public key constants. Each default is the matching DEFAULT_ constant. The new-page
 * tooltip changes when the section name mentions a chapter.
 */
package app.export.panels;

import app.dialog.ExportSettingsPanel;

import app.swing.factory.ComponentFactory;

import language.ResourceStrings;

import app.text.PersistentCheckBox;

public class TextOptionsPanel extends ExportSettingsPanel {
    /**
     * These suffixes are added after "/" to the persistent name to form each option's storage key.
     */
    public static final String TEXT_KEY = "TEXT";
    public static final String TITLE_KEY = "TITLE";
    public static final String SUMMARY_KEY = "SUMMARY";
    public static final String EACH_KEY = "EACH";
    public static final String LAST_KEY = "LAST";

    private PersistentCheckBox bodyTextOption;
    private PersistentCheckBox titleOption;
    private PersistentCheckBox newPageOption;
    /**
     * Being static, this holds the section of the most recently built panel; it is read only while
     * building the new-page tooltip.
     */
    private static String sectionName; // Used to determine if this is used for a chapter
    
    public static final boolean DEFAULT_INCLUDE_TEXT = true;
    public static final boolean DEFAULT_INCLUDE_TITLE = true;
    public static final boolean DEFAULT_NEW_PAGE_AFTER_EACH = true;
    
    public TextOptionsPanel(String section, String itemName, String tabName) {
        super(section, itemName);
        // This must be set before createOptions, because newPageDescription reads it and would
        // fail on null the first time a panel is built.
        sectionName = section;
        createOptions(tabName);
        initLayout();
    }
    
    private void createOptions(String tabName) {
        bodyTextOption = ComponentFactory.createPersistentCheckBoxWithTip(ResourceStrings.getString("INCLUDE BODY TEXT"),
                ResourceStrings.getString("SELECT TO INCLUDE BODY TEXT"));
        bodyTextOption.init(getPersistentName() + "/" + TEXT_KEY, DEFAULT_INCLUDE_TEXT);
	
        titleOption = ComponentFactory.createPersistentCheckBoxWithTip(ResourceStrings.getString("INCLUDE TITLE TEXT"),
                ResourceStrings.getString("SELECT TO INCLUDE TITLE TEXT"));
        titleOption.init(getPersistentName() + "/" + TITLE_KEY, DEFAULT_INCLUDE_TITLE);

        newPageOption = ComponentFactory.createPersistentCheckBoxWithTip(ResourceStrings.getString(
				"NEW PAGE AFTER EACH {0}", tabName), newPageDescription(tabName));
        newPageOption.init(getPersistentName() + "/" + EACH_KEY, DEFAULT_NEW_PAGE_AFTER_EACH);
    }

    private static String newPageDescription(String tabName) {
		String result;
		
		// The match ignores case, so a section such as "OUTPUT/CHAPTERS" gets the longer HTML
		// tooltip explaining where the page break falls; any other section reuses the label text.
		if (sectionName.toLowerCase().contains("chapter")) {
			result = "<html>" + "Add new page after each chapter.<br>"
					+ "<br>"
					+ "This adds a new page AFTER the chapter title and text<br>"
					+ "But BEFORE the titles and text of any scenes in the chapter.<br>"
					+ "<br>" + "</html>";
		} else {
			result = ResourceStrings.getString("NEW PAGE AFTER EACH {0}", tabName);
		}
		
		return result;
	}

	private void initLayout() {
		// Two columns: title and body share the first row, and the new-page box takes the second.
		setLayout(ComponentFactory.createMigLayout("", "2[][]", "[]0"));
		
		add(titleOption);
		add(bodyTextOption, "wrap");
		add(newPageOption, "wrap");
	}

	@Override
	public void reset() {
		bodyTextOption.reset();
		titleOption.reset();
		newPageOption.reset();
	}
    
    @Override
    public void loadSettings() {
        bodyTextOption.loadSettings();
        titleOption.loadSettings();
        newPageOption.loadSettings();
    }
    
    @Override
    public void saveSettings() {
        bodyTextOption.saveSettings();
        titleOption.saveSettings();
        newPageOption.saveSettings();
    }
}
