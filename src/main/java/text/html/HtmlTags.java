/*
 * Holds opening and closing HTML tag strings as constants, for building markup by concatenation
 * such as boldStart + text + boldEnd.
 */
package text.html;

import javax.swing.text.html.HTML;

/**
 * A collection of HTML Tags
 */
public interface HtmlTags {

    public static final String htmlStart = "<HTML>";
    public static final String htmlEnd = "</HTML>";
    public static final String bodyStart = "<BODY>";
    public static final String bodyEnd = "</BODY>";
    public static final String underlineStart = "<U>";
    public static final String underlineEnd = "</U>";
    public static final String boldStart = "<B>";
    public static final String boldEnd = "</B>";
    public static final String strikeStart = "<STRIKE>";
    public static final String strikeEnd = "</STRIKE>";
    public static final String italicStart = "<I>";
    public static final String italicEnd = "</I>";
    public static final String h1Start = "<H1>";
    public static final String h1End = "</H1>";
    public static final String h2Start = "<H2>";
    public static final String h2End = "</H2>";
    public static final String paragraphStart = "<P>";
    public static final String paragraphEnd = "</P>";
    /**
     * There is no closing partner for lineBreak, since BR is an empty element.
     */
    public static final String lineBreak = "<BR>";
    /**
     * These are built from HTML.Tag, whose toString gives the lowercase tag name, so they come out
     * as <sub> and </sub> rather than uppercase like the literals above. HTML tag names are
     * case-insensitive, so both forms parse alike.
     */
    public static final String subStart = "<" + HTML.Tag.SUB + ">";
    public static final String subEnd = "</" + HTML.Tag.SUB + ">";
    public static final String supStart = "<" + HTML.Tag.SUP + ">";
    public static final String supEnd = "</" + HTML.Tag.SUP + ">";

}
