// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

import java.awt.Color;
import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

/**
 * Text measuring for the page layout, with the metrics of the PDF standard fonts (Times,
 * Helvetica, Courier in four faces), which the PDF output uses and the printout imitates.
 */
final class Metrics {
    private Metrics() {
    }

    private static final Map<String, PDType1Font> FONTS = new HashMap<>();
    private static final Map<String, Character> CLEAN = new HashMap<>();

    /** A resolved font: family 0 = serif (Times), 1 = sans (Helvetica), 2 = mono (Courier). */
    static final class Spec {
        final int family;
        final boolean bold;
        final boolean italic;
        final double size;
        final Color color;
        final Color highlight;
        final boolean underline;
        final boolean strike;
        /** -1 subscript, 1 superscript, 0 normal. */
        final int script;

        Spec(Font f) {
            family = family(f.getName());
            bold = f.getBold();
            italic = f.getItalic();
            script = f.getSuperscript() ? 1 : f.getSubscript() ? -1 : 0;
            double s = f.getSize() <= 0 ? 12 : f.getSize();
            size = script != 0 ? s * 0.65 : s;
            color = f.hasColor() ? f.getColor() : null;
            highlight = f.hasHighlight() ? f.getHighlightColor() : null;
            underline = f.getUnderline() != Underline.NONE;
            strike = f.getStrikeThrough();
        }

        /** The size of the text before sub- or superscript made it smaller. */
        double lineSize() {
            return script != 0 ? size / 0.65 : size;
        }

        /** How far the baseline moves up (superscript) or down (subscript). */
        double rise() {
            return script == 0 ? 0 : script * lineSize() * 0.33;
        }

        boolean sameAs(Spec o) {
            return family == o.family && bold == o.bold && italic == o.italic && size == o.size
                    && java.util.Objects.equals(color, o.color) && java.util.Objects.equals(highlight, o.highlight)
                    && underline == o.underline && strike == o.strike && script == o.script;
        }

        String awtFamily() {
            return family == 1 ? "SansSerif" : family == 2 ? "Monospaced" : "Serif";
        }
    }

    static int family(String name) {
        String n = name == null ? "" : name.toLowerCase(Locale.ROOT);
        if (n.contains("courier") || n.contains("mono") || n.contains("consol")) {
            return 2;
        }
        if (n.contains("arial") || n.contains("helvetica") || n.contains("sans") || n.contains("verdana")
                || n.contains("calibri") || n.contains("tahoma") || n.contains("segoe") || n.contains("trebuchet")
                || n.contains("gothic") || n.contains("lucida") || n.contains("dialog")) {
            return 1;
        }
        return 0;
    }

    static PDType1Font font(Spec s) {
        String[][] names = {
            {"TIMES_ROMAN", "TIMES_BOLD", "TIMES_ITALIC", "TIMES_BOLD_ITALIC"},
            {"HELVETICA", "HELVETICA_BOLD", "HELVETICA_OBLIQUE", "HELVETICA_BOLD_OBLIQUE"},
            {"COURIER", "COURIER_BOLD", "COURIER_OBLIQUE", "COURIER_BOLD_OBLIQUE"}};
        String name = names[s.family][(s.bold ? 1 : 0) + (s.italic ? 2 : 0)];
        synchronized (FONTS) {
            return FONTS.computeIfAbsent(name, k -> new PDType1Font(Standard14Fonts.FontName.valueOf(k)));
        }
    }

    /** The text with every character that the standard font cannot show replaced. */
    static String clean(Spec s, String text) {
        PDType1Font font = font(s);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == '\u00A0' || ch == '\t') {
                ch = ' ';
            }
            String key = font.getName() + ch;
            Character c;
            synchronized (CLEAN) {
                c = CLEAN.get(key);
                if (c == null) {
                    try {
                        font.encode(String.valueOf(ch));
                        c = ch;
                    } catch (IOException | IllegalArgumentException ex) {
                        c = '?';
                    }
                    CLEAN.put(key, c);
                }
            }
            sb.append(c.charValue());
        }
        return sb.toString();
    }

    /** The width of the text in points. */
    static double width(Spec s, String text) {
        try {
            return font(s).getStringWidth(clean(s, text)) / 1000.0 * s.size;
        } catch (IOException | IllegalArgumentException ex) {
            return text.length() * s.size * 0.5;
        }
    }
}
