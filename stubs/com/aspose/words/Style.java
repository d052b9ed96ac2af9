// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

/** A named paragraph style with its font and paragraph format. */
public class Style {
    final String name;
    final int type;
    private final StyleCollection collection;
    private final Font font;
    private final ParagraphFormat paragraphFormat;

    Style(StyleCollection collection, int type, String name) {
        this.collection = collection;
        this.type = type;
        this.name = name;
        this.font = new Font(() -> {
            Style b = basedOn();
            return b == null ? null : b.getFont();
        });
        this.paragraphFormat = new ParagraphFormat(this);
    }

    public Font getFont() {
        return font;
    }

    public ParagraphFormat getParagraphFormat() {
        return paragraphFormat;
    }

    /** Every style but "Normal" is based on "Normal". */
    Style basedOn() {
        if (collection == null || "Normal".equalsIgnoreCase(name)) {
            return null;
        }
        Style normal = collection.get("Normal");
        return normal == this ? null : normal;
    }
}
