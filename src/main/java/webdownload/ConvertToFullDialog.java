/*
 * Shows a dialog telling the user that saving is unavailable in this demo. It offers two HTML
 * links whose query strings carry the full version from ProductInfo, plus Finish and Back to
 * Program buttons. The constructor builds the scroll pane and text pane first, then places them.
 */
package webdownload;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;

import app.config.features.ProductInfo;
import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.strings.XorStrings;
import app.swing.factory.ComponentFactory;
import app.text.widgets.HtmlTextPane;

public class ConvertToFullDialog extends BaseDialog {

	private JScrollPane scrollPane;
	private HtmlTextPane messagePane;

	public ConvertToFullDialog() {
		super("Convert Demo To Full Version", DialogSpec.VisitSiteDialog);
		initLayout();
		// Must follow initLayout, which creates the scroll pane added here; in the other order a
		// null pane would be added.
		attachToDialog();
	}
	
	private void initLayout() {
		scrollPane = ComponentFactory.getScrollPane();
		
		messagePane = ComponentFactory.createPaddedTextPane();
		scrollPane.setViewportView(messagePane);
		messagePane.setText("\n\n" +
			"You cannot save with this demo version.\n\n" +
			"Click <a href='http://www.softwarehouse.example?" +
			ProductInfo.getFullVersion() + "'>here</a> to visit our web-site\n\n" +
			"Click <a href='http://www.softwarehouse.example/register.php?" +
			ProductInfo.getFullVersion() + "'>here</a> to buy an " + XorStrings.CODE_NAME + " Code.\n\n");
		
		setPrompt("Finish");
		setCancelButtonText("Back to Program");
	}
	
	private void attachToDialog() {
		setLayout(new BorderLayout());
		add(scrollPane, BorderLayout.CENTER);
	}
}
