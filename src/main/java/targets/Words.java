package targets;

import java.awt.event.KeyEvent;

import org.bushe.swing.event.EventBus;

/**
 * Counts the words typed in this session. A word is counted when a separator (a blank or a
 * punctuation mark) is typed straight after a letter or digit.
 */
public final class Words {

    private static long count = 0;

    private Words() {
    }

    /**
     * @return the number of words typed since the count was last set
     */
    public static synchronized long getCount() {
        return count;
    }

    /**
     * @param newCount the new number of words typed, 0 to start again
     */
    public static synchronized void setCount(long newCount) {
        count = newCount;
    }

    /**
     * Counts a word when the typed key ends one.
     *
     * @param e the key-typed event
     * @param previousChar the character before the caret, 0 when there is none
     */
    public static void checkIfWordTyped(KeyEvent e, char previousChar) {
        if (isSeparator(e.getKeyChar()) && Character.isLetterOrDigit(previousChar)) {
            synchronized (Words.class) {
                count++;
            }
            EventBus.publish(new WordWrittenEvent());
        }
    }

    /**
     * Counts a word when the typed key ends one, taking the previous character from the text.
     *
     * @param text the text typed into
     * @param caret the caret position in the text
     * @param e the key-typed event
     */
    public static void checkIfWordTyped(String text, int caret, KeyEvent e) {
        char previousChar = 0;
        if (text != null && caret > 0 && caret <= text.length()) {
            previousChar = text.charAt(caret - 1);
        }
        checkIfWordTyped(e, previousChar);
    }

    /**
     * Apostrophes and hyphens belong to words, control keys such as backspace end none.
     */
    private static boolean isSeparator(char ch) {
        boolean result;
        if (ch == KeyEvent.CHAR_UNDEFINED) {
            result = false;
        } else if (ch == '\n' || ch == '\r' || ch == '\t') {
            result = true;
        } else if (Character.isISOControl(ch) || Character.isLetterOrDigit(ch)) {
            result = false;
        } else {
            result = ch != '\'' && ch != '\u2019' && ch != '-';
        }
        return result;
    }
}
