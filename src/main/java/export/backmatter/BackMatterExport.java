/*
 * Exports back matter: after calling init with an empty string, it gives the writer the chosen
 * format, then lets it build its content and apply the default layout.
 */
package export.backmatter;

import app.document.StyledDocumentBuilder;
import app.export.BaseDocumentWriter;
import app.export.DocumentExporter;

public class BackMatterExport extends DocumentExporter
{


    public BackMatterExport(StyledDocumentBuilder documentBuilder)
    {
        super(documentBuilder);
    }


    @Override
    public void buildDocument(BaseDocumentWriter exportBuilder)
    {
        init("");
        // The format must be set before buildContent, because BackMatter.buildContent checks
        // whether the format has page layout.
        exportBuilder.setDocumentFormat(getFormat());
        exportBuilder.buildContent(getBuilder());
        exportBuilder.applyDefaultLayout(getBuilder());
    }


}
