package app.export.action;

import app.document.ExportFormat;
import app.story2.DocumentModel;

/**
 * Exports the whole book as a HTML file.
 */
public class HtmlExportAction extends BookExportBaseAction {

	public HtmlExportAction(DocumentModel storyData) {
		super(storyData);
	}

	@Override
	protected ExportFormat getDocumentFormat() {
		return ExportFormat.HTML;
	}
}
