/*
 * Drives a cover page export: passes the format to the exporter, initialises with the name prefix
 * "Cover Page ", then lets the exporter write the content.
 */
package export.cover;

import app.export.BaseDocumentWriter;
import app.export.DocumentExporter;
import app.document.StyledDocumentBuilder;

public class CoverPageDirector extends DocumentExporter {

	public CoverPageDirector(StyledDocumentBuilder documentBuilder) {
		super(documentBuilder);
	}

	@Override
	public void buildDocument(BaseDocumentWriter exporter) {
		exporter.setDocumentFormat(getFormat());
		init("Cover Page ");
		exporter.buildContent(getBuilder());
	}

}
