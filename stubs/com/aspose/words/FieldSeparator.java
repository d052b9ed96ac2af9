// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

/** Separates a field's code from its result. */
public class FieldSeparator extends Node {
    FieldSeparator() {
    }

    @Override
    int nodeType() {
        return FIELD_SEPARATOR;
    }

    @Override
    public boolean accept(DocumentVisitor visitor) throws Exception {
        go(visitor.visitFieldSeparator(this));
        return true;
    }
}
