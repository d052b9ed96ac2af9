// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/** Named values stored with the document (written to DOCX custom properties). */
public class CustomDocumentProperties {
    final Map<String, Object> values = new LinkedHashMap<>();

    CustomDocumentProperties() {
    }

    /** The value stored under the name, or null. */
    public Object get(String name) {
        return values.get(name);
    }

    public void add(String name, String value) {
        values.put(name, value);
    }

    public void add(String name, boolean value) {
        values.put(name, value);
    }

    public void add(String name, Date value) {
        values.put(name, value);
    }
}
