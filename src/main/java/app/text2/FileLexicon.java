package app.text2;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import file.FileUtils;
import logging.Logger;
import spelling.SpellSuggester;

/**
 * Word-frequency lexicon read from a text file of lines "word count" (the count may be left
 * out; the line order then gives the frequency, most frequent first). It suggests the known
 * words one edit away from a word, the most frequent first.
 */
public class FileLexicon implements TextProcessor {

    /** Largest edit distance of a suggestion: one substitution, insertion, deletion or swap. */
    private static final int MAX_DISTANCE = 100;

    /** Lower-case words and their counts, in file order. */
    private final Map<String, Long> frequencies = new LinkedHashMap<>();
    private final SpellSuggester suggester = new SpellSuggester();

    /**
     * @param fileName the frequency file; a missing file gives an empty lexicon
     */
    public FileLexicon(String fileName) {
        try {
            List<String> lines = FileUtils.getLines(fileName);
            long rank = lines.size();
            for (String line : lines) {
                String[] fields = line.trim().split("\\s+");
                if (fields.length > 0 && fields[0].length() > 0) {
                    long count = rank;
                    if (fields.length > 1) {
                        try {
                            count = Long.parseLong(fields[1]);
                        } catch (NumberFormatException ex) {
                            count = rank;
                        }
                    }
                    frequencies.putIfAbsent(fields[0].toLowerCase(Locale.ENGLISH), count);
                }
                rank--;
            }
        } catch (IOException ex) {
            Logger.logMessage("Cannot read word frequency file " + fileName + " " + ex);
        }
    }

    /**
     * @param input a word, usually a misspelt one
     * @return the known words one edit away, the closest and then the most frequent first; the
     * first letter is capitalised when the word's is
     */
    @Override
    public List<String> tokenize(final String input) {
        List<String> result = new ArrayList<>();
        if (input == null || input.isEmpty()) {
            return result;
        }
        final String word = input.toLowerCase(Locale.ENGLISH);
        final Map<String, Integer> distances = new LinkedHashMap<>();
        for (String known : frequencies.keySet()) {
            if (Math.abs(known.length() - word.length()) <= 1) {
                int distance = suggester.editDistance(word, known);
                if (distance <= MAX_DISTANCE) {
                    distances.put(known, distance);
                }
            }
        }
        List<String> words = new ArrayList<>(distances.keySet());
        Collections.sort(words, new Comparator<String>() {
            @Override
            public int compare(String first, String second) {
                int order = Integer.compare(distances.get(first), distances.get(second));
                if (order == 0) {
                    order = Long.compare(frequencies.get(second), frequencies.get(first));
                }
                return order;
            }
        });
        boolean capital = Character.isUpperCase(input.charAt(0));
        for (String suggestion : words) {
            result.add(capital ? Character.toUpperCase(suggestion.charAt(0)) + suggestion.substring(1) : suggestion);
        }
        return result;
    }

    /**
     * @return 100 for equal words (ignoring case), less the more edits apart, at least 0
     */
    @Override
    public int compare(final String input1, final String input2) {
        int distance = suggester.editDistance(input1, input2);
        int longest = Math.max(1, Math.max(input1.length(), input2.length()));
        return Math.max(NONE, MAX_SCORE - distance / longest);
    }

    /**
     * @return the words of the input keyed by the offset of their first character
     */
    @Override
    public AbstractMap<Integer, String> mapByIndex(final String input) {
        TreeMap<Integer, String> result = new TreeMap<>();
        if (input != null) {
            int i = 0;
            while (i < input.length()) {
                if (Character.isLetterOrDigit(input.charAt(i))) {
                    int start = i;
                    while (i < input.length() && (Character.isLetterOrDigit(input.charAt(i)) || input.charAt(i) == '\'')) {
                        i++;
                    }
                    result.put(start, input.substring(start, i));
                } else {
                    i++;
                }
            }
        }
        return result;
    }
}
