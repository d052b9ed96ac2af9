// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

/** A section: page setup, headers and footers, and a body. */
public class Section extends CompositeNode {
    private final PageSetup pageSetup = new PageSetup();
    final DocumentBase document;
    /** True when the section goes on on the same page as the one before (a continuous section break). */
    boolean continuous;

    public Section(DocumentBase document) {
        this.document = document;
    }

    @Override
    int nodeType() {
        return SECTION;
    }

    public PageSetup getPageSetup() {
        return pageSetup;
    }

    /** The body, or null when the section has none yet. */
    public Body getBody() {
        for (Node child : children) {
            if (child instanceof Body) {
                return (Body) child;
            }
        }
        return null;
    }

    /** The text of the body (headers and footers are left out). */
    @Override
    public String getText() {
        Body body = getBody();
        return body == null ? "" : body.getText();
    }

    HeaderFooter headerFooter(int type) {
        for (Node child : children) {
            if (child instanceof HeaderFooter && ((HeaderFooter) child).type == type) {
                return (HeaderFooter) child;
            }
        }
        return null;
    }

    Body ensureBody() {
        Body body = getBody();
        if (body == null) {
            body = new Body();
            appendChild(body);
        }
        return body;
    }

    @Override
    public boolean accept(DocumentVisitor visitor) throws Exception {
        return acceptChildren(visitor);
    }
}
