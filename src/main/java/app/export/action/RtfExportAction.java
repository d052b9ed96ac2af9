package app.export.action;

import app.document.ExportFormat;
import app.story2.DocumentModel;

/**
 * Exports the whole book as a RTF file.
 */
public class RtfExportAction extends BookExportBaseAction {

	public RtfExportAction(DocumentModel storyData) {
		super(storyData);
	}

	@Override
	protected ExportFormat getDocumentFormat() {
		return ExportFormat.RTF;
	}
}
