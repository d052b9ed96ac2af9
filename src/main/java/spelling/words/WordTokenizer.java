package spelling.words;

import java.util.ArrayList;
import java.util.List;

import text.SmartQuotes;

/**
 * The word finder notes that a word starts with a
 * letter, digit or dash. A word ends before any
 * character that is neither a letter, a digit nor
 * an apostrophe.
 *
 */
public class WordTokenizer implements WordFinder {
    @Override
    public List<SpellWord> getWords(String input) {
        // tidy swaps each character for exactly one other, so indexes in text still match input.
        // The append of input.charAt(i) below depends on this.
        String text = tidy(input);

        List<SpellWord> result = new ArrayList<SpellWord>();

        if (text.trim().isEmpty()) {
            return result;
        }

        boolean inWord = false;

        StringBuilder word = new StringBuilder(128);
        SpellWord spellWord = new SpellWord("", 0);

        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);

            // After tidy, a dash between letters or digits is an 'X', so "re-sell" stays one word.
            // The raw dash is still kept in the word text.
            if (!inWord && isWordChar(ch)) {
                spellWord.setPosition(i);
                inWord = true;
            }

            if (inWord) {
                word.append(input.charAt(i));
                spellWord.setText(word.toString());
            }

            if (i + 1 < text.length()) {
                // The boundary test looks at the next character, and an apostrophe is not a
                // boundary, so "don't" stays whole.
                if (inWord && isWordBoundary(text.charAt(i + 1))) {
                    if (spellWord.hasValue()) {
                        result.add(spellWord);
                    }

                    // A new object is needed because the previous one is now held in result.
                    spellWord = new SpellWord("", 0);
                    inWord = false;
                    word.delete(0, word.length());
                }
            }
        }

        // The last word has no following character to end it, so it is added here.
        if (spellWord.hasValue()) {
            result.add(spellWord);
        }

        return result;
    }
    
    private boolean isWordChar(char ch) {
        return Character.isLetterOrDigit(ch) || (ch == '-');
    }
    
    private boolean isWordBoundary(char ch) {
        return (ch != '\'') && !Character.isLetterOrDigit(ch);
    }

    /**
     * Tidy up fixes boundaries and cleans dashes.
     * Dashes between letters or digits become
     * character X (for example, re-sell). All
     * other dashes become spaces. Smart quotes
     * after a letter or digit become normal quotes,
     * otherwise spaces.
     * @param input The input string
     * @return The tidied string
     */
    private String tidy(String input) {
        StringBuilder sb = new StringBuilder(input.length());

        for (int i = 0; i < input.length(); i++) {
            char ch = input.charAt(i);

            // A dash at either end has only one neighbour, so it always becomes a space. Smart
            // quotes at the ends are left unchanged.
            if ((i == 0) || (i == input.length() - 1)) {
                if (ch == '-') {
                    sb.append(" ");
                } else {
                    sb.append(ch);
                }
            } else if (ch == '-') {
                if (Character.isLetterOrDigit(input.charAt(i - 1))
                        && (Character.isLetterOrDigit(input.charAt(i + 1)))) {
                    sb.append("X");
                } else {
                    sb.append(" ");
                }
            } else if (SmartQuotes.isSingleQuote(ch)) {
                // A smart quote after a letter or digit becomes an ASCII apostrophe, which
                // isWordBoundary does not split on.
                if (!Character.isLetterOrDigit(input.charAt(i - 1))) {
                    sb.append(' ');
                } else {
                    ch = '\'';
                    sb.append(ch);
                }
            } else {
                sb.append(ch);
            }
        }

        return sb.toString();
    }
}
