// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

/** How ParagraphFormat.setLineSpacing is read: AT_LEAST gives a minimum line height in points. */
public final class LineSpacingRule {
    private LineSpacingRule() { }
    public static final int AT_LEAST = 0;
    /** Not named by the callers: the default rule, lineSpacing / 12 lines (12 = single). */
    static final int MULTIPLE = 2;
}
