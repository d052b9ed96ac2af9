/*
 * Exports props by setting the writer's format, initialising with an empty string and applying the
 * configured line spacing before the writer builds content.
 */
package prop;

import app.ui2.ColorSettings;
import app.document.StyledDocumentBuilder;
import app.export.BaseDocumentWriter;
import app.export.DocumentExporter;

public class PropExporter extends DocumentExporter {
    
    public PropExporter(StyledDocumentBuilder documentBuilder) {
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
