// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

import java.util.ArrayList;

/** The lists of a document. */
public class ListCollection {
    final java.util.List<List> lists = new ArrayList<>();

    ListCollection() {
    }

    /** Adds a list; the template is not looked at, every list is a bullet list. */
    public List add(int template) {
        List list = new List(lists.size() + 1);
        lists.add(list);
        return list;
    }
}
