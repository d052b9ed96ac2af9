package text;

/**
 * Straight quotes become opening quotes at the start of a text or after a blank, an opening
 * bracket or a dash, and closing quotes elsewhere, so an apostrophe inside a word becomes a
 * closing single quote: "it's" gives "it\u2019s".
 */
public class SmartQuotes implements ISmartQuotes {

    public static final char LEFT_SINGLE_QUOTE = '\u2018';
    public static final char RIGHT_SINGLE_QUOTE = '\u2019';
    public static final char LEFT_DOUBLE_QUOTE = '\u201C';
    public static final char RIGHT_DOUBLE_QUOTE = '\u201D';

    public SmartQuotes() {
    }

    /**
     * @return true for the straight single quote and its typographic forms
     */
    public static boolean isSingleQuote(char ch) {
        return ch == '\'' || ch == LEFT_SINGLE_QUOTE || ch == RIGHT_SINGLE_QUOTE || ch == '\u201B';
    }

    @Override
    public String convert(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder result = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == '"') {
                result.append(opens(text, i) ? LEFT_DOUBLE_QUOTE : RIGHT_DOUBLE_QUOTE);
            } else if (ch == '\'') {
                result.append(opens(text, i) ? LEFT_SINGLE_QUOTE : RIGHT_SINGLE_QUOTE);
            } else {
                result.append(ch);
            }
        }
        return result.toString();
    }

    /**
     * A quote opens when nothing but a blank, an opening bracket, a dash or another opening quote
     * comes before it.
     */
    private static boolean opens(String text, int position) {
        if (position == 0) {
            return true;
        }
        char before = text.charAt(position - 1);
        return Character.isWhitespace(before) || Character.isSpaceChar(before)
                || before == '(' || before == '[' || before == '{'
                || before == '-' || before == '\u2013' || before == '\u2014'
                || before == LEFT_DOUBLE_QUOTE || before == LEFT_SINGLE_QUOTE;
    }
}
