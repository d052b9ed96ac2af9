// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

/** The part of a document that holds its styles and lists. */
public abstract class DocumentBase extends CompositeNode {
    private final StyleCollection styles = new StyleCollection();
    private final ListCollection lists = new ListCollection();

    public StyleCollection getStyles() {
        return styles;
    }

    public ListCollection getLists() {
        return lists;
    }
}
