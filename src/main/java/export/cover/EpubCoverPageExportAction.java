/*
 * Cover page export action fixed to EPUB: it sets that format on every invocation and then runs
 * the shared cover page export.
 */
package export.cover;

import app.document.ExportFormat;
import app.story2.DocumentModel;

import java.awt.event.ActionEvent;

public class EpubCoverPageExportAction extends CoverPageExportAction {

	public EpubCoverPageExportAction(DocumentModel storyData) {
		super(storyData);

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		setDocumentFormat(ExportFormat.EPUB);
		super.actionPerformed(e);
	}
}
