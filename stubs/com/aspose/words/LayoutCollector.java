// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

/** Tells on which page (from 1) a node starts when the document is laid out. */
public class LayoutCollector {
    private final Document document;
    private Layout layout;

    public LayoutCollector(Document document) {
        this.document = document;
    }

    /** The page where the node starts, 0 when it is not laid out (e.g. in a header). */
    public int getStartPageIndex(Node node) throws Exception {
        if (layout == null) {
            layout = new Layout(document);
        }
        return layout.startPage(node);
    }
}
