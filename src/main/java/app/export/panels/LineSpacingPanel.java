/*
 * Groups miscellaneous book export options: include check boxes for the cover page and the
 * background, a FirstPagePanel and a line spacing chooser. The constructor builds then lays out
 * the controls, and reset, loadSettings and saveSettings forward to all four in the same order.
 */
package app.export.panels;

import app.dialog.ExportSettingsPanel;
import app.export.ui.FirstPagePanel;
import app.swing.factory.ComponentFactory;
import app.text.PersistentCheckBox;
import app.settings2.Setting;

public class LineSpacingPanel extends ExportSettingsPanel
{
  private PersistentCheckBox backgroundWithBookBox;
  private PersistentCheckBox coverPageWithBookBox;
  /**
   * Fully qualified because it shares this class's simple name.
   */
  private app.export.ui.LineSpacingPanel lineSpacingChooser;
  private FirstPagePanel paragraphIndentChooser;
  
  public LineSpacingPanel(String displayName)
  {
    super(displayName);
    // Validated after super has already received it; null or empty throws
    // IllegalArgumentException.
    if (displayName == null || displayName.length() <= 0)
      throw new IllegalArgumentException("Item name is not valid");
    
    buildControls();
    initLayout();
  }
  
  private void buildControls()
  {
    backgroundWithBookBox = ComponentFactory.createPersistentCheckBox(
        Setting.OUTPUT_BACKGROUND_WITH_BOOK.getDisplayText());
    // Stored under the setting's registry key with /INCLUDE appended, so a key K becomes
    // K/INCLUDE, with the setting's own boolean default.
    backgroundWithBookBox.init(
        Setting.OUTPUT_BACKGROUND_WITH_BOOK.getRegistryKey() + "/INCLUDE", 
        Setting.OUTPUT_BACKGROUND_WITH_BOOK.getBooleanDefault());
    
    coverPageWithBookBox = ComponentFactory.createPersistentCheckBox(
        Setting.OUTPUT_COVER_PAGE_WITH_BOOK.getDisplayText());
    coverPageWithBookBox.init(
        Setting.OUTPUT_COVER_PAGE_WITH_BOOK.getRegistryKey() + "/INCLUDE", 
        Setting.OUTPUT_COVER_PAGE_WITH_BOOK.getBooleanDefault());

    // Receives the three settings for spacing 1, 1.5 and 2 and handles them itself.
    lineSpacingChooser = new app.export.ui.LineSpacingPanel(
        Setting.BOOK_LINE_SPACING_1,
        Setting.BOOK_LINE_SPACING_1_5,
        Setting.BOOK_LINE_SPACING_2);
    
    paragraphIndentChooser = new FirstPagePanel();
  }

  private void initLayout()
  {
    // Gaps of 5 on each side of the column and 15 above the rows.
    setLayout(ComponentFactory.createMigLayout("", "5[]5", "15[]"));
    
    add(coverPageWithBookBox, "gap left 5,wrap");
    add(backgroundWithBookBox, "gap left 5,wrap");
    add(paragraphIndentChooser, "wrap");
    add(lineSpacingChooser, "wrap");
  }
  
  @Override
  public void reset()
  {
    lineSpacingChooser.reset();
    paragraphIndentChooser.reset();
    backgroundWithBookBox.reset();
    coverPageWithBookBox.reset();
  }
  
  @Override
  public void loadSettings()
  {
    lineSpacingChooser.loadSettings();
    paragraphIndentChooser.loadSettings();
    backgroundWithBookBox.loadSettings();
    coverPageWithBookBox.loadSettings();
  }
  
  @Override
  public void saveSettings()
  {
    lineSpacingChooser.saveSettings();
    paragraphIndentChooser.saveSettings();
    backgroundWithBookBox.saveSettings();
    coverPageWithBookBox.saveSettings();
  }
  
}
