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
		// Metadata is applied by the action before this runs. The writer gets no format here.
		init("Cover Page ");
		exporter.buildContent(getBuilder());
	}

}
