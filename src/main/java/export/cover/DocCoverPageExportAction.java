/*
 * Cover page export action fixed to DOC: it sets that format on every invocation and then runs the
 * shared cover page export.
 */
package export.cover;

import app.document.ExportFormat;
import app.story2.DocumentModel;

import java.awt.event.ActionEvent;

public class DocCoverPageExportAction extends CoverPageExportAction {

	public DocCoverPageExportAction(DocumentModel storyData) {
		super(storyData);

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		setDocumentFormat(ExportFormat.DOC);
		super.actionPerformed(e);
	}
}
