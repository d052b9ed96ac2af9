/*
 * Builds front matter output by giving the writer this exporter's format, initialising the shared
 * builder, and then having the writer add its content and the default layout to that builder.
 */
package app.frontmatter;

import app.document.StyledDocumentBuilder;

import app.export.BaseDocumentWriter;
import app.export.DocumentExporter;

public class FrontMatterExporter extends DocumentExporter {

    public FrontMatterExporter(StyledDocumentBuilder documentBuilder) {
        super(documentBuilder);
    }

    @Override
    public void buildDocument(BaseDocumentWriter exportBuilder) {
        exportBuilder.setDocumentFormat(getFormat());

        init("");

        exportBuilder.setDocumentFormat(getFormat());
        exportBuilder.buildContent(getBuilder());
        exportBuilder.applyDefaultLayout(getBuilder());
    }

}
