/*
 * Asks whether imported sections become chapters or scenes, using two check boxes in one
 * ButtonGroup so they behave as exclusive choices, with read-only help text beneath. The chapters
 * option is selected at construction, and the caller reads the result from isImportAsChapters or
 * isImportAsScenes after the dialog closes.
 */
package app.importer;

import java.awt.BorderLayout;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextPane;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.swing.factory.ComponentFactory;

public class ImportTypeDialog extends BaseDialog {

  private JPanel contentPanel;
  private JCheckBox importAsChaptersButton;
  private JCheckBox importAsScenesButton;
  private JTextPane helpText;

  /**
   * Create dialog
   */
  public ImportTypeDialog() {
    super("Import As Chapters or Scenes", DialogSpec.QuickImportTypeDialog);
    init();
    attachToDialog();
    add(contentPanel, BorderLayout.CENTER);
    requestFocusLater(getOKButton());
    finishLayout();
  }

  private void init() {
    contentPanel = ComponentFactory.getPanel();

    importAsChaptersButton =
        ComponentFactory.createPersistentCheckBoxWithTip("Import As Chapters", "Import each section as a chapter");
    importAsScenesButton = ComponentFactory.createPersistentCheckBoxWithTip("Import As Scenes", "Import each section as a scene");

    helpText = ComponentFactory.createMarginTextPane();
    helpText.setText(
        "Select whether to import the document as chapters or scenes\n\nIf you choose "
            + "scenes then each scene is added to a blank chapter");

    helpText.setEditable(false);

    // Grouping the check boxes means selecting one clears the other, so only one isImportAs method
    // can return true.
    ButtonGroup group = ComponentFactory.newButtonGroup();
    group.add(importAsChaptersButton);
    group.add(importAsScenesButton);

    // This is selected after grouping, so the dialog always opens with chapters chosen.
    importAsChaptersButton.setSelected(true);
  }

  public boolean isImportAsChapters() {
    return importAsChaptersButton.isSelected();
  }

  public boolean isImportAsScenes() {
    return importAsScenesButton.isSelected();
  }

  private void attachToDialog() {
    // There are three rows: the two options, then the help text, which takes the growing row.
    contentPanel.setLayout(ComponentFactory.createMigLayout("", "[]", "[][][grow,fill]"));
    contentPanel.add(importAsChaptersButton, "wrap");
    contentPanel.add(importAsScenesButton, "wrap");
    contentPanel.add(helpText, "span,wrap");
  }
}
