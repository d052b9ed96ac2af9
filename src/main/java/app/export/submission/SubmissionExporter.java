/*
 * Exports a submission through a shared styled builder. buildDocument hands the writer this
 * exporter's format, calls init with an empty string, applies the configured line spacing and then
 * lets the writer fill the builder.
 */
package app.export.submission;

import app.document.StyledDocumentBuilder;
import app.export.BaseDocumentWriter;
import app.export.DocumentExporter;
import app.ui2.ColorSettings;

/**
 * Builds a document with the details of a submission.
 */
public class SubmissionExporter extends DocumentExporter {

    public SubmissionExporter(StyledDocumentBuilder documentBuilder) {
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
