/*
 * Exports one idea page: the writer gets this exporter's format, the shared builder is initialised
 * and given ColorSettings' line spacing, and the writer then fills that builder.
 */
package ideas;

import app.ui2.ColorSettings;
import app.document.StyledDocumentBuilder;
import app.export.BaseDocumentWriter;
import app.export.DocumentExporter;

public class IdeaPageExporter extends DocumentExporter {

    public IdeaPageExporter(StyledDocumentBuilder documentBuilder) {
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
