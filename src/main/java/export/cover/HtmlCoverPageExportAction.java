/*
 * Cover page export action fixed to HTML: it sets that format on every invocation and then runs
 * the shared cover page export.
 */
package export.cover;

import app.document.ExportFormat;
import app.story2.DocumentModel;

import java.awt.event.ActionEvent;

public class HtmlCoverPageExportAction extends CoverPageExportAction {

	public HtmlCoverPageExportAction(DocumentModel storyData) {
		super(storyData);

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		setDocumentFormat(ExportFormat.HTML);
		super.actionPerformed(e);
	}
}
