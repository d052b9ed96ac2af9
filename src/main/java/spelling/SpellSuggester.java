/*
 * Suggests corrections for a word from a caller-supplied word set. suggestWords collects
 * candidates from four single-edit generators (substitute, swap, insert and delete, using
 * lowercase a to z) and from words with the same Soundex code. rankAndLimit then scores every
 * candidate with the weighted editDistance, orders them, caps and trims the list, and drops
 * repeats. The generators are independent and share only the static ALPHABET.
 */
package spelling;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class SpellSuggester implements SuggestionFinder {
    /**
     * Past the first few results, the list is cut at the first candidate scoring above 150. One
     * edit (90 to 100) passes this limit, but any two edits (at least 180) do not.
     */
    private static final int MAX_DISTANCE = 150;
    /**
     * Index from which the score cut-off applies, so the first four ranked candidates are kept
     * whatever their score.
     */
    private static final int MAX_EARLY_CHECK = 4;
    private static final int MAX_RESULTS = 12;
    private static final char[] ALPHABET = { 'a', 'b', 'c', 'd', 'e', 'f', 'g',
            'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't',
            'u', 'v', 'w', 'x', 'y', 'z' };

    public SpellSuggester() {

    }

    /**
     * @param word1
     *            The first word
     * @param word2
     *            The second word
     * @return the case insensitive, weighted edit distance between the two
     *         words. A substitution costs 100, an insertion or deletion 95
     *         and a swap of two adjacent letters 90. For example, "thier"
     *         and "their" would have a small distance.
     */
    @Override
    public int editDistance(String word1, String word2) {
        if (word1 == null || word2 == null) {
            throw new IllegalArgumentException("Cannot get similarity when word is null");
        }

        //Settings and constants
        int a_size = word1.length() + 1;
        int b_size = word2.length() + 1;
        // matrix[i][j] is the cheapest cost of turning the first i characters of word1 into the
        // first j of word2. Row 0 and column 0 grow by 95 per character, which is the cost of pure
        // insertions or deletions.
        int[][] matrix = new int[a_size][b_size];
        matrix[0][0] = 0;
        for (int j = 1; j != b_size; j++)
            matrix[0][j] = matrix[0][j - 1] + 95;

        // The leading space makes charAt(i) line up with matrix row i, which starts at 1.
        String word = " " + word1.toLowerCase();
        String similar = " " + word2.toLowerCase();

        //Actual scoring
        for (int i = 1; i != a_size; i++) {
            matrix[i][0] = matrix[i - 1][0] + 95;
            for (int j = 1; j != b_size; j++) {
                if (word.charAt(i) == similar.charAt(j))
                    matrix[i][j] = matrix[i - 1][j - 1];
                else {
                    matrix[i][j] = 100 + matrix[i - 1][j - 1];
                    // Adjacent swap. For "thier" and "their" at i=4, j=4, 'e' and 'i' are crossed,
                    // so the cell becomes 90 + matrix[2][2] = 90. The final 'r' matches, so the
                    // total stays 90.
                    if (i != 1 && j != 1 && word.charAt(i) == similar.charAt(j - 1)
                            && word.charAt(i - 1) == similar.charAt(j)) {
                        int te = 90 + matrix[i - 2][j - 2];
                        if (te < matrix[i][j]) matrix[i][j] = te;
                    }
                    // Moving down from above removes a character of word1, and moving right from
                    // the left (next step) inserts one; both cost 95.
                    int te = 95 + matrix[i - 1][j];
                    if (te < matrix[i][j]) matrix[i][j] = te;
                    te = 95 + matrix[i][j - 1];
                    if (te < matrix[i][j]) matrix[i][j] = te;
                }
            }
        }
        return matrix[a_size - 1][b_size - 1];
    }


    /**
     * @param wordSet
     *            The set of words to consider making suggestions from.
     * @param word
     *            The word for which we want to find similar words.
     * @return a ranked list of the closest suggestions
     */
    @Override
    public List<String> suggestWords(HashSet<String> wordSet, String word) {
        if (wordSet == null) {
            throw new IllegalArgumentException("Cannot find alternatives. Set of words is null");
        }

        if (word == null) {
            throw new IllegalArgumentException("Cannot find alternatives. Words is null");
        }

        List<String> result = new ArrayList<String>();

        // The same word can come from several generators, for example a substitution that also
        // shares the Soundex code. rankAndLimit removes these repeats.
        result.addAll(findSubstitutions(wordSet, word));
        result.addAll(findTranspositions(wordSet, word));
        result.addAll(findInsertions(wordSet, word));
        result.addAll(findDeletions(wordSet, word));
        result.addAll(findSoundexMatches(wordSet, word));

        return rankAndLimit(result, word);
    }

    public List<String> findSoundexMatches(HashSet<String> wordSet, String word) {
        List<String> result = new ArrayList<String>();

        SoundexEncoder soundex = new SoundexEncoder();
        List<String> words = new ArrayList<String>(wordSet);

        String wordSoundex = soundex.encode(word);

        // Unlike the edit generators, this loop encodes every word in the set, so its cost grows
        // with the set size.
        for (String newWord : words) {
            String newSoundex = soundex.encode(newWord);

            if (!word.equals(newWord) && wordSoundex.equals(newSoundex)) {
                result.add(newWord);
            }
        }

        return result;
    }

    public List<String> findDeletions(HashSet<String> wordSet, String word) {
        List<String> result = new ArrayList<String>();

        // A word of length n gives n candidates. For example, "cat" gives "at", "ct" and "ca".
        for (int i = 0; i < word.length(); i++) {
            String newWord = word.substring(0, i) + word.substring(i + 1);

            if (!word.equals(newWord) && wordSet.contains(newWord)) {
                result.add(newWord);
            }
        }

        return result;
    }

    public List<String> findInsertions(HashSet<String> wordSet, String word) {
        List<String> result = new ArrayList<String>();


        // The bound is <= so a letter can also be appended at the end, giving (n+1)*26 candidates.
        for (int i = 0; i <= word.length(); i++) {
            for (int j = 0; j < ALPHABET.length; j++) {
                String newWord = word.substring(0, i) + ALPHABET[j] + word.substring(i);

                if (!word.equals(newWord) && wordSet.contains(newWord)) {
                    result.add(newWord);
                }
            }
        }

        return result;
    }

    public List<String> findTranspositions(HashSet<String> wordSet, String word) {
        List<String> result = new ArrayList<String>();
        char[] charArray = word.toCharArray();

        // Words shorter than two characters produce no swaps.
        for (int i = 0; i < word.length() - 1; i++) {
            char left = charArray[i], right = charArray[i + 1];
            charArray[i] = right;
            charArray[i + 1] = left;
            String newWord = new String(charArray);

            if (!word.equals(newWord) && wordSet.contains(newWord)) {
                result.add(newWord);
            }

            // Restoring the pair keeps each swap relative to the original word rather than piling
            // up changes.
            charArray[i] = left;
            charArray[i + 1] = right;
        }

        return result;
    }

    public List<String> findSubstitutions(HashSet<String> wordSet, String word) {
        List<String> result = new ArrayList<String>();
        char[] charArray = word.toCharArray();

        for (int i = 0; i < word.length(); i++) {
            char original = charArray[i];

            for (int j = 0; j < ALPHABET.length; j++) {
                charArray[i] = ALPHABET[j];
                String newWord = new String(charArray);

                // This skips the case where ALPHABET[j] equals the original character.
                if (!word.equals(newWord) && wordSet.contains(newWord)) {
                    result.add(newWord);
                }
            }

            charArray[i] = original;
        }

        return result;
    }

    /**
     * Rank the wordSet according to distance and sort so that the closest match
     * is now first.
     * 
     * @param wordSet
     *            a list of all possible similar words, which may contain
     *            duplicates
     * @param target
     *            the intended word
     * @return a reduced word list without duplicates and in ranked order
     */
    private List<String> rankAndLimit(List<String> wordSet, String target) {
        List<Suggestion> sorted = new ArrayList<Suggestion>();

        for (String word : wordSet) {
            // Scores are computed for every entry, including repeats, before any trimming.
            sorted.add(new Suggestion(word, editDistance(target, word)));
        }

        Collections.sort(sorted, new Suggestion());

        // subList returns a view of the sorted list; later trimming and reading go through it.
        if (sorted.size() > MAX_RESULTS) {
            sorted = sorted.subList(0, MAX_RESULTS);
        }

        // This loop runs only when more than four candidates remain.
        for (int i = MAX_EARLY_CHECK; i < sorted.size(); i++) {
            Suggestion word = sorted.get(i);

            if (word.getScore() > MAX_DISTANCE) {
                sorted = sorted.subList(0, i);
                break;
            }
        }

        List<String> result = new ArrayList<String>();

        for (Suggestion word : sorted) {
            String text = word.getWord();

            // Duplicates are removed after the cap, so fewer than twelve words can be returned.
            // The first, best-ranked occurrence of each word is kept.
            if (!result.contains(text)) {
                result.add(text);
            }
        }

        return result;
    }
}
