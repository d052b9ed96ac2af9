// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

/** Walks a document; each method answers VisitorAction.CONTINUE or SKIP_THIS_NODE. */
public abstract class DocumentVisitor {

    public int visitBodyStart(Body body) throws Exception {
        return VisitorAction.CONTINUE;
    }

    public int visitBodyEnd(Body body) throws Exception {
        return VisitorAction.CONTINUE;
    }

    public int visitHeaderFooterStart(HeaderFooter headerFooter) throws Exception {
        return VisitorAction.CONTINUE;
    }

    public int visitParagraphStart(Paragraph paragraph) throws Exception {
        return VisitorAction.CONTINUE;
    }

    public int visitParagraphEnd(Paragraph paragraph) throws Exception {
        return VisitorAction.CONTINUE;
    }

    public int visitRun(Run run) throws Exception {
        return VisitorAction.CONTINUE;
    }

    public int visitFieldStart(FieldStart fieldStart) throws Exception {
        return VisitorAction.CONTINUE;
    }

    public int visitFieldSeparator(FieldSeparator fieldSeparator) throws Exception {
        return VisitorAction.CONTINUE;
    }

    public int visitFieldEnd(FieldEnd fieldEnd) throws Exception {
        return VisitorAction.CONTINUE;
    }
}
