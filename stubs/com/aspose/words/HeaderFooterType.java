// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

public final class HeaderFooterType {
    private HeaderFooterType() { }
    public static final int HEADER_EVEN = 0;
    public static final int HEADER_PRIMARY = 1;
    public static final int FOOTER_EVEN = 2;
    public static final int FOOTER_PRIMARY = 3;
    public static final int HEADER_FIRST = 4;
    public static final int FOOTER_FIRST = 5;

    static boolean isHeader(int type) {
        return type == HEADER_EVEN || type == HEADER_PRIMARY || type == HEADER_FIRST;
    }
}
