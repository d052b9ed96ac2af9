// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

/** 0 (used raw by the program) means no splitting. */
public final class DocumentSplitCriteria {
    private DocumentSplitCriteria() { }
    public static final int HEADING_PARAGRAPH = 4;
}
