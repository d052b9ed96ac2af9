/*
 * Exports notes. It gives the writer this exporter's format, initialises with an empty string and
 * applies the configured line spacing, then has the writer build its content into the shared
 * builder.
 */
package notes;

import app.ui2.ColorSettings;
import app.document.StyledDocumentBuilder;
import app.export.BaseDocumentWriter;
import app.export.DocumentExporter;

/**
 * Writes the notes into a document
 *
 */
public class NoteExporter extends DocumentExporter {
    
    public NoteExporter(StyledDocumentBuilder documentBuilder) {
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
