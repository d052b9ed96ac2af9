// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

/** A piece of text with one font. */
public class Run extends Node {
    String text;
    private final Font font;

    Run(String text) {
        this.text = text;
        this.font = new Font(() -> {
            Paragraph p = ancestor(Paragraph.class);
            return p == null ? null : p.getParagraphFormat().styleFont();
        });
    }

    @Override
    int nodeType() {
        return RUN;
    }

    @Override
    public String getText() {
        return text;
    }

    public Font getFont() {
        return font;
    }

    @Override
    public boolean accept(DocumentVisitor visitor) throws Exception {
        go(visitor.visitRun(this));
        return true;
    }
}
