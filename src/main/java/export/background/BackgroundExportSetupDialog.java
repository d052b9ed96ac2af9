/*
 * Dialog for setting up a background export. It places a SectionsPanel in the centre, bound to the
 * background-sections setting's registry key, then completes the base dialog layout.
 */
package export.background;

import app.settings2.Setting;
import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.export.panels.SectionsPanel;
import language.ResourceStrings;

public class BackgroundExportSetupDialog extends BaseDialog {
    
    public BackgroundExportSetupDialog() {
        super("Setup Background Export", DialogSpec.BackgroundExportSetupDialog);
        add(new SectionsPanel(Setting.OUTPUT_BACKGROUND_SECTIONS.getRegistryKey(), ResourceStrings.getString("BACKGROUND DETAILS")), "Center");
        finishLayout();
    }

}
