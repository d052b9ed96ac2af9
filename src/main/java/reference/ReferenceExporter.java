/*
 * Exports reference material. It sets the writer's format, initialises with an empty string and
 * applies the configured line spacing, then has the writer build content into the builder.
 */
package reference;

import app.ui2.ColorSettings;
import app.document.StyledDocumentBuilder;
import app.export.BaseDocumentWriter;
import app.export.DocumentExporter;

/**
 * Writes the reference materials data into a document.
 *
 */
public class ReferenceExporter extends DocumentExporter {
    
    public ReferenceExporter(StyledDocumentBuilder documentBuilder) {
		super(documentBuilder);
	}
	
	@Override
	public void buildDocument(BaseDocumentWriter exportBuilder) {
		exportBuilder.setDocumentFormat(getFormat());
		init("");
		getBuilder().setLineSpacing(ColorSettings.getLineSpacing());
		exportBuilder.buildContent(getBuilder());
	}
}
