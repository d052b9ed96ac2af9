/*
 * A document reader whose init supplies an HtmlExporter as its section-building visitor.
 */
package io.documentimport;

public class DocxDocumentReader extends AbstractDocumentReader {

    public DocxDocumentReader() {

        init();
    }

    @Override
    protected final void init() {
        visitor = new HtmlExporter();
    }

}
