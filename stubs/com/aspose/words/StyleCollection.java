// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

import java.util.ArrayList;
import java.util.List;

/** The styles of a document, found by name (case does not matter). */
public class StyleCollection {
    final List<Style> styles = new ArrayList<>();

    StyleCollection() {
        add(StyleType.PARAGRAPH, "Normal");
    }

    /** The style with the name, or null. */
    public Style get(String name) {
        for (Style s : styles) {
            if (s.name.equalsIgnoreCase(name)) {
                return s;
            }
        }
        return null;
    }

    public Style add(int styleType, String name) {
        Style s = new Style(this, styleType, name);
        styles.add(s);
        return s;
    }

    /** The named style, added when missing. */
    Style getOrAdd(String name) {
        Style s = get(name);
        return s != null ? s : add(StyleType.PARAGRAPH, name);
    }
}
