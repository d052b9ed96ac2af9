// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

public final class VisitorAction {
    private VisitorAction() { }
    public static final int CONTINUE = 0;
    public static final int SKIP_THIS_NODE = 1;
}
