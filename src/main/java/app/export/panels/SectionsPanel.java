/*
 * Builds the tab where the user picks which story sections go into the export, along with chapter
 * and scene summary options and a line spacing chooser. Each choice is a persistent check box
 * bound to a registry key, with a default taken from a Setting. The constructor checks the display
 * name, creates every control, then lays them out in a three-column grid. reset, loadSettings and
 * saveSettings call the same twelve controls, so any new control must be added to createItems,
 * initLayout and all three of those methods.
 */
package app.export.panels;

import app.export.ui.LineSpacingPanel;

import app.settings2.Setting;

import app.dialog.ExportSettingsPanel;

import app.swing.factory.ComponentFactory;

import language.ResourceStrings;

import app.model.ElementType;

import app.text.PersistentCheckBox;

public class SectionsPanel extends ExportSettingsPanel {
    /**
     * Each of the first nine check boxes turns one story section on or off in the export.
     */
    private PersistentCheckBox overviewOption;
    private PersistentCheckBox charactersOption;
    private PersistentCheckBox eventsOption;
    private PersistentCheckBox locationsOption;
    private PersistentCheckBox propsOption;
    private PersistentCheckBox ideasOption;
    private PersistentCheckBox notesOption;
    private PersistentCheckBox referencesOption;
    private PersistentCheckBox submissionsOption;
    /**
     * The summary boxes store their flag directly under their setting's registry key, without the
     * "/INCLUDE" suffix the section boxes add.
     */
    private PersistentCheckBox scenesSummaryOption;
    private PersistentCheckBox chaptersSummaryOption;
    private LineSpacingPanel lineSpacingChooser;
    
    public SectionsPanel(String section, String displayName) {
        super(section, displayName);
        // A null or empty name throws IllegalArgumentException. The check runs after super(...),
        // because a constructor must call super first.
        if (displayName != null && displayName.length() > 0) {
            createItems();
            initLayout();
        } else {
            throw new IllegalArgumentException("Item name is not valid");
        }
    }
    
    private void createItems() {
        // The chooser is backed by the three line spacing settings passed here, one per option.
        lineSpacingChooser = new LineSpacingPanel(
                Setting.BACKGROUND_LINE_SPACING_1,
                Setting.BACKGROUND_LINE_SPACING_1_5,
                Setting.BACKGROUND_LINE_SPACING_2);
        
        // Each section box uses the plural element name as its label. It stores its flag at the
        // setting's registry key plus "/INCLUDE" and starts from that setting's boolean default.
        // For example, the overview flag lives at OUTPUT_OVERVIEW's key followed by "/INCLUDE".
        overviewOption = ComponentFactory.createPersistentCheckBox(ElementType.overview.getSentenceCaseName());
        overviewOption.init(Setting.OUTPUT_OVERVIEW.getRegistryKey() + "/INCLUDE",
                Setting.OUTPUT_OVERVIEW.getBooleanDefault());
        charactersOption = ComponentFactory.createPersistentCheckBox(ElementType.characters.getSentenceCaseName());
        charactersOption.init(Setting.OUTPUT_CHARACTERS.getRegistryKey()
                + "/INCLUDE", Setting.OUTPUT_CHARACTERS.getBooleanDefault());
        eventsOption = ComponentFactory.createPersistentCheckBox(ElementType.events.getSentenceCaseName());
        eventsOption.init(Setting.OUTPUT_EVENTS.getRegistryKey() + "/INCLUDE",
                Setting.OUTPUT_EVENTS.getBooleanDefault());
        locationsOption = ComponentFactory.createPersistentCheckBox(ElementType.locations.getSentenceCaseName());
        locationsOption.init(Setting.OUTPUT_LOCATIONS.getRegistryKey() + "/INCLUDE",
                Setting.OUTPUT_LOCATIONS.getBooleanDefault());
        propsOption = ComponentFactory.createPersistentCheckBox(ElementType.props.getSentenceCaseName());
        propsOption.init(Setting.OUTPUT_PROPS.getRegistryKey() + "/INCLUDE",
                Setting.OUTPUT_PROPS.getBooleanDefault());
        ideasOption = ComponentFactory.createPersistentCheckBox(ElementType.ideas.getSentenceCaseName());
        ideasOption.init(Setting.OUTPUT_IDEAS.getRegistryKey() + "/INCLUDE",
                Setting.OUTPUT_IDEAS.getBooleanDefault());    	
        notesOption = ComponentFactory.createPersistentCheckBox(ElementType.notes.getSentenceCaseName());
        notesOption.init(Setting.OUTPUT_NOTES.getRegistryKey() + "/INCLUDE",
                Setting.OUTPUT_NOTES.getBooleanDefault());
        referencesOption = ComponentFactory.createPersistentCheckBox(ElementType.references.getSentenceCaseName());
        referencesOption.init(Setting.OUTPUT_REFERENCES.getRegistryKey() + "/INCLUDE",
                Setting.OUTPUT_REFERENCES.getBooleanDefault());
        submissionsOption = ComponentFactory.createPersistentCheckBox(ElementType.submissions.getSentenceCaseName());
        submissionsOption.init(Setting.OUTPUT_SUBMISSIONS.getRegistryKey() + "/INCLUDE",
                Setting.OUTPUT_SUBMISSIONS.getBooleanDefault());
        // The label and tooltip are resource strings whose {0} is filled with the singular chapter
        // name, so the same resource keys serve both summary boxes.
        chaptersSummaryOption = ComponentFactory.createPersistentCheckBoxWithTip(ResourceStrings.getString(
        		"{0} SUMMARY", ElementType.chapter.getSentenceCaseName()), 
        		ResourceStrings.getString(
        				"SELECT TO INCLUDE {0} SUMMARY INFORMATION",
        				ElementType.chapter.getSentenceCaseName()));
        chaptersSummaryOption.init(Setting.OUTPUT_CHAPTERS_SUMMARY.getRegistryKey(), 
        		Setting.OUTPUT_CHAPTERS_SUMMARY.getBooleanDefault());
        scenesSummaryOption = ComponentFactory.createPersistentCheckBoxWithTip(ResourceStrings.getString(
        		"{0} SUMMARY", ElementType.scene.getSentenceCaseName()), 
        		ResourceStrings.getString(
        				"SELECT TO INCLUDE {0} SUMMARY INFORMATION",
        				ElementType.scene.getSentenceCaseName()));
        scenesSummaryOption.init(Setting.OUTPUT_SCENES_SUMMARY.getRegistryKey(), 
        		Setting.OUTPUT_SCENES_SUMMARY.getBooleanDefault());
    }
    
    private void initLayout() {
        // Three equally growing columns with a 10-pixel top inset, so the section boxes fill the
        // grid three to a row.
        setLayout(ComponentFactory.createMigLayout("",
                "[grow,fill][grow,fill][grow,fill]", "10[][][]"));
        
        // The separator spans all three columns as a heading for the grid.
        add(ComponentFactory.createLabeledSeparator(ResourceStrings.getString("SECTIONS TO EXPORT")),
                "gapx 10,span x,wrap");
        
        // "gapx 10" indents the first cell of each row by the same gap the separator uses.
        add(overviewOption, "gapx 10");
        add(charactersOption);
        add(eventsOption, "wrap");
        add(locationsOption, "gapx 10");
        add(propsOption);
        add(ideasOption, "wrap");        
        add(notesOption, "gapx 10");
        add(referencesOption);
        add(submissionsOption, "wrap");
        // Each summary box gets a row to itself and sits in the first column.
        add(chaptersSummaryOption, "gapx 10,wrap");
        add(scenesSummaryOption, "gapx 10,wrap");       
        
        // The spacing chooser spans the full width below the grid.
        add(lineSpacingChooser, "spanx,wrap");
        
    }
    
    @Override
    public void reset() {
        // Calls reset on all twelve controls; a control left out here would keep its current value
        // when the user resets.
        overviewOption.reset();
        charactersOption.reset();
        eventsOption.reset();
        locationsOption.reset();
        propsOption.reset();
        ideasOption.reset();        
        notesOption.reset();
        referencesOption.reset();
        submissionsOption.reset();
        lineSpacingChooser.reset();
        chaptersSummaryOption.reset();
        scenesSummaryOption.reset();
    }
    
    @Override
    public void loadSettings() {
        // Reads each control's stored value back in. It must list the same controls as
        // saveSettings so that every saved value is shown again.
        overviewOption.loadSettings();
        charactersOption.loadSettings();
        eventsOption.loadSettings();
        locationsOption.loadSettings();
        propsOption.loadSettings();
        ideasOption.loadSettings();        
        notesOption.loadSettings();
        referencesOption.loadSettings();
        submissionsOption.loadSettings();
        lineSpacingChooser.loadSettings();
        chaptersSummaryOption.loadSettings();
        scenesSummaryOption.loadSettings();
    }
    
    
    @Override
    public void saveSettings() {
        // Writes each control's current state under the key it was given in createItems.
        overviewOption.saveSettings();
        charactersOption.saveSettings();
        eventsOption.saveSettings();
        locationsOption.saveSettings();
        propsOption.saveSettings();
        ideasOption.saveSettings();        
        notesOption.saveSettings();
        referencesOption.saveSettings();
        submissionsOption.saveSettings();
        lineSpacingChooser.saveSettings();
        chaptersSummaryOption.saveSettings();
        scenesSummaryOption.saveSettings();
    }
}
