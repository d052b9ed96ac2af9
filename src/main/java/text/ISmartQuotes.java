package text;

/**
 * Converts the straight quotes of a text into typographic ("smart") quotes.
 */
public interface ISmartQuotes {

    /**
     * @param text plain text, e.g. one paragraph
     * @return the same text with opening and closing quotes and apostrophes
     */
    String convert(String text);
}
