/*
 * Edits the persisted import options: break-marker texts for chapters and scenes, which text
 * styles start a section, how leading paragraph spaces are handled, and whether tidy text runs on
 * each section. Values are read from Setting entries at construction and written back only when
 * the panel is removed or hidden with its ancestors, so closing the hosting dialog is what commits
 * changes. The tidy text button opens its own dialog, separate from this save path.
 */
package app.importer;

import listeners.AncestorAdapter;

import app.swing.factory.ComponentFactory;
import app.tidytext.TidyTextDialog;
import app.text.PersistentCheckBox;
import app.text.PersistentRadioButton;
import app.settings2.Setting;
import language.ResourceStrings;
import widgets.field.LimitedTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.event.AncestorEvent;

public class ImportSettingsPanel extends JPanel {

  private PersistentCheckBox countHeadingsCheckBox;
  private PersistentCheckBox countBoldCheckBox;
  private PersistentCheckBox countUnderlineCheckBox;

  private PersistentRadioButton keepSpacesButton;
  private PersistentRadioButton replaceSpacesButton;

  private JSpinner startSpaceSpinner;
  private LimitedTextField sceneBreakField;
  private LimitedTextField chapterBreakField;

  private PersistentCheckBox tidyTextCheckBox;
  private JButton tidyTextSettingsButton;

  public ImportSettingsPanel() {
    init();
    loadSettings();
    layoutComponents();
    // Settings are saved when the panel or an ancestor is removed or hidden, whatever button
    // closed the dialog.
    addAncestorListener(new AncestorAdapter() {
      @Override
      public void ancestorRemoved(AncestorEvent event) {
        saveSettings();
      }
    });
  }

  private void init() {

    tidyTextSettingsButton = ComponentFactory.createButtonWithTip("Tidy Text Settings", "Click to alter tidy text settings.");
    tidyTextSettingsButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Choices made in this dialog are handled by that dialog, not by this panel's
        // saveSettings.
        TidyTextDialog dialog = new TidyTextDialog("Set How Text Is Changed");
        dialog.setVisible(true);
      }
    });

    chapterBreakField = ComponentFactory.createTipField(Setting.IMPORT_CHAPTER_BREAK_TEXT.getString(),
        ResourceStrings.getString("CHAPTER BREAK TEXT"));
    sceneBreakField = ComponentFactory.createTipField(Setting.IMPORT_SCENE_BREAK_TEXT.getString(),
        ResourceStrings.getString("SCENE BREAK TEXT"));
    // The spinner range is 0 to 100 and starts at the stored count; the setValue below applies the
    // same value again.
    startSpaceSpinner = ComponentFactory.createRangeSpinner(0, 100, Setting.IMPORT_START_SPACE_COUNT.getInteger());
    startSpaceSpinner.setValue(Setting.IMPORT_START_SPACE_COUNT.getInteger());

    countHeadingsCheckBox =
        ComponentFactory.createPersistentCheckBoxWithTip("Count heading text as section start", "Count a line of heading text as section start");
    // Each persistent check box is bound to its Setting here; loadSettings and saveSettings later
    // read and write through that binding.
    countHeadingsCheckBox.initFromSetting(Setting.IMPORT_HEADING_IS_SECTION_START);

    countUnderlineCheckBox =
        ComponentFactory.createPersistentCheckBoxWithTip("Count a line of underlined text as section start", "Count a line of underlined text as section start");
    countUnderlineCheckBox.initFromSetting(Setting.IMPORT_UNDERLINE_IS_SECTION_START);

    countBoldCheckBox =
        ComponentFactory.createPersistentCheckBoxWithTip("Count a line of bold text as section start", "Count a line of bold text as section start");
    countBoldCheckBox.initFromSetting(Setting.IMPORT_BOLD_IS_SECTION_START);

    tidyTextCheckBox = ComponentFactory.createPersistentCheckBoxWithTip("Use tidy text on each section imported",
        "Use tidy text on each section imported");
    tidyTextCheckBox.initFromSetting(Setting.IMPORT_USE_TIDY_TEXT);

    // Grouping makes the keep-spaces and replace-spaces choices mutually exclusive, while each
    // still saves to its own Setting.
    ButtonGroup group = ComponentFactory.newButtonGroup();

    keepSpacesButton = ComponentFactory.createBlankPersistentRadioButton();
    keepSpacesButton.initFromSettingWithText(Setting.IMPORT_KEEP_START_SPACES, ResourceStrings.getString("KEEP START SPACES"));
    group.add(keepSpacesButton);

    replaceSpacesButton = ComponentFactory.createBlankPersistentRadioButton();
    // The spinner placed beside this button supplies the number of spaces.
    replaceSpacesButton.initFromSettingWithText(Setting.IMPORT_REPLACE_START_SPACES, "# Spaces at paragraph start ");
    group.add(replaceSpacesButton);
  }

  private void layoutComponents() {
    setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[]"));
    add(ComponentFactory.createLabel(ResourceStrings.getString("CHAPTER BREAK TEXT") + ":"));
    add(chapterBreakField, "w 150,wrap");
    add(ComponentFactory.createLabel(ResourceStrings.getString("SCENE BREAK TEXT") + ":"));
    add(sceneBreakField, "w 150,wrap");
    add(ComponentFactory.createEmptyLabeledSeparator(), "spanx,wrap");
    add(countHeadingsCheckBox, "wrap");
    add(countUnderlineCheckBox, "wrap");
    add(countBoldCheckBox, "wrap");
    add(ComponentFactory.createEmptyLabeledSeparator(), "spanx,wrap");
    add(keepSpacesButton, "wrap");
    add(replaceSpacesButton);
    // This sits on the same row as replaceSpacesButton so the count reads as part of that option.
    add(startSpaceSpinner, "w 40:100,wrap");
    add(ComponentFactory.createEmptyLabeledSeparator(), "spanx,wrap");
    add(tidyTextCheckBox);
    add(tidyTextSettingsButton, "wrap");

  }

  private void loadSettings() {
    // The break texts are read again from settings, and the check boxes and radio buttons reload
    // from the Settings bound to them in init.
    chapterBreakField.setText(Setting.IMPORT_CHAPTER_BREAK_TEXT.getString());
    countHeadingsCheckBox.loadSettings();
    countUnderlineCheckBox.loadSettings();
    countBoldCheckBox.loadSettings();
    sceneBreakField.setText(Setting.IMPORT_SCENE_BREAK_TEXT.getString());

    keepSpacesButton.loadSettings();
    replaceSpacesButton.loadSettings();

    tidyTextCheckBox.loadSettings();

  }

  private void saveSettings() {

    Setting.IMPORT_CHAPTER_BREAK_TEXT.set(chapterBreakField.getText());
    Setting.IMPORT_SCENE_BREAK_TEXT.set(sceneBreakField.getText());

    // Spinner values are Integers. A negative value is clamped before storing; for example, -3 is
    // saved as 0.
    int spaces = (Integer) startSpaceSpinner.getValue();
    if (spaces < 0) {
      spaces = 0;
    }
    Setting.IMPORT_START_SPACE_COUNT.setInteger(spaces);

    countHeadingsCheckBox.saveSettings();
    countUnderlineCheckBox.saveSettings();
    countBoldCheckBox.saveSettings();

    // Both radio buttons are saved, so the stored pair reflects the group's single selection.
    keepSpacesButton.saveSettings();
    replaceSpacesButton.saveSettings();

    tidyTextCheckBox.saveSettings();

  }



}
