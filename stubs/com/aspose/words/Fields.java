// Stand-in for the Word-processing library com.aspose.words, which no registry serves.
// Written from the calls the program makes (see ../shared/maps/D-export.md section 3).
package com.aspose.words;

import java.util.ArrayList;
import java.util.List;

/** Field codes: PAGE and NUMPAGES results with their number formats, and reading a paragraph's fields. */
final class Fields {
    private Fields() {
    }

    /** The result of a PAGE or NUMPAGES field, or "" for another code. */
    static String result(String code, int page, int pages) {
        String c = code.trim();
        String upper = c.toUpperCase();
        int n;
        if (upper.startsWith("NUMPAGES")) {
            n = pages;
        } else if (upper.startsWith("PAGE")) {
            n = page;
        } else {
            return "";
        }
        return format(n, c);
    }

    /** Formats the number as the switch in the code says: ROMAN, roman, ALPHABETIC, alphabetic, else arabic. */
    static String format(int n, String code) {
        if (code.contains("ROMAN")) {
            return roman(n);
        }
        if (code.toLowerCase().contains("roman")) {
            return roman(n).toLowerCase();
        }
        if (code.contains("ALPHABETIC")) {
            return alpha(n);
        }
        if (code.toLowerCase().contains("alphabetic")) {
            return alpha(n).toLowerCase();
        }
        return Integer.toString(n);
    }

    private static String roman(int n) {
        if (n <= 0) {
            return Integer.toString(n);
        }
        int[] values = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
        String[] digits = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            while (n >= values[i]) {
                sb.append(digits[i]);
                n -= values[i];
            }
        }
        return sb.toString();
    }

    private static String alpha(int n) {
        if (n <= 0) {
            return Integer.toString(n);
        }
        char letter = (char) ('A' + (n - 1) % 26);
        return String.valueOf(letter).repeat((n - 1) / 26 + 1);
    }

    /**
     * The paragraph's inline content as pieces: runs outside fields, shapes, and each field as
     * one piece (its code and the runs of its result).
     */
    static List<Object> pieces(Paragraph p) {
        List<Object> out = new ArrayList<>();
        List<Node> nodes = p.nodes();
        for (int i = 0; i < nodes.size(); i++) {
            Node n = nodes.get(i);
            if (n instanceof FieldStart) {
                Field f = new Field();
                int state = 0;
                int depth = 0;
                for (i++; i < nodes.size(); i++) {
                    Node m = nodes.get(i);
                    if (m instanceof FieldStart) {
                        depth++;
                    } else if (m instanceof FieldEnd) {
                        if (depth-- == 0) {
                            break;
                        }
                    } else if (m instanceof FieldSeparator && depth == 0) {
                        state = 1;
                    } else if (m instanceof Run) {
                        if (state == 0) {
                            f.code.append(m.getText());
                            f.codeRun = f.codeRun == null ? (Run) m : f.codeRun;
                        } else {
                            f.result.add((Run) m);
                        }
                    }
                }
                out.add(f);
            } else if (n instanceof Run || n instanceof Shape) {
                out.add(n);
            }
        }
        return out;
    }

    /** One field of a paragraph. */
    static final class Field {
        final StringBuilder code = new StringBuilder();
        Run codeRun;
        final List<Run> result = new ArrayList<>();

        String code() {
            return code.toString().trim();
        }

        /** True for PAGE and NUMPAGES, whose result depends on the page. */
        boolean isPageField() {
            String c = code().toUpperCase();
            return c.startsWith("PAGE") || c.startsWith("NUMPAGES");
        }

        String resultText() {
            StringBuilder sb = new StringBuilder();
            for (Run r : result) {
                sb.append(r.getText());
            }
            return sb.toString();
        }

        /** The font of the result (or of the code when there is no result). */
        Font font() {
            return !result.isEmpty() ? result.get(0).getFont() : codeRun != null ? codeRun.getFont() : null;
        }
    }
}
