/*
 * Holds one section's display text and selected flag together with their defaults and an editor
 * panel. As a ThemeListener it writes both values to PersistentSettings when the theme changes,
 * and reads them back, falling back to the defaults, when the theme is reset. Both callbacks need
 * setRegistrySection to have been called first.
 */
package app.export.panels;

import javax.swing.JPanel;

import app.story.AppUtils;
import app.swing.factory.ComponentFactory;
import app.theme.ThemeListener;
import persistence.PersistentSettings;

public final class SectionItem2 implements ThemeListener
{
  private String displayText;
  private String displayTextDefault;
  private static final String DISPLAY_TEXT_SUFFIX = "/DISPLAY_TEXT";
  private boolean selected;
  private boolean selectedDefault;
  /**
   * Appended to registrySection to form the selected flag's key, as DISPLAY_TEXT_SUFFIX is for the
   * text, so a section S stores its text under S/DISPLAY_TEXT.
   */
  private static final String SELECTED_KEY = "";
  private String registrySection;
  private JPanel editorPanel;
  
  public SectionItem2()
  {
    this("", false);
  }
  
  public SectionItem2(String displayTextDefault, boolean selectedDefault)
  {
    this.selectedDefault = selectedDefault;
    setSelected(selectedDefault);

    this.displayTextDefault = displayTextDefault;
    setDisplayText(displayTextDefault);

    editorPanel = ComponentFactory.createBorderedPanel("Section Editor");
  }
  
  @Override
  public String toString()
  {
    // Default Swing renderers that call toString show the display text.
    return displayText;
  }

  public JPanel getEditor()
  {
    return editorPanel;
  }
  
  public void setEditor(JPanel editor)
  {
    this.editorPanel = editor;
  }
  
  public String getDisplayText()
  {
    return displayText;
  }

  public void setDisplayText(String displayText)
  {
    this.displayText = displayText;
  }

  public boolean isSelected()
  {
    return selected;
  }

  public void setSelected(boolean selected)
  {
    this.selected = selected;
  }

  public String getRegistrySection()
  {
    return registrySection;
  }

  public void setRegistrySection(String registrySection)
  {
    this.registrySection = registrySection;
  }

  @Override
  public void onThemeChanged()
  {
    checkRegistrySection();
    PersistentSettings.putBoolean(registrySection + SELECTED_KEY, isSelected());
    PersistentSettings.put(registrySection + DISPLAY_TEXT_SUFFIX, getDisplayText());
  }

  @Override
  public void onThemeReset()
  {
    checkRegistrySection();
    setSelected(PersistentSettings.getBoolean(registrySection + SELECTED_KEY, selectedDefault));
    setDisplayText(PersistentSettings.get(registrySection + DISPLAY_TEXT_SUFFIX, displayTextDefault));
  }

  private void checkRegistrySection()
  {
    // Throws IllegalStateException unless AppUtils.textHasContent accepts the section, so both
    // theme callbacks depend on setRegistrySection having stored usable text.
    if (!AppUtils.textHasContent(getRegistrySection()))
      throw new IllegalStateException("Call setRegistrySection() first.");
  }

}
