package app.find;

import javax.swing.text.JTextComponent;

public class TextSelectionHelper {

    private static final int MAX_SELECTION_LENGTH = 32;

    /**
     * Retrieves the current word of text surrounding the supplied
     * location.
     * @param text The text to search within.
     * @param location The position to surround with word containing characters
     * @return The current word, otherwise an empty string if no text
     *  is present at the text location.
     */
    public String getCursorWord(String text, int location) {

        // A location equal to the text length, such as a caret at the very end, is refused.
        if (text == null || location < 0 || location >= text.length()) {
            throw new IllegalArgumentException("Invalid arguments to getCursorWord()");
        }

        String result = "";
        boolean ok = true;
        int index = 0;
        // do backward movement
        if (Character.isLetterOrDigit(text.charAt(location))) {
            while (ok) {
                index--;

                //check not too far back
                if (location + index >= 0) {
                    char ch = text.charAt(location + index);
                    if (Character.isLetterOrDigit(ch)) {
                        result = ch + result;
                    } else {
                        ok = false;
                    }
                } else {
                    ok = false;
                }
            }
        }
        // in case we're not yet at a letter, move forward
        index = 0;
        // Skips separators forwards. If only separators remain, the result stays empty.
        while (location + index < text.length() && !Character.isLetterOrDigit(text.charAt(location + index))) {
            index++;
        }
        // do forward movement
        ok = true;
        while (ok) {
            if (location + index < text.length()) {
                char ch = text.charAt(location + index);
                if (Character.isLetterOrDigit(ch)) {
                    result = result + ch;
                } else {
                    ok = false;
                }
            } else {
                ok = false;
            }
            index++;
        }
        return result;
    }

    /**
     * Returns selected text if present.
     *
     * @param textComponent
     * @return selected text if present, cut to a maximum of
     * {@link #MAX_SELECTION_LENGTH} characters, otherwise an empty string
     */
    public String getSelectionText(JTextComponent textComponent) {

        String result = textComponent.getSelectedText();
        if (result == null) {
            result = "";
        } else if (result.length() > MAX_SELECTION_LENGTH) {
            // Selections longer than 32 characters are cut to their first 32.
            result = result.substring(0, MAX_SELECTION_LENGTH);
        }
        return result;

    }

}
