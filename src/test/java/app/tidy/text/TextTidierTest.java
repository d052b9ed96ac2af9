/*
 * Unit tests of TextTidier. Each one sets the text with setText, switches on one or more rules,
 * and reads the result from getText.
 */
package app.tidy.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/** The tidy rules behind Run Tidy Text, each switched on alone. */
class TextTidierTest {

    private static TextTidier tidier(String text) {
        TextTidier tidier = new TextTidier();
        tidier.setText(text);
        return tidier;
    }

    @Test
    void dashesBecomeEnAndEmDashesAndDotsAnEllipsis() {
        // With all three rules on, two dashes become an en dash and three an em dash; the three
        // dots become an ellipsis.
        TextTidier tidier = tidier("a--b---c... d");
        tidier.setConvertTwoDashes(true);
        tidier.setConvertThreeDashes(true);
        tidier.setConvertEllipses(true);
        assertEquals("a\u2013b\u2014c\u2026 d", tidier.getText());
    }

    @Test
    void extraSpacesGoOutsideTagsButLineIndentsAndNonBreakingSpacesStay() {
        TextTidier tidier = tidier("  <p style=\"a  b\">one   two\u00a0 three  </p>\n  next");
        assertEquals("  <p style=\"a  b\">one   two  three  </p>\n  next", tidier.getText());
        // With the option on, runs of spaces in text shrink to one, including "three  </p>" to
        // "three </p>". The double space inside the style attribute and the two-space indent at
        // each line start are kept.
        tidier.setRemoveExtraSpaces(true);
        assertEquals("  <p style=\"a  b\">one two three </p>\n  next", tidier.getText());
    }

    @Test
    void negativeSettingsAreRefused() {
        // A negative line count throws IllegalArgumentException, and getText before any setText
        // throws IllegalStateException.
        assertThrows(IllegalArgumentException.class, () -> new TextTidier().setLinesBetweenParagraphs(-1));
        assertThrows(IllegalStateException.class, () -> new TextTidier().getText());
    }
}
