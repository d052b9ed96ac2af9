// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

import java.io.OutputStream;

/** Tells a part-saving callback which part is being written and gives it a stream for that part. */
public class DocumentPartSavingArgs {
    private final String fileName;
    private final OutputStream stream;

    DocumentPartSavingArgs(String fileName, OutputStream stream) {
        this.fileName = fileName;
        this.stream = stream;
    }

    public OutputStream getDocumentPartStream() {
        return stream;
    }

    public String getDocumentPartFileName() {
        return fileName;
    }
}
