/*
 * Dialog holding a single cover page settings panel, bound to the cover page output registry key
 * and titled with the localised "COVER PAGE" string.
 */
package export.cover;

import app.settings2.Setting;
import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.export.panels.CoverPagePanel;
import language.ResourceStrings;

import java.awt.BorderLayout;

public class CoverPageSetupDialog extends BaseDialog {

	private final CoverPagePanel outputPanel;

	public CoverPageSetupDialog() {
		super("Setup Cover Page Export", DialogSpec.CoverPageExportSetupDialog);
		initLayout();
		// The panel is added between initLayout and finishLayout, so it is in place before the
		// layout is finished.
		this.outputPanel = new CoverPagePanel(Setting.OUTPUT_COVER_PAGE.getRegistryKey(), ResourceStrings.getString("COVER PAGE"));
		add(this.outputPanel, BorderLayout.CENTER);
		finishLayout();

	}

	private void initLayout() {

	}
}
