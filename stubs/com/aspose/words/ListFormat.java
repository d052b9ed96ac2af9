// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

/** The builder's list formatting: the list of the current paragraph and of the ones that follow. */
public class ListFormat {
    private final DocumentBuilder builder;

    ListFormat(DocumentBuilder builder) {
        this.builder = builder;
    }

    /** Puts the current paragraph in the list; null ends the list. */
    public void setList(List list) {
        builder.getParagraphFormat().list = list;
    }
}
