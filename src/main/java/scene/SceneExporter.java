/*
 * Exports scene text. It sets the format, initialises with an empty string and has the writer
 * build content, then applies the default layout. Unlike the other exporters, it sets no line
 * spacing itself.
 */
package scene;

import app.document.StyledDocumentBuilder;
import app.export.BaseDocumentWriter;
import app.export.DocumentExporter;

/**
 * Writes the scene chapter text into a document
 */
public class SceneExporter extends DocumentExporter {
	
	public SceneExporter(StyledDocumentBuilder documentBuilder) {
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
