/*
 * Exports the story overview. It sets the writer's format, initialises with an empty string and
 * applies the configured line spacing, then has the writer fill the builder.
 */
package overview;

import app.ui2.ColorSettings;
import app.document.StyledDocumentBuilder;
import app.export.BaseDocumentWriter;
import app.export.DocumentExporter;

/**
 * Writes the document for the story overview information
 *
 */
public class OverviewExporter extends DocumentExporter {
    
    public OverviewExporter(StyledDocumentBuilder documentBuilder) {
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
