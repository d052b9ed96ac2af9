// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

import java.awt.Color;
import java.util.Locale;

/** Reading and writing the bits of CSS and HTML attribute values that the stand-in uses. */
final class Css {
    private Css() {
    }

    /** The value of one property in a style attribute, or null. */
    static String property(String style, String name) {
        if (style == null) {
            return null;
        }
        String result = null;
        for (String decl : style.split(";")) {
            int colon = decl.indexOf(':');
            if (colon > 0 && decl.substring(0, colon).trim().equalsIgnoreCase(name)) {
                result = decl.substring(colon + 1).trim();
            }
        }
        return result;
    }

    /** Applies color, background(-color), font-weight, font-style, text-decoration, font-size, font-family, vertical-align. */
    static void applyFont(String style, Font font) {
        if (style == null) {
            return;
        }
        Color c = color(property(style, "color"));
        if (c != null) {
            font.color = c;
        }
        String bg = property(style, "background-color");
        c = color(bg != null ? bg : property(style, "background"));
        if (c != null) {
            font.highlightColor = c;
        }
        String v = lower(property(style, "font-weight"));
        if (v != null) {
            font.bold = v.equals("bold") || v.equals("bolder") || v.matches("[6-9]00");
        }
        v = lower(property(style, "font-style"));
        if (v != null) {
            font.italic = v.equals("italic") || v.equals("oblique");
        }
        v = lower(property(style, "text-decoration"));
        if (v != null) {
            if (v.contains("underline")) {
                font.underline = Underline.SINGLE;
            }
            if (v.contains("line-through")) {
                font.strikeThrough = true;
            }
            if (v.equals("none")) {
                font.underline = Underline.NONE;
                font.strikeThrough = false;
            }
        }
        v = lower(property(style, "vertical-align"));
        if ("super".equals(v)) {
            font.superscript = true;
        } else if ("sub".equals(v)) {
            font.subscript = true;
        }
        v = lower(property(style, "font-size"));
        if (v != null) {
            double n = number(v);
            if (n > 0) {
                font.size = v.endsWith("px") ? n * 0.75 : v.endsWith("em") ? n * 12 : n;
            }
        }
        v = property(style, "font-family");
        if (v != null && !v.isBlank()) {
            font.name = v.split(",")[0].replace("\"", "").replace("'", "").trim();
        }
    }

    private static String lower(String s) {
        return s == null ? null : s.toLowerCase(Locale.ROOT).trim();
    }

    /** #rrggbb, #rgb, rgb(r,g,b) or a common colour name; null when not a colour. */
    static Color color(String value) {
        if (value == null) {
            return null;
        }
        String v = value.trim().toLowerCase(Locale.ROOT);
        try {
            if (v.startsWith("#") && v.length() == 7) {
                return new Color(Integer.parseInt(v.substring(1), 16));
            }
            if (v.startsWith("#") && v.length() == 4) {
                int r = Integer.parseInt(v.substring(1, 2), 16);
                int g = Integer.parseInt(v.substring(2, 3), 16);
                int b = Integer.parseInt(v.substring(3, 4), 16);
                return new Color(r * 17, g * 17, b * 17);
            }
            if (v.startsWith("rgb(") && v.endsWith(")")) {
                String[] parts = v.substring(4, v.length() - 1).split(",");
                return new Color(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                        Integer.parseInt(parts[2].trim()));
            }
            if (v.matches("[0-9a-f]{6}")) {
                return new Color(Integer.parseInt(v, 16));
            }
        } catch (RuntimeException ex) {
            return null;
        }
        switch (v) {
            case "black": return Color.BLACK;
            case "white": return Color.WHITE;
            case "red": return Color.RED;
            case "green": return new Color(0x008000);
            case "lime": return Color.GREEN;
            case "blue": return Color.BLUE;
            case "navy": return new Color(0x000080);
            case "yellow": return Color.YELLOW;
            case "orange": return new Color(0xffa500);
            case "purple": return new Color(0x800080);
            case "maroon": return new Color(0x800000);
            case "teal": return new Color(0x008080);
            case "olive": return new Color(0x808000);
            case "aqua": case "cyan": return Color.CYAN;
            case "fuchsia": case "magenta": return Color.MAGENTA;
            case "gray": case "grey": return Color.GRAY;
            case "silver": return new Color(0xc0c0c0);
            default: return null;
        }
    }

    /** "#rrggbb" for a colour. */
    static String hex(Color c) {
        return String.format("#%06x", c.getRGB() & 0xffffff);
    }

    /** left, center, right or justify as a ParagraphAlignment value; null otherwise. */
    static Integer alignment(String value) {
        if (value == null) {
            return null;
        }
        switch (value.trim().toLowerCase(Locale.ROOT)) {
            case "left": return ParagraphAlignment.LEFT;
            case "center": case "middle": return ParagraphAlignment.CENTER;
            case "right": return ParagraphAlignment.RIGHT;
            case "justify": return ParagraphAlignment.JUSTIFY;
            default: return null;
        }
    }

    static String alignmentName(int alignment) {
        switch (alignment) {
            case ParagraphAlignment.CENTER: return "center";
            case ParagraphAlignment.RIGHT: return "right";
            case ParagraphAlignment.JUSTIFY: return "justify";
            default: return "left";
        }
    }

    /** The leading number of a value such as "12", "12pt", "40%"; 0 when none. */
    static double number(String value) {
        if (value == null) {
            return 0;
        }
        String v = value.trim();
        int i = 0;
        while (i < v.length() && (Character.isDigit(v.charAt(i)) || v.charAt(i) == '.')) {
            i++;
        }
        try {
            return i == 0 ? 0 : Double.parseDouble(v.substring(0, i));
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /** An HTML font size (1-7, or +n/-n from 3) in points. */
    static Double htmlFontSize(String value, Double current) {
        double[] sizes = {7.5, 10, 12, 13.5, 18, 24, 36};
        String v = value.trim();
        int n;
        try {
            if (v.startsWith("+") || v.startsWith("-")) {
                n = 3 + Integer.parseInt(v.replace("+", ""));
            } else {
                n = Integer.parseInt(v);
            }
        } catch (NumberFormatException ex) {
            return current;
        }
        n = Math.max(1, Math.min(7, n));
        return sizes[n - 1];
    }

    /** Escapes text for HTML/XML. */
    static String esc(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            switch (ch) {
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                default:
                    if (ch < 0x20 && ch != '\t' && ch != '\n') {
                        break; // control characters are not allowed in XML
                    }
                    sb.append(ch);
            }
        }
        return sb.toString();
    }
}
