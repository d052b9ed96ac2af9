/*
 * Cover page export action fixed to RTF: it sets that format on every invocation and then runs the
 * shared cover page export.
 */
package export.cover;

import app.document.ExportFormat;
import app.story2.DocumentModel;

import java.awt.event.ActionEvent;

public class RtfCoverPageExportAction extends CoverPageExportAction {

	public RtfCoverPageExportAction(DocumentModel storyData) {
		super(storyData);

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		setDocumentFormat(ExportFormat.RTF);
		super.actionPerformed(e);
	}

}
