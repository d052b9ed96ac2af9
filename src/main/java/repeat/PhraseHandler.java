package repeat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import match.MatchData;
import match.PositionMatch;

/**
 * Finds phrases in a text. A word is a run of letters and digits, with apostrophes inside it
 * ("don't"); the words of a phrase are separated by blanks only, so a phrase does not run over
 * a punctuation mark or a line end.
 */
public class PhraseHandler {

    public PhraseHandler() {
    }

    /**
     * Gets every run of the given number of words: "a b c" gives "a b" and "b c" for two words.
     *
     * @param text the text
     * @param words number of words per phrase, at least 1
     * @return the phrases in text order
     */
    public List<Phrase> getPhrases(String text, int words) {
        List<Phrase> result = new ArrayList<>();
        List<int[]> spans = findWords(text);
        for (int i = 0; i + words <= spans.size(); i++) {
            boolean joined = true;
            for (int j = i; j < i + words - 1 && joined; j++) {
                joined = isBlankGap(text, spans.get(j)[1], spans.get(j + 1)[0]);
            }
            if (joined) {
                int start = spans.get(i)[0];
                int end = spans.get(i + words - 1)[1];
                result.add(new Phrase(text.substring(start, end), start));
            }
        }
        return result;
    }

    /**
     * Groups equal phrases (ignoring case) and keeps those found at least minCount times.
     *
     * @param phrases the phrases, e.g. from getPhrases
     * @param minCount the least number of occurrences
     * @return one entry per repeated phrase, in the order first met
     */
    public List<MatchData> getMatches(List<Phrase> phrases, int minCount) {
        Map<String, List<Phrase>> groups = new LinkedHashMap<>();
        for (Phrase phrase : phrases) {
            List<Phrase> group = groups.get(phrase.getKey());
            if (group == null) {
                group = new ArrayList<>();
                groups.put(phrase.getKey(), group);
            }
            group.add(phrase);
        }
        List<MatchData> result = new ArrayList<>();
        for (List<Phrase> group : groups.values()) {
            if (group.size() >= minCount) {
                List<Integer> locations = new ArrayList<>();
                for (Phrase phrase : group) {
                    locations.add(phrase.getLocation());
                }
                result.add(new MatchData(group.get(0).getText(), locations));
            }
        }
        return result;
    }

    /**
     * Finds every occurrence of a phrase as whole words, ignoring case; the words of the phrase
     * may be separated by any blanks in the text.
     *
     * @param text the text to search
     * @param phrase the phrase to find
     * @return the occurrences as they stand in the text
     */
    public Collection<PositionMatch> getMatches(String text, String phrase) {
        List<PositionMatch> result = new ArrayList<>();
        Pattern pattern = createPattern(phrase);
        if (pattern != null && text != null) {
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                result.add(new PositionMatch(matcher.group(), matcher.start()));
            }
        }
        return result;
    }

    /**
     * @return a whole-word, case-blind pattern for the phrase, or null for a blank phrase
     */
    static Pattern createPattern(String phrase) {
        if (phrase == null) {
            return null;
        }
        String[] parts = phrase.replace('-', ' ').trim().split("\\s+");
        if (parts.length == 0 || parts[0].isEmpty()) {
            return null;
        }
        StringBuilder regex = new StringBuilder("(?<![\\p{L}\\p{N}])");
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                regex.append("\\s+");
            }
            // A straight apostrophe in the phrase also matches a typographic one in the text.
            String[] pieces = parts[i].split("['\u2019]", -1);
            for (int j = 0; j < pieces.length; j++) {
                if (j > 0) {
                    regex.append("['\u2019]");
                }
                if (!pieces[j].isEmpty()) {
                    regex.append(Pattern.quote(pieces[j]));
                }
            }
        }
        regex.append("(?![\\p{L}\\p{N}])");
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
    }

    /**
     * @return the phrase in lower case with single spaces, hyphens taken as spaces
     */
    static String normalise(String phrase) {
        return phrase.replace('-', ' ').trim().replaceAll("\\s+", " ").toLowerCase(Locale.ENGLISH);
    }

    /**
     * @return start and end offsets of each word of the text
     */
    static List<int[]> findWords(String text) {
        List<int[]> result = new ArrayList<>();
        if (text == null) {
            return result;
        }
        int i = 0;
        int length = text.length();
        while (i < length) {
            if (Character.isLetterOrDigit(text.charAt(i))) {
                int start = i;
                while (i < length && (Character.isLetterOrDigit(text.charAt(i))
                        || (isApostrophe(text.charAt(i)) && i + 1 < length
                            && Character.isLetterOrDigit(text.charAt(i + 1))))) {
                    i++;
                }
                result.add(new int[] {start, i});
            } else {
                i++;
            }
        }
        return result;
    }

    private static boolean isApostrophe(char ch) {
        return ch == '\'' || ch == '\u2019';
    }

    /**
     * @return true when only blanks other than line ends lie between the two offsets
     */
    static boolean isBlankGap(String text, int from, int to) {
        for (int i = from; i < to; i++) {
            char ch = text.charAt(i);
            if (ch == '\n' || ch == '\r' || !(Character.isWhitespace(ch) || Character.isSpaceChar(ch))) {
                return false;
            }
        }
        return true;
    }
}
