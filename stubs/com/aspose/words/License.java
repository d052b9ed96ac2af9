// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

/** Accepts the licence call; the stand-in needs no licence. */
public class License {
    public License() { }

    public void setLicense(String fileName) throws Exception {
        // nothing to check
    }
}
