package readability;

import java.util.Locale;

import text.TextUtils;

/**
 * Counts the words, sentences and syllables of a plain text, the figures the readability
 * formulas are built on.
 */
public class TextStatistics {

    public TextStatistics() {
    }

    /**
     * @param text plain text
     * @return the number of words
     */
    public int getWordCount(String text) {
        return TextUtils.getWordCount(text);
    }

    /**
     * @param text plain text
     * @return the number of sentences
     */
    public int getSentenceCount(String text) {
        return TextUtils.getSentenceCount(text);
    }

    /**
     * Syllables are estimated per word: each group of vowels (y counts as one) is a syllable, a
     * silent final "e" is not, and every word has at least one.
     *
     * @param text plain text
     * @return the number of syllables
     */
    public int getSyllableCount(String text) {
        int count = 0;
        if (text != null) {
            for (String token : text.split("[^\\p{L}\\p{N}']+")) {
                if (token.length() > 0 && hasLetterOrDigit(token)) {
                    count += getWordSyllables(token);
                }
            }
        }
        return count;
    }

    /**
     * @param word one word
     * @return its syllables, at least 1
     */
    public int getWordSyllables(String word) {
        String lower = word.toLowerCase(Locale.ENGLISH).replace("'", "");
        int count = 0;
        boolean previousVowel = false;
        for (int i = 0; i < lower.length(); i++) {
            boolean vowel = isVowel(lower.charAt(i));
            if (vowel && !previousVowel) {
                count++;
            }
            previousVowel = vowel;
        }
        // A final "e" is silent ("make"), but not in "-le" after a consonant ("table") or when
        // it is the word's only vowel ("the").
        if (count > 1 && lower.endsWith("e") && !lower.endsWith("ee")
                && !(lower.endsWith("le") && lower.length() > 2 && !isVowel(lower.charAt(lower.length() - 3)))) {
            count--;
        }
        return Math.max(1, count);
    }

    private static boolean isVowel(char ch) {
        return "aeiouy\u00e0\u00e1\u00e2\u00e4\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f2\u00f3\u00f4\u00f6\u00f9\u00fa\u00fb\u00fc".indexOf(ch) >= 0;
    }

    private static boolean hasLetterOrDigit(String token) {
        for (int i = 0; i < token.length(); i++) {
            if (Character.isLetterOrDigit(token.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}
