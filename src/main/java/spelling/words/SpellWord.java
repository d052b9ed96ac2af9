package spelling.words;

import text.SmartQuotes;

/**
 * Spell words are sections of text that are believed to
 * form a single word. This class keeps the original text
 * of the word and its position.
 */
public final class SpellWord {
    private int position;
    private String text;

    public SpellWord(String text) {
        this(text, 0);
    }

    public SpellWord(String text, int position) {
        setText(text);
        setPosition(position);
    }

    public int getPosition() {
        return position;
    }

    protected void setPosition(int position) {
        this.position = position;
    }

    /**
     * Get a "tidy" version of the word. Smart single quotes become
     * plain apostrophes, trailing apostrophes are removed and a
     * trailing possessive 's is dropped.
     */
    public String getText() {
        return tidy(text);
    }

    /**
     * @return The raw/original text associated with the word.
     */
    public String getRawText() {
        return text;
    }

    private String tidy(String value) {
        StringBuilder sb = new StringBuilder(value.length());

        for (int i = 0; i < value.length(); i++) {
            char ch = value.charAt(i);

            if (SmartQuotes.isSingleQuote(ch)) {
                sb.append('\'');
            } else {
                sb.append(ch);
            }
        }

        String txt = sb.toString();

        // Removes all trailing apostrophes. The length check stops the loop once the text is
        // empty.
        while (endsWithApostrophe(txt)) {
            txt = txt.substring(0, txt.length() - 1);
        }

        // Runs once, after the apostrophes are stripped. "James's" becomes "James", and "'s" alone
        // becomes "".
        if ((txt.endsWith("'s")) || (txt.endsWith("'S"))) {
            txt = txt.substring(0, txt.length() - 2);
        }

        return txt;
    }

    protected void setText(String value) {
        text = value;
    }

    private boolean endsWithApostrophe(String word) {
        return (word.length() > 0) && word.endsWith("'");
    }

    /**
     * A word is actually not a word if its raw text
     * contains nothing but whitespace.
     * @return true if word is not empty, otherwise false
     * @see SpellWord#getRawText()
     */
    public boolean hasValue() {
        // Checks the raw text, so a word such as "'" still has a value even though getText()
        // returns "".
        return text.trim().length() > 0;
    }
}
