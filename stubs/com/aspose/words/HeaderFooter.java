// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

/** A header or footer of a section (type from HeaderFooterType). */
public class HeaderFooter extends Story {
    final int type;

    HeaderFooter(int type) {
        this.type = type;
    }

    @Override
    int nodeType() {
        return HEADER_FOOTER;
    }

    @Override
    public boolean accept(DocumentVisitor visitor) throws Exception {
        if (go(visitor.visitHeaderFooterStart(this))) {
            return acceptChildren(visitor);
        }
        return true;
    }
}
