// Stand-in for com.wintertree.ssce.SuggestionSet of the Wintertree spelling library, which no registry serves.
// Written from the program's calls (SpellChecker.getSuggestions), not from the library.
package com.wintertree.ssce;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The best-scoring suggestions, at most a given number; equal scores keep the order they came in. */
public class SuggestionSet {

    private final int max;
    private final Map<String, Integer> scores = new LinkedHashMap<>();

    /** A set that keeps at most max suggestions. */
    public SuggestionSet(int max) {
        this.max = Math.max(0, max);
    }

    /** Adds a suggestion with a score (higher is better); a word already held keeps its best score. */
    public void add(String word, int score) {
        Integer old = scores.get(word);
        if (old == null || old < score) {
            scores.put(word, score);
        }
        if (scores.size() > 4 * max + 16) {
            List<String> keep = best();
            scores.keySet().retainAll(keep);
        }
    }

    /** Number of suggestions held (at most max). */
    public int size() {
        return Math.min(max, scores.size());
    }

    /** The suggestions as Strings, best first. */
    public Enumeration<String> words() {
        return Collections.enumeration(best());
    }

    private List<String> best() {
        List<String> words = new ArrayList<>(scores.keySet());
        words.sort((a, b) -> Integer.compare(scores.get(b), scores.get(a)));
        return words.size() > max ? new ArrayList<>(words.subList(0, max)) : words;
    }
}
