package io.documentimport;

/**
 * Document reader that collects sections as plain text.
 */
public class PlainTextExporter extends AbstractDocumentReader {

    
    public PlainTextExporter() {
        init();
    }
    
    
    /**
     * Setup the Visitor. 
     */
    @Override
    protected final void init() {
        // Final because the constructor calls it; subclasses cannot replace the visitor.
        visitor = new PlainTextVisitor();
    }

}
