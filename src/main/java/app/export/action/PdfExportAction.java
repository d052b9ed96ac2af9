package app.export.action;

import app.document.ExportFormat;
import app.story2.DocumentModel;

/**
 * Exports the whole book as a PDF file.
 */
public class PdfExportAction extends BookExportBaseAction {

	public PdfExportAction(DocumentModel storyData) {
		super(storyData);
	}

	@Override
	protected ExportFormat getDocumentFormat() {
		return ExportFormat.PDF;
	}
}
