// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

import java.util.List;

/** The common part of a body and a header or footer: a run of paragraphs. Not named by the program. */
abstract class Story extends CompositeNode {

    public Paragraph getLastParagraph() {
        for (int i = children.size() - 1; i >= 0; i--) {
            if (children.get(i) instanceof Paragraph) {
                return (Paragraph) children.get(i);
            }
        }
        return null;
    }

    List<Node> nodes() {
        return children;
    }
}
