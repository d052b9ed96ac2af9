// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

/** A bullet list (the only kind the program asks for: template 0). */
public class List {
    final int id;

    List(int id) {
        this.id = id;
    }
}
