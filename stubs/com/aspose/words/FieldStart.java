// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

/** Marks the start of a field; the field code runs follow it. */
public class FieldStart extends Node {
    FieldStart() {
    }

    @Override
    int nodeType() {
        return FIELD_START;
    }

    @Override
    public boolean accept(DocumentVisitor visitor) throws Exception {
        go(visitor.visitFieldStart(this));
        return true;
    }
}
