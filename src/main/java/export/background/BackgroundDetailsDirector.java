/*
 * Runs one background-details export pass against the given document builder. It hands the format
 * to the writer, calls init with a fixed label, and lets the writer fill in content. It wraps
 * images only when the format allows section breaks, and applies the default layout last.
 */
package export.background;

import app.export.BaseDocumentWriter;
import app.export.DocumentExporter;
import app.document.StyledDocumentBuilder;

public class BackgroundDetailsDirector extends DocumentExporter {
    
    public BackgroundDetailsDirector(StyledDocumentBuilder documentBuilder) {
        super(documentBuilder);
    }
    
    @Override
    public void buildDocument(BaseDocumentWriter exportBuilder) {
        // The format goes to the writer before buildContent because the writer's section builders
        // copy it through getDocumentFormat().
        exportBuilder.setDocumentFormat(getFormat());
        init("Background Details ");
        exportBuilder.buildContent(getBuilder());
        
        if (getFormat().allowsSectionBreak()) {
            getBuilder().wrapAllImages();
        }        
        
        exportBuilder.applyDefaultLayout(getBuilder());
    }
    
}
