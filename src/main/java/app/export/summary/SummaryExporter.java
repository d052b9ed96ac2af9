/*
 * Exports a chapter or scene summary. buildDocument hands the writer this exporter's format,
 * initialises the builder with the capitalized summary tag name plus a space, and lets the writer
 * fill the builder.
 */
package app.export.summary;

import app.document.StyledDocumentBuilder;
import app.export.BaseDocumentWriter;
import app.export.DocumentExporter;
import app.model.ElementType;
import app.xml.NodeName;

/**
 * Builds a document with the summary of a chapter or scene.
 */
public class SummaryExporter extends DocumentExporter {

	public SummaryExporter(StyledDocumentBuilder documentBuilder) {
		super(documentBuilder);
	}
	
	@Override
	public void buildDocument(BaseDocumentWriter exportBuilder) {
		exportBuilder.setDocumentFormat(getFormat());
		init(ElementType.getCapitalizedTagName(NodeName.summary.getNodeName()) + " ");
		exportBuilder.buildContent(getBuilder());
	}
}
