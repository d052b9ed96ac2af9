/*
 * Drives a chapter export: passes the current format to the exporter, initialises the builder with
 * an empty name prefix, then has the exporter write the chapter and apply the default layout.
 */
package export.chapter;

import app.export.BaseDocumentWriter;
import app.export.DocumentExporter;
import app.document.StyledDocumentBuilder;

public class ChapterDirector extends DocumentExporter {

	public ChapterDirector(StyledDocumentBuilder documentBuilder) {
		super(documentBuilder);
	}

	@Override
	public void buildDocument(BaseDocumentWriter exportBuilder) {
		exportBuilder.setDocumentFormat(getFormat());
		init("");
		exportBuilder.buildContent(getBuilder());
		exportBuilder.applyDefaultLayout(getBuilder());

	}
}
