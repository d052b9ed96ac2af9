package text;

/**
 * Straight quotes (and the HTML entity &amp;quot;) become opening quotes at the start of a text or
 * after a blank, a tag, an opening bracket or a dash, and closing quotes elsewhere; HTML tags are
 * left as they are. An apostrophe inside a word becomes a closing single quote: "it's" gives
 * "it\u2019s".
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
        // The text is HTML: tags, with the quotes of their attributes, are copied as they are and
        // count as a blank before a quote; the &quot; entity is a double quote.
        char before = ' ';
        boolean inTag = false;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (inTag || ch == '<') {
                inTag = ch != '>';
                before = ' ';
            } else if (ch == '"' || text.startsWith("&quot;", i)) {
                i += ch == '"' ? 0 : 5;
                ch = opens(before) ? LEFT_DOUBLE_QUOTE : RIGHT_DOUBLE_QUOTE;
                before = ch;
            } else if (ch == '\'') {
                ch = opens(before) ? LEFT_SINGLE_QUOTE : RIGHT_SINGLE_QUOTE;
                before = ch;
            } else {
                before = ch;
            }
            result.append(ch);
        }
        return result.toString();
    }

    /**
     * A quote opens when nothing but a blank, an opening bracket, a dash or another opening quote
     * comes before it.
     */
    private static boolean opens(char before) {
        return Character.isWhitespace(before) || Character.isSpaceChar(before)
                || before == '(' || before == '[' || before == '{'
                || before == '-' || before == '\u2013' || before == '\u2014'
                || before == LEFT_DOUBLE_QUOTE || before == LEFT_SINGLE_QUOTE;
    }
}
