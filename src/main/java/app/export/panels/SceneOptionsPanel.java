/*
 * Builds the export settings panel for scenes: a nested TextOptionsPanel, a page break option
 * after the last scene, check boxes for numbers, the item name before the title and a separator,
 * and a separator text field. The constructor stores the singular name, creates the controls, then
 * lays them out. reset, loadSettings and saveSettings forward to every control in the same order,
 * so a new control must be added to all three.
 */
package app.export.panels;

import app.dialog.ExportSettingsPanel;
import app.swing.factory.ComponentFactory;
import app.text.PersistentCheckBox;
import app.text.PersistentTextField;
import app.settings2.Setting;
import language.ResourceStrings;

public class SceneOptionsPanel extends ExportSettingsPanel
{
  private String singularItemName;
  private PersistentCheckBox sceneNumbersBox;
  private PersistentCheckBox sceneNameBeforeTitleBox;
  private PersistentCheckBox sceneSeparatorsShowBox;
  private PersistentCheckBox newPageAfterLastBox;
  private TextOptionsPanel includeTextPanel;
  private PersistentTextField separatorTextField;
  
  public SceneOptionsPanel(String section, String itemName, String singularName)
  {
    super(section, itemName);
    // Checked after super has already received the name; null or empty throws
    // IllegalArgumentException, and singularName is left unchecked.
    if (itemName == null || itemName.length() <= 0)
      throw new IllegalArgumentException("Item name is not valid");
    
    // Set before buildControls because the labels and tooltips embed it.
    singularItemName = singularName;
    buildControls();
    initLayout();
  }
  
  private void buildControls()
  {
    sceneNumbersBox = ComponentFactory.createPersistentCheckBoxWithTip(
        ResourceStrings.getString("{0} NUMBERS BEFORE TITLE", singularItemName),
        ResourceStrings.getString("SELECT TO EXPORT {0} NUMBERS", singularItemName));
    // Defaults to true until a value is saved; the separator box instead takes its default from
    // the Setting.
    sceneNumbersBox.init(Setting.OUTPUT_SCENES_NUMBERS.getRegistryKey(), true);
    
    sceneNameBeforeTitleBox = ComponentFactory.createPersistentCheckBoxWithTip(
        "\"" + singularItemName + "\"  Before Title", "Add \"" + singularItemName + "\" before title");
    sceneNameBeforeTitleBox.init(Setting.OUTPUT_SCENE_ITEM_NAME.getRegistryKey(), true);
    
    sceneSeparatorsShowBox = ComponentFactory.createPersistentCheckBoxWithTip(
        ResourceStrings.getString("USE SCENE SEPARATOR"), 
        ResourceStrings.getString("SELECT TO USE AN END MARKER BETWEEN EACH {0}", singularItemName));
    sceneSeparatorsShowBox.init(
        Setting.OUTPUT_SCENES_SEPARATORS_SHOW.getRegistryKey(), 
        Setting.OUTPUT_SCENES_SEPARATORS_SHOW.getBooleanDefault());

    separatorTextField = ComponentFactory.createPersistentTextField();
    separatorTextField.initFromProperty(Setting.OUTPUT_SCENES_SEPARATORS_TEXT);
    
    // getPersistentName() gives the nested panel this panel's own name rather than a Setting key.
    includeTextPanel = new TextOptionsPanel(
        getPersistentName(), 
        ResourceStrings.getString("INCLUDE TEXT"),
        singularItemName);
    
    newPageAfterLastBox = ComponentFactory.createPersistentCheckBoxWithTip("New Page After Last Scene", "Add page break after the last scene");
    // Its key is built from the persistent name, so a name N gives N/LAST, defaulting to true.
    newPageAfterLastBox.init(getPersistentName() + "/" + "LAST", true);

  }
  
  private void initLayout()
  {
    setLayout(ComponentFactory.createMigLayout("", "[]", "[]"));
    
    add(includeTextPanel, "spanx,wrap");
    
    // Placed on its own row between the include text panel and the title options.
    add(newPageAfterLastBox, "wrap");

    add(sceneNameBeforeTitleBox);
    add(sceneNumbersBox, "wrap");
    
    add(sceneSeparatorsShowBox);
    add(ComponentFactory.createLabel("Separator text"));
    // Label and field follow the separator box on the same row, and wrap ends it.
    add(separatorTextField, "w 100:1200,wrap");

  }
  
  @Override
  public void reset()
  {
    includeTextPanel.reset();
    sceneNumbersBox.reset();
    sceneNameBeforeTitleBox.reset();
    sceneSeparatorsShowBox.reset();
    separatorTextField.reset();
    newPageAfterLastBox.reset();

  }
  
  @Override
  public void loadSettings()
  {
    includeTextPanel.loadSettings();
    sceneNumbersBox.loadSettings();
    sceneNameBeforeTitleBox.loadSettings();
    sceneSeparatorsShowBox.loadSettings();
    separatorTextField.loadSettings();
    newPageAfterLastBox.loadSettings();
  }
  
  @Override
  public void saveSettings()
  {
    includeTextPanel.saveSettings();
    sceneNumbersBox.saveSettings();
    sceneNameBeforeTitleBox.saveSettings();
    sceneSeparatorsShowBox.saveSettings();
    separatorTextField.saveSettings();
    newPageAfterLastBox.saveSettings();
  }
  
}
