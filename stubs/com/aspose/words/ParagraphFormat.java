// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

/**
 * Paragraph formatting. Attributes not set here come from the paragraph's style, and a style's from
 * "Normal". Spacing values are in points.
 */
public class ParagraphFormat {
    /** The style whose format this is, or null for a paragraph's format. */
    private final Style owner;
    Style style;
    Integer alignment;
    Double spaceBefore;
    Double spaceAfter;
    Boolean spaceBeforeAuto;
    Boolean spaceAfterAuto;
    Boolean noSpaceBetweenSameStyle;
    Boolean keepWithNext;
    Integer lineSpacingRule;
    Double lineSpacing;
    /** The bullet list the paragraph belongs to, or null. */
    List list;

    ParagraphFormat(Style owner) {
        this.owner = owner;
    }

    private ParagraphFormat base() {
        if (owner != null) {
            Style normal = owner.basedOn();
            return normal == null ? null : normal.getParagraphFormat();
        }
        return style == null ? null : style.getParagraphFormat();
    }

    /** Copies what is set directly on the other format (a new paragraph copies the one before). */
    void copyFrom(ParagraphFormat other) {
        style = other.style;
        alignment = other.alignment;
        spaceBefore = other.spaceBefore;
        spaceAfter = other.spaceAfter;
        spaceBeforeAuto = other.spaceBeforeAuto;
        spaceAfterAuto = other.spaceAfterAuto;
        noSpaceBetweenSameStyle = other.noSpaceBetweenSameStyle;
        lineSpacingRule = other.lineSpacingRule;
        lineSpacing = other.lineSpacing;
        list = other.list;
    }

    /** The font of the paragraph's style, or null without a style. */
    Font styleFont() {
        Style s = getStyle();
        return s == null ? null : s.getFont();
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    Style getStyle() {
        return owner != null ? owner : style;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public int getAlignment() {
        ParagraphFormat b = base();
        return alignment != null ? alignment : b != null ? b.getAlignment() : ParagraphAlignment.LEFT;
    }

    public void setSpaceAfterAuto(boolean value) {
        spaceAfterAuto = value;
    }

    public void setSpaceBeforeAuto(boolean value) {
        spaceBeforeAuto = value;
    }

    public void setSpaceAfter(double value) {
        spaceAfter = value;
    }

    public void setSpaceBefore(double value) {
        spaceBefore = value;
    }

    public void setNoSpaceBetweenParagraphsOfSameStyle(boolean value) {
        noSpaceBetweenSameStyle = value;
    }

    public void setKeepWithNext(boolean value) {
        keepWithNext = value;
    }

    public void setLineSpacingRule(int rule) {
        lineSpacingRule = rule;
    }

    public void setLineSpacing(double value) {
        lineSpacing = value;
    }

    /** True for a paragraph in one of the "Heading 1" ... "Heading 9" styles. */
    public boolean isHeading() {
        return headingLevel() > 0;
    }

    /** 1-9 for a heading style, else 0. */
    int headingLevel() {
        Style s = getStyle();
        if (s != null && s.name.toLowerCase().matches("heading [1-9]")) {
            return s.name.charAt(s.name.length() - 1) - '0';
        }
        return 0;
    }

    /** Space before in points; "auto" gives 14 points (none for "no space between paragraphs of the same style"). */
    double spaceBefore() {
        ParagraphFormat b = base();
        if (Boolean.TRUE.equals(spaceBeforeAuto)) {
            return 14;
        }
        return spaceBefore != null ? spaceBefore : b != null ? b.spaceBefore() : 0;
    }

    double spaceAfter() {
        ParagraphFormat b = base();
        if (Boolean.TRUE.equals(spaceAfterAuto)) {
            return 14;
        }
        return spaceAfter != null ? spaceAfter : b != null ? b.spaceAfter() : 0;
    }

    boolean noSpaceBetweenSameStyle() {
        ParagraphFormat b = base();
        return noSpaceBetweenSameStyle != null ? noSpaceBetweenSameStyle : b != null && b.noSpaceBetweenSameStyle();
    }

    boolean keepWithNext() {
        ParagraphFormat b = base();
        return keepWithNext != null ? keepWithNext : b != null && b.keepWithNext();
    }

    int lineSpacingRule() {
        ParagraphFormat b = base();
        return lineSpacingRule != null ? lineSpacingRule : b != null ? b.lineSpacingRule() : LineSpacingRule.MULTIPLE;
    }

    double lineSpacing() {
        ParagraphFormat b = base();
        return lineSpacing != null ? lineSpacing : b != null ? b.lineSpacing() : 12.0;
    }

    /** The height of a line whose natural height (from its fonts) is given. */
    double lineHeight(double natural) {
        if (lineSpacingRule() == LineSpacingRule.AT_LEAST) {
            return Math.max(natural, lineSpacing());
        }
        return natural * lineSpacing() / 12.0;
    }
}
