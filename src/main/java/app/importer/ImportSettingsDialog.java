/*
 * Wraps an ImportSettingsPanel in a titled dialog with focus on OK; the panel itself loads the
 * import settings when created and saves them when it leaves the window.
 */
package app.importer;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import language.ResourceStrings;

import java.awt.BorderLayout;

public class ImportSettingsDialog extends BaseDialog {

  private ImportSettingsPanel settingsPanel;

  public ImportSettingsDialog() {
    super(ResourceStrings.getString("IMPORT SETTINGS"),
        DialogSpec.ImportSettingsDialog);
    init();
    add(settingsPanel, BorderLayout.CENTER);
    requestFocusLater(getOKButton());
    finishLayout();
  }

  private void init() {
    this.settingsPanel = new ImportSettingsPanel();
  }
}
