// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

import java.util.Date;

public class BuiltInDocumentProperties {
    String title = "";
    String author = "";
    Date createdTime = new Date();
    Date lastPrinted;

    BuiltInDocumentProperties() {
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    public void setAuthor(String author) {
        this.author = author == null ? "" : author;
    }

    public void setCreatedTime(Date date) {
        this.createdTime = date;
    }

    public void setLastPrinted(Date date) {
        this.lastPrinted = date;
    }
}
