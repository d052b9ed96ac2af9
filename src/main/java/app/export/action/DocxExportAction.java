package app.export.action;

import app.document.ExportFormat;
import app.story2.DocumentModel;

/**
 * Exports the whole book as a DOCX file.
 */
public class DocxExportAction extends BookExportBaseAction {

	public DocxExportAction(DocumentModel storyData) {
		super(storyData);
	}

	@Override
	protected ExportFormat getDocumentFormat() {
		return ExportFormat.DOCX;
	}
}
