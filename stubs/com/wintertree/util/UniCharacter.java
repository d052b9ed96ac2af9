// Stand-in for com.wintertree.util.UniCharacter of the Wintertree spelling library, which no registry serves.
// Written from the program's calls (BackgroundSpellChecker), not from the library.
package com.wintertree.util;

/** Character classes used to find word boundaries. */
public final class UniCharacter {

    private UniCharacter() {
    }

    /** True for any Unicode letter or digit. */
    public static boolean isLetterOrDigit(char c) {
        return Character.isLetterOrDigit(c);
    }

    /** True for the straight apostrophe and its typographic forms. */
    public static boolean isApostrophe(char c) {
        return c == '\'' || c == '\u2019' || c == '\u2018' || c == '\u02BC';
    }

    /** True for the hyphen-minus and the Unicode hyphens (not dashes). */
    public static boolean isHyphen(char c) {
        return c == '-' || c == '\u2010' || c == '\u2011';
    }
}
