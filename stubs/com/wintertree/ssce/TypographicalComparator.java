// Stand-in for the word comparator of the Wintertree spelling library, which no registry serves. Written from the
// program's calls: SpellChecker passes PropSpellingSession.getComparator() on to suggest() ("Comparator=typographical").
package com.wintertree.ssce;

import java.util.Arrays;

/**
 * Compares words by typing errors: the edit distance with insertions, deletions, substitutions and
 * swaps of two neighbouring letters each costing one.
 */
public class TypographicalComparator {

    /** Edit distance of two words, or limit + 1 as soon as it must exceed limit. */
    public int distance(String a, String b, int limit) {
        int n = a.length();
        int m = b.length();
        if (Math.abs(n - m) > limit) {
            return limit + 1;
        }
        int[] prev2 = new int[m + 1];
        int[] prev = new int[m + 1];
        int[] cur = new int[m + 1];
        for (int j = 0; j <= m; j++) {
            prev[j] = j;
        }
        for (int i = 1; i <= n; i++) {
            cur[0] = i;
            int rowMin = cur[0];
            for (int j = 1; j <= m; j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                int d = Math.min(Math.min(prev[j] + 1, cur[j - 1] + 1), prev[j - 1] + cost);
                if (i > 1 && j > 1 && a.charAt(i - 1) == b.charAt(j - 2) && a.charAt(i - 2) == b.charAt(j - 1)) {
                    d = Math.min(d, prev2[j - 2] + 1);
                }
                cur[j] = d;
                rowMin = Math.min(rowMin, d);
            }
            if (rowMin > limit) {
                return limit + 1;
            }
            int[] t = prev2;
            prev2 = prev;
            prev = cur;
            cur = t;
        }
        return Math.min(prev[m], limit + 1);
    }

    /**
     * Similarity score 0..100 for two lower-case words at a known distance; swapped letters
     * (the same letters in another order) score a little higher than other typing errors.
     */
    public int score(String word, String candidate, int distance) {
        int s = 100 - 15 * distance;
        if (distance > 0 && sameLetters(word, candidate)) {
            s += 5;
        }
        if (!word.isEmpty() && !candidate.isEmpty() && word.charAt(0) != candidate.charAt(0)) {
            s -= 5;
        }
        s -= Math.abs(word.length() - candidate.length());
        return Math.max(0, s);
    }

    private static boolean sameLetters(String a, String b) {
        char[] x = a.toCharArray();
        char[] y = b.toCharArray();
        Arrays.sort(x);
        Arrays.sort(y);
        return Arrays.equals(x, y);
    }
}
