/*
 * Tests Words.checkIfWordTyped, which raises the word count by one only when a separator is typed
 * after a letter or digit.
 */
package targets;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

/** The rule that counts a written word when a separator is typed after a letter or digit. */
class WordsTest {

    /**
     * The count is reset first, so the returned value is this key's effect alone; a KEY_TYPED
     * event must carry VK_UNDEFINED as its key code.
     */
    private static long typed(char previous, char key) {
        Words.setCount(0);
        Words.checkIfWordTyped(new KeyEvent(new JTextField(), KeyEvent.KEY_TYPED, 0, 0,
                KeyEvent.VK_UNDEFINED, key), previous);
        return Words.getCount();
    }

    @Test
    void separatorsAfterAWordCountButApostrophesHyphensAndLettersDoNot() {
        assertEquals(1, typed('d', ' '));
        assertEquals(1, typed('7', '.'));
        assertEquals(1, typed('d', '\n'));
        // Two separators in a row add nothing, since no word ends there.
        assertEquals(0, typed(' ', ' '));
        assertEquals(0, typed('n', '\''));
        assertEquals(0, typed('n', '-'));
        assertEquals(0, typed('n', 'x'));
        // A backspace after a letter is not taken as a separator.
        assertEquals(0, typed('n', '\b'));
    }
}
