/*
 * Shows export choices for a summary: a nested text-sections panel plus three checkboxes that pick
 * whether events, characters and locations are summarised. The constructor builds every component
 * before initLayout adds it. Each checkbox stores its state under this panel's persistent name, a
 * slash and its key, with true as its default. reset, loadSettings and saveSettings pass the same
 * call first to the nested panel and then to each checkbox.
 */
package app.export.panels;

import app.dialog.ExportSettingsPanel;
import app.model.ElementType;
import app.swing.factory.ComponentFactory;
import app.text.PersistentCheckBox;
import language.ResourceStrings;

public class SummaryOptionsPanel extends ExportSettingsPanel {
	/**
	 * Suffixes for the storage keys, so the events box is stored under the persistent name
	 * followed by "/SUMMARY_EVENTS".
	 */
	public static final String EVENTS_SUMMARY_KEY = "SUMMARY_EVENTS";
	public static final String CHARACTERS_SUMMARY_KEY = "SUMMARY_CHARACTERS";
	public static final String LOCATIONS_SUMMARY_KEY = "SUMMARY_LOCATIONS";

	
	private PersistentCheckBox eventsSummary;
	private PersistentCheckBox charactersSummary;
	private PersistentCheckBox locationsSummary;
	private TextSectionsPanel textSections;
	
	public SummaryOptionsPanel(String section, String itemName) {
		super(section, itemName);
		createComponents();
		initLayout();
	}
	
	private void createComponents() {
		// The label is the sentence-case element name plus a space; the tooltip joins the
		// localised prompt, a space and the element's display name.
		eventsSummary = ComponentFactory.createPersistentCheckBoxWithTip(ElementType.events.getSentenceCaseName() + " ", ResourceStrings.getString("SELECT TO EXPORT SUMMARY") + " " + ElementType.events.getDisplayName() + " ");
		eventsSummary.init(getPersistentName() + "/" + EVENTS_SUMMARY_KEY, true); // CCC default value 
		
		charactersSummary = ComponentFactory.createPersistentCheckBoxWithTip(ElementType.characters.getSentenceCaseName() + " ", ResourceStrings.getString("SELECT TO EXPORT SUMMARY") + " " + ElementType.characters.getDisplayName() + " ");
		charactersSummary.init(getPersistentName() + "/" + CHARACTERS_SUMMARY_KEY, true); // CCC default value 
		
		locationsSummary = ComponentFactory.createPersistentCheckBoxWithTip(ElementType.locations.getSentenceCaseName() + " ", ResourceStrings.getString("SELECT TO EXPORT SUMMARY") + " " + ElementType.locations.getDisplayName() + " ");
		locationsSummary.init(getPersistentName() + "/" + LOCATIONS_SUMMARY_KEY, true); // CCC default value 
		
		// The nested panel takes this panel's persistent name as its section, so its own keys are
		// built from it.
		textSections = new TextSectionsPanel(getPersistentName(), ResourceStrings.getString("SELECT TEXT"));
	}

	private void initLayout() {
		// Three columns with no left gap: the nested panel and the separator each span a full row,
		// and the three checkboxes share the third row.
		setLayout(ComponentFactory.createMigLayout("", "0[][][]", "[]"));
		add(textSections, "spanx, wrap");
		add(ComponentFactory.createLabeledSeparator(ResourceStrings.getString("SECTIONS TO INCLUDE")), "span x, wrap");
		add(eventsSummary);
		add(charactersSummary);
		add(locationsSummary, "wrap");
	}
	
	@Override
	public void reset() {
		textSections.reset();
		eventsSummary.reset();
		charactersSummary.reset();
		locationsSummary.reset();
		
	}

	@Override
	public void loadSettings() {
		textSections.loadSettings();
		eventsSummary.loadSettings();
		charactersSummary.loadSettings();
		locationsSummary.loadSettings();
	}

	@Override
	public void saveSettings() {
		textSections.saveSettings();
		eventsSummary.saveSettings();
		charactersSummary.saveSettings();
		locationsSummary.saveSettings();
		
	}

}
