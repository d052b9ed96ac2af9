// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

public final class CssStyleSheetType {
    private CssStyleSheetType() { }
    public static final int EMBEDDED = 0;
    public static final int EXTERNAL = 1;
}
