/*
 * Exports the story outline. It sets the writer's format, initialises with the prefix "Outline "
 * and applies the configured line spacing, then has the writer fill the builder.
 */
package outline;

import app.ui2.ColorSettings;
import app.document.StyledDocumentBuilder;
import app.export.BaseDocumentWriter;
import app.export.DocumentExporter;

/**
 * Writes the story outline into a document
 *
 */
public class OutlineExporter extends DocumentExporter {
    
    public OutlineExporter(StyledDocumentBuilder documentBuilder) {
		super(documentBuilder);
	}
	
	@Override
	public void buildDocument(BaseDocumentWriter exportBuilder) {
		exportBuilder.setDocumentFormat(getFormat());
		init("Outline ");
		getBuilder().setLineSpacing(ColorSettings.getLineSpacing());
		exportBuilder.buildContent(getBuilder());
	}
}
