/*
 * Edits the author details printed on an exported cover page and how its word count is shown. Each
 * detail pairs a text field with an include check box, and five radio buttons in one ButtonGroup
 * choose no count, the exact count or a rounding of it. The constructor only creates and places
 * the controls; loadSettings binds each one to its Setting and fills it, while saveSettings and
 * reset forward to every control. A reset button in the top row calls reset directly.
 */
package app.export.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;

import app.dialog.ExportSettingsPanel;
import app.swing.factory.ComponentFactory;
import app.text.PersistentCheckBox;
import app.text.PersistentRadioButton;
import app.text.PersistentTextField;
import app.settings2.Setting;
import language.ResourceStrings;
import net.miginfocom.swing.MigLayout;

public class CoverPagePanel extends ExportSettingsPanel
{
  private JButton resetButton;
  /**
   * Built once when the class loads, by appending a question mark to the localized INCLUDE text,
   * and shared as the label of every include check box.
   */
  private static final String includeQuestion = ResourceStrings.getString("INCLUDE") + "?";
  /**
   * The ButtonGroup lets at most one of the five word count options be selected; selecting one
   * deselects the others.
   */
  private ButtonGroup wordCountGroup;
  private PersistentCheckBox address1ShowBox;
  private PersistentCheckBox address2ShowBox;
  private PersistentCheckBox address3ShowBox;
  private PersistentCheckBox address4ShowBox;
  private PersistentCheckBox address5ShowBox;
  private PersistentCheckBox emailShowBox;
  private PersistentCheckBox webSiteShowBox;
  private PersistentCheckBox nameShowBox;
  private PersistentCheckBox mobileShowBox;
  private PersistentCheckBox penNameShowBox;
  private PersistentCheckBox phoneShowBox;
  private PersistentRadioButton roundTo10Option;
  private PersistentRadioButton roundTo100Option;
  private PersistentRadioButton roundTo1000Option;
  private PersistentRadioButton exactWordCountOption;
  private PersistentRadioButton noWordCountOption;
  private PersistentTextField address1Field;
  private PersistentTextField address2Field;
  private PersistentTextField address3Field;
  private PersistentTextField address4Field;
  private PersistentTextField address5Field;
  private PersistentTextField emailField;
  private PersistentTextField webSiteField;
  private PersistentTextField nameField;
  private PersistentTextField penNameField;
  private PersistentTextField phoneField;
  private PersistentTextField mobileField;
  private PersistentCheckBox blogShowBox;
  private PersistentTextField blogField;
  
  public CoverPagePanel(String section, String displayName)
  {
    super(section, displayName);
    buildControls();
    layoutControls();
  }

  private void buildControls()
  {
    resetButton = ComponentFactory.createPlainButton(ResourceStrings.getString("RESET TO DEFAULTS"));
    // Calls this panel's reset, which forwards to every field, check box and radio button.
    resetButton.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        reset();
      }
    });
    
    // Created empty; the five options join it at the end of this method, once they exist.
    wordCountGroup = ComponentFactory.newButtonGroup();
    
    // This method binds none of these controls to a Setting; loadSettings does that for each of
    // them.
    blogField = ComponentFactory.createPersistentTextField();
    blogShowBox = ComponentFactory.createPersistentCheckBox(includeQuestion);
    webSiteField = ComponentFactory.createPersistentTextField();
    webSiteShowBox = ComponentFactory.createPersistentCheckBox(includeQuestion);
    nameField = ComponentFactory.createPersistentTextField();
    nameShowBox = ComponentFactory.createPersistentCheckBox(includeQuestion);
    emailField = ComponentFactory.createPersistentTextField();
    emailShowBox = ComponentFactory.createPersistentCheckBox(includeQuestion);
    penNameField = ComponentFactory.createPersistentTextField();
    penNameShowBox = ComponentFactory.createPersistentCheckBox(includeQuestion);
    address1Field = ComponentFactory.createPersistentTextField();
    address2Field = ComponentFactory.createPersistentTextField();
    address3Field = ComponentFactory.createPersistentTextField();
    address4Field = ComponentFactory.createPersistentTextField();
    address5Field = ComponentFactory.createPersistentTextField();
    // Each address line has its own include flag, so each line can be included or not separately.
    address1ShowBox = ComponentFactory.createPersistentCheckBox(includeQuestion);
    address2ShowBox = ComponentFactory.createPersistentCheckBox(includeQuestion);
    address3ShowBox = ComponentFactory.createPersistentCheckBox(includeQuestion);
    address4ShowBox = ComponentFactory.createPersistentCheckBox(includeQuestion);
    address5ShowBox = ComponentFactory.createPersistentCheckBox(includeQuestion);
    phoneShowBox = ComponentFactory.createPersistentCheckBox(includeQuestion);
    phoneField = ComponentFactory.createPersistentTextField();
    mobileShowBox = ComponentFactory.createPersistentCheckBox(includeQuestion);
    mobileField = ComponentFactory.createPersistentTextField();
    
    
    // Each option's label is set here and again, with the same resource text, when loadSettings
    // calls initFromSettingWithText.
    exactWordCountOption = ComponentFactory.createPersistentRadioButton(ResourceStrings.getString("EXACT WORD COUNT"));
    roundTo10Option = ComponentFactory.createPersistentRadioButton(ResourceStrings.getString("ROUND WORD COUNT TO 10"));
    roundTo100Option = ComponentFactory.createPersistentRadioButton(ResourceStrings.getString("ROUND WORD COUNT TO 100"));
    roundTo1000Option = ComponentFactory.createPersistentRadioButton(ResourceStrings.getString("ROUND WORD COUNT TO 1,000"));
    noWordCountOption = ComponentFactory.createPersistentRadioButton(ResourceStrings.getString("NO WORD COUNT"));
    wordCountGroup.add(exactWordCountOption);
    wordCountGroup.add(roundTo10Option);
    wordCountGroup.add(roundTo100Option);
    wordCountGroup.add(roundTo1000Option);
    wordCountGroup.add(noWordCountOption);
  }
  
  private void layoutControls()
  {
    // A plain MigLayout grid: an information row places label, field and check box for one detail,
    // then the same three for a second detail, giving six columns.
    setLayout(new MigLayout("", "[]", "[]"));
    
    // wrap ends its row, so the button sits alone above the information section.
    add(resetButton, "wrap");
    
    // span x makes the labeled separator fill the whole row across all six columns.
    add(ComponentFactory.createLabeledSeparator(ResourceStrings.getString("INFORMATION")), "span x,wrap");
    // Labels align right so they sit against their fields in the first column.
    add(ComponentFactory.createLabel(ResourceStrings.getString("NAME")), "align right");
    add(nameField, "w 200:");
    add(nameShowBox);
    
    // The pen name fills columns four to six of the name row; wrap then starts the phone row.
    add(ComponentFactory.createLabel(ResourceStrings.getString("PEN NAME")), "align right");
    add(penNameField, "w 200:");
    add(penNameShowBox, "wrap");
    
    add(ComponentFactory.createLabel(ResourceStrings.getString("PHONE")), "align right");
    add(phoneField, "w 200:");
    add(phoneShowBox);
    
    add(ComponentFactory.createLabel(ResourceStrings.getString("MOBILE")), "align right");
    add(mobileField, "w 200:");
    add(mobileShowBox, "wrap");
    
    add(ComponentFactory.createLabel(ResourceStrings.getString("EMAIL")), "align right");
    add(emailField, "w 200:");
    add(emailShowBox);
    
    add(ComponentFactory.createLabel(ResourceStrings.getString("BLOG")), "align right");
    add(blogField, "w 200:");
    add(blogShowBox, "wrap");

    // The web site row has only one detail, so wrap ends it after three cells and leaves the
    // second half empty.
    add(ComponentFactory.createLabel(ResourceStrings.getString("WEB SITE")), "align right");
    add(webSiteField, "w 200:");
    add(webSiteShowBox, "wrap");

    add(ComponentFactory.createLabel(ResourceStrings.getString("ADDRESS 1")), "align right");
    add(address1Field, "w 200:");
    add(address1ShowBox);
    // skip 1 leaves the fourth column empty, so the option lands in the fifth, the field column of
    // the right-hand details.
    add(noWordCountOption, "skip 1,wrap");
    
    add(ComponentFactory.createLabel(ResourceStrings.getString("ADDRESS 2")), "align right");
    add(address2Field, "w 200:");
    add(address2ShowBox);
    // Each later address row adds the next option in that same column, giving the order none,
    // exact, 10, 100, 1,000 from top to bottom.
    add(exactWordCountOption, "skip 1,wrap");
    
    add(ComponentFactory.createLabel(ResourceStrings.getString("ADDRESS 3")), "align right");
    add(address3Field, "w 200:");
    add(address3ShowBox);
    add(roundTo10Option, "skip 1,wrap");
    
    add(ComponentFactory.createLabel(ResourceStrings.getString("ADDRESS 4")), "align right");
    add(address4Field, "w 200:");
    add(address4ShowBox);
    add(roundTo100Option, "skip 1,wrap");
    
    add(ComponentFactory.createLabel(ResourceStrings.getString("ADDRESS 5")), "align right");
    add(address5Field, "w 200:");
    add(address5ShowBox);
    add(roundTo1000Option, "skip 1,wrap");
    
  }
  
  @Override
  public void loadSettings()
  {
    // This panel binds its controls here, reading each include flag with initFromSetting and each
    // text with initFromProperty.
    nameShowBox.initFromSetting(Setting.COVER_NAME_SHOW);
    penNameShowBox.initFromSetting(Setting.COVER_PEN_NAME_SHOW);
    address1ShowBox.initFromSetting(Setting.COVER_ADDRESS1_SHOW);
    address2ShowBox.initFromSetting(Setting.COVER_ADDRESS2_SHOW);
    address3ShowBox.initFromSetting(Setting.COVER_ADDRESS3_SHOW);
    address4ShowBox.initFromSetting(Setting.COVER_ADDRESS4_SHOW);
    address5ShowBox.initFromSetting(Setting.COVER_ADDRESS5_SHOW);
    blogShowBox.initFromSetting(Setting.COVER_BLOG_SHOW);
    emailShowBox.initFromSetting(Setting.COVER_EMAIL_SHOW);
    webSiteShowBox.initFromSetting(Setting.COVER_WEB_SITE_SHOW);
    phoneShowBox.initFromSetting(Setting.COVER_PHONE_SHOW);
    mobileShowBox.initFromSetting(Setting.COVER_MOBILE_SHOW);
    nameField.initFromProperty(Setting.COVER_NAME);
    penNameField.initFromProperty(Setting.COVER_PEN_NAME);
    address1Field.initFromProperty(Setting.COVER_ADDRESS1);
    address2Field.initFromProperty(Setting.COVER_ADDRESS2);
    address3Field.initFromProperty(Setting.COVER_ADDRESS3);
    address4Field.initFromProperty(Setting.COVER_ADDRESS4);
    address5Field.initFromProperty(Setting.COVER_ADDRESS5);
    blogField.initFromProperty(Setting.COVER_BLOG);
    emailField.initFromProperty(Setting.COVER_EMAIL);
    webSiteField.initFromProperty(Setting.COVER_WEB_SITE);
    phoneField.initFromProperty(Setting.COVER_PHONE);
    mobileField.initFromProperty(Setting.COVER_MOBILE);
    // Each radio button keeps its own Setting, so the five flags are read and saved separately,
    // and the ButtonGroup leaves at most one of them selected on screen.
    noWordCountOption.initFromSettingWithText(Setting.COVER_WORD_COUNT_NONE, ResourceStrings.getString("NO WORD COUNT"));
    exactWordCountOption.initFromSettingWithText(Setting.COVER_WORD_COUNT_EXACT, ResourceStrings.getString("EXACT WORD COUNT"));
    roundTo10Option.initFromSettingWithText(Setting.COVER_WORD_COUNT_ROUND_10, ResourceStrings.getString("ROUND WORD COUNT TO 10"));
    roundTo100Option.initFromSettingWithText(Setting.COVER_WORD_COUNT_ROUND_100, ResourceStrings.getString("ROUND WORD COUNT TO 100"));
    roundTo1000Option.initFromSettingWithText(Setting.COVER_WORD_COUNT_ROUND_1000, ResourceStrings.getString("ROUND WORD COUNT TO 1,000"));
  }

  @Override
  public void saveSettings()
  {
    // Forwards to every control bound in loadSettings; each of the twenty-nine controls must
    // appear here, in reset and in loadSettings.
    blogShowBox.saveSettings();
    webSiteShowBox.saveSettings();
    nameShowBox.saveSettings();
    penNameShowBox.saveSettings();
    address1ShowBox.saveSettings();
    address2ShowBox.saveSettings();
    address3ShowBox.saveSettings();
    address4ShowBox.saveSettings();
    address5ShowBox.saveSettings();
    emailShowBox.saveSettings();
    phoneShowBox.saveSettings();
    mobileShowBox.saveSettings();
    blogField.saveSettings();
    webSiteField.saveSettings();
    nameField.saveSettings();
    penNameField.saveSettings();
    address1Field.saveSettings();
    address2Field.saveSettings();
    address3Field.saveSettings();
    address4Field.saveSettings();
    address5Field.saveSettings();
    emailField.saveSettings();
    phoneField.saveSettings();
    mobileField.saveSettings();
    // All five options are saved, not only the selected one.
    noWordCountOption.saveSettings();
    exactWordCountOption.saveSettings();
    roundTo10Option.saveSettings();
    roundTo100Option.saveSettings();
    roundTo1000Option.saveSettings();
  }

  @Override
  public void reset()
  {
    // Forwards reset to the same twenty-nine controls, in the same order as saveSettings.
    blogShowBox.reset();
    webSiteShowBox.reset();
    nameShowBox.reset();
    penNameShowBox.reset();
    address1ShowBox.reset();
    address2ShowBox.reset();
    address3ShowBox.reset();
    address4ShowBox.reset();
    address5ShowBox.reset();
    emailShowBox.reset();
    phoneShowBox.reset();
    mobileShowBox.reset();
    blogField.reset();
    webSiteField.reset();
    nameField.reset();
    penNameField.reset();
    address1Field.reset();
    address2Field.reset();
    address3Field.reset();
    address4Field.reset();
    address5Field.reset();
    emailField.reset();
    phoneField.reset();
    mobileField.reset();
    noWordCountOption.reset();
    exactWordCountOption.reset();
    roundTo10Option.reset();
    roundTo100Option.reset();
    roundTo1000Option.reset();
  }
  
}
