/*
 * Builds the export settings panel for chapters: a nested TextOptionsPanel plus check boxes for
 * chapter numbers, the item name before the title and a separator, and a separator text field. The
 * constructor stores the singular name, creates the controls, then lays them out. reset,
 * loadSettings and saveSettings each forward to every control in the same order, nested panel
 * first, so a new control must be added to all three.
 */
package app.export.panels;

import app.dialog.ExportSettingsPanel;
import app.swing.factory.ComponentFactory;
import app.text.PersistentCheckBox;
import app.text.PersistentTextField;
import app.settings2.Setting;
import language.ResourceStrings;

public class ChapterOptionsPanel extends ExportSettingsPanel
{
  private String singularItemName;
  private PersistentCheckBox chapterNumbersBox;
  private PersistentCheckBox chapterNameBeforeTitleBox;
  private PersistentCheckBox chapterSeparatorsShowBox;
  private TextOptionsPanel includeTextPanel;
  private PersistentTextField separatorTextField;
  
  public ChapterOptionsPanel(String section, String itemName, String singularName)
  {
    super(section, itemName);
    // The item name is checked only after super has already received it; null or empty throws
    // IllegalArgumentException, while singularName is not checked at all.
    if (itemName == null || itemName.length() <= 0)
      throw new IllegalArgumentException("Item name is not valid");
    
    // Must be set before buildControls, because every label and tooltip embeds it; a null name
    // would appear as the text null in the concatenated labels.
    singularItemName = singularName;
    buildControls();
    initLayout();
  }
  
  private void buildControls()
  {
    chapterNumbersBox = ComponentFactory.createPersistentCheckBoxWithTip(
        ResourceStrings.getString("{0} NUMBERS BEFORE TITLE", singularItemName),
        ResourceStrings.getString("SELECT TO EXPORT {0} NUMBERS", singularItemName));
    // Binds the box to its registry key with true as the default used until a value is saved.
    chapterNumbersBox.init(Setting.OUTPUT_CHAPTERS_NUMBERS.getRegistryKey(), true);
    
    chapterNameBeforeTitleBox = ComponentFactory.createPersistentCheckBoxWithTip(
        "\"" + singularItemName + "\"  Before Title", "Add \"" + singularItemName + "\" before title");
    chapterNameBeforeTitleBox.init(Setting.OUTPUT_CHAPTER_ITEM_NAME.getRegistryKey(), true);
    
    chapterSeparatorsShowBox = ComponentFactory.createPersistentCheckBoxWithTip(
        ResourceStrings.getString("USE CHAPTER SEPARATOR"), 
        ResourceStrings.getString("SELECT TO USE AN END MARKER BETWEEN EACH {0}", singularItemName));
    chapterSeparatorsShowBox.init(
        Setting.OUTPUT_CHAPTERS_SEPARATORS_SHOW.getRegistryKey(), 
        Setting.OUTPUT_CHAPTERS_SEPARATORS_SHOW.getBooleanDefault());
    
    separatorTextField = ComponentFactory.createPersistentTextField();
    separatorTextField.initFromProperty(Setting.OUTPUT_CHAPTERS_SEPARATORS_TEXT);
    
    // Receives this panel's persistent name rather than a Setting key, plus the singular name.
    includeTextPanel = new TextOptionsPanel(
        getPersistentName(), 
        ResourceStrings.getString("INCLUDE TEXT"),
        singularItemName);
  }
  
  private void initLayout()
  {
    setLayout(ComponentFactory.createMigLayout("", "[]", "[]"));
    
    add(includeTextPanel, "spanx,wrap");
    
    add(chapterNameBeforeTitleBox);
    add(chapterNumbersBox, "wrap");
    
    add(chapterSeparatorsShowBox);
    add(ComponentFactory.createLabel("Separator text"));
    add(separatorTextField, "w 100:1200,wrap");
  }
  
  @Override
  public void reset()
  {
    includeTextPanel.reset();
    chapterNumbersBox.reset();
    chapterNameBeforeTitleBox.reset();
    chapterSeparatorsShowBox.reset();
    separatorTextField.reset();
  }
  
  @Override
  public void loadSettings()
  {
    includeTextPanel.loadSettings();
    chapterNumbersBox.loadSettings();
    chapterNameBeforeTitleBox.loadSettings();
    chapterSeparatorsShowBox.loadSettings();
    separatorTextField.loadSettings();
  }
  
  @Override
  public void saveSettings()
  {
    includeTextPanel.saveSettings();
    chapterNumbersBox.saveSettings();
    chapterNameBeforeTitleBox.saveSettings();
    chapterSeparatorsShowBox.saveSettings();
    separatorTextField.saveSettings();
  }
  
}
