package app.export.action;

import app.document.ExportFormat;
import app.story2.DocumentModel;

/**
 * Exports the whole book as a EPUB file.
 */
public class EpubExportAction extends BookExportBaseAction {

	public EpubExportAction(DocumentModel storyData) {
		super(storyData);
	}

	@Override
	protected ExportFormat getDocumentFormat() {
		return ExportFormat.EPUB;
	}
}
