/*
 * Exports ideas by giving the writer this exporter's format, initialising the shared builder and
 * setting it to the idea line spacing before the writer adds content.
 */
package app.idea;

import app.ui2.ColorSettings;

import app.document.StyledDocumentBuilder;

import app.export.BaseDocumentWriter;
import app.export.DocumentExporter;

/**
 * Exports ideas using the idea line spacing.
 */
public class IdeaExporter extends DocumentExporter {


    public IdeaExporter(StyledDocumentBuilder documentBuilder) {
        super(documentBuilder);
    }

    @Override
    public void buildDocument(BaseDocumentWriter exportBuilder) {
        exportBuilder.setDocumentFormat(getFormat());
        init("");

        getBuilder().setLineSpacing(ColorSettings.getIdeaLineSpacing());

        exportBuilder.buildContent(getBuilder());
    }

}
