/*
 * Checks that convert turns straight quotes curly: an opening quote after a blank, bracket, dash,
 * tag or the start of the text, and a closing one elsewhere, while quotes inside tag attributes
 * stay straight and &quot; is converted.
 */
package text;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The smart-quote rule that Tidy Text applies to the section's HTML. */
class SmartQuotesTest {

    private final SmartQuotes quotes = new SmartQuotes();

    @Test
    void quotesOpenAfterBlanksBracketsDashesAndTagsAndCloseElsewhere() {
        // The apostrophe in It's follows a letter, so it gets the closing single quote.
        assertEquals("\u201cIt\u2019s mine,\u201d she said (\u2018no\u2019)\u2014\u201cyes\u201d",
                quotes.convert("\"It's mine,\" she said ('no')\u2014\"yes\""));
        assertEquals("<p>\u201cGo\u201d</p><p>\u2018Now\u2019</p>",
                quotes.convert("<p>\"Go\"</p><p>'Now'</p>"));
    }

    @Test
    void tagAttributesStayAndTheQuoteEntityIsConverted() {
        assertEquals("<p style=\"margin-top: 0\">\u201cHi\u201d rock \u2018n\u2019 roll</p>",
                quotes.convert("<p style=\"margin-top: 0\">&quot;Hi&quot; rock 'n' roll</p>"));
    }
}
