// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

/** Marks the end of a field. */
public class FieldEnd extends Node {
    FieldEnd() {
    }

    @Override
    int nodeType() {
        return FIELD_END;
    }

    @Override
    public boolean accept(DocumentVisitor visitor) throws Exception {
        go(visitor.visitFieldEnd(this));
        return true;
    }
}
