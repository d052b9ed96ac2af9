/*
 * Drives a character export: passes the format to the exporter, initialises the builder with an
 * empty name prefix, sets the character line spacing, then lets the exporter write its content.
 */
package export.character;

import app.ui2.ColorSettings;
import app.export.BaseDocumentWriter;
import app.export.DocumentExporter;
import app.document.StyledDocumentBuilder;

public class CharacterDirector extends DocumentExporter {

	public CharacterDirector(StyledDocumentBuilder documentBuilder) {
		super(documentBuilder);
	}

	@Override
	public void buildDocument(BaseDocumentWriter exporter) {
		exporter.setDocumentFormat(getFormat());
		init("");
		getBuilder().setLineSpacing(ColorSettings.getCharacterLineSpacing());
		exporter.buildContent(getBuilder());
	}

}
