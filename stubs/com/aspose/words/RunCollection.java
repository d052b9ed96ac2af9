// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

public class RunCollection extends NodeCollection<Run> {
    RunCollection(Paragraph paragraph) {
        super(paragraph, Node.RUN, false);
    }
}
