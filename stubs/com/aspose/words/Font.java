// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

import java.awt.Color;
import java.util.function.Supplier;

/**
 * Character formatting. Attributes not set here come from the font it is based on (a run's or the
 * builder's font from its paragraph's style, a style's font from "Normal").
 * A colour with alpha 0 means "none/automatic".
 */
public class Font {
    static final Color NONE = new Color(0, 0, 0, 0);

    private final Supplier<Font> base;
    String name;
    Double size;
    Boolean bold;
    Boolean italic;
    Boolean strikeThrough;
    Boolean subscript;
    Boolean superscript;
    Integer underline;
    Color color;
    Color highlightColor;
    String styleName;

    Font(Supplier<Font> base) {
        this.base = base;
    }

    private Font base() {
        Font f = base == null ? null : base.get();
        return f == this ? null : f;
    }

    /** Copies the attributes set directly on the other font. */
    void copyFrom(Font other) {
        name = other.name;
        size = other.size;
        bold = other.bold;
        italic = other.italic;
        strikeThrough = other.strikeThrough;
        subscript = other.subscript;
        superscript = other.superscript;
        underline = other.underline;
        color = other.color;
        highlightColor = other.highlightColor;
        styleName = other.styleName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        Font b = base();
        return name != null ? name : b != null ? b.getName() : "Times New Roman";
    }

    public void setSize(double size) {
        this.size = size;
    }

    public double getSize() {
        Font b = base();
        return size != null ? size : b != null ? b.getSize() : 12.0;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean getBold() {
        Font b = base();
        return bold != null ? bold : b != null && b.getBold();
    }

    public void setItalic(boolean italic) {
        this.italic = italic;
    }

    public boolean getItalic() {
        Font b = base();
        return italic != null ? italic : b != null && b.getItalic();
    }

    public void setUnderline(int underline) {
        this.underline = underline;
    }

    /** Underline.NONE (0) or another value for a kind of underline. */
    public int getUnderline() {
        Font b = base();
        return underline != null ? underline : b != null ? b.getUnderline() : Underline.NONE;
    }

    public boolean getStrikeThrough() {
        Font b = base();
        return strikeThrough != null ? strikeThrough : b != null && b.getStrikeThrough();
    }

    public boolean getSubscript() {
        Font b = base();
        return subscript != null ? subscript : b != null && b.getSubscript();
    }

    public boolean getSuperscript() {
        Font b = base();
        return superscript != null ? superscript : b != null && b.getSuperscript();
    }

    public void setColor(Color color) {
        this.color = color;
    }

    /** The text colour; alpha 0 when automatic. */
    public Color getColor() {
        Font b = base();
        return color != null ? color : b != null ? b.getColor() : NONE;
    }

    /** The highlight (background) colour; alpha 0 when none. */
    public Color getHighlightColor() {
        Font b = base();
        return highlightColor != null ? highlightColor : b != null ? b.getHighlightColor() : NONE;
    }

    /** The character style name. */
    public String getStyleName() {
        return styleName != null ? styleName : "Default Paragraph Font";
    }

    boolean hasColor() {
        return getColor().getAlpha() != 0;
    }

    boolean hasHighlight() {
        return getHighlightColor().getAlpha() != 0;
    }
}
