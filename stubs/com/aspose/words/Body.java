// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

public class Body extends Story {
    Body() {
    }

    @Override
    int nodeType() {
        return BODY;
    }

    @Override
    public boolean accept(DocumentVisitor visitor) throws Exception {
        if (go(visitor.visitBodyStart(this))) {
            if (!acceptChildren(visitor)) {
                return false;
            }
            go(visitor.visitBodyEnd(this));
        }
        return true;
    }
}
