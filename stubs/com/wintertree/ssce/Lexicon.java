// Stand-in for com.wintertree.ssce.Lexicon of the Wintertree spelling library, which no registry serves.
// Written from the program's calls (SpellChecker: the element type of PropSpellingSession.getLexicons()).
package com.wintertree.ssce;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * A set of words, looked up by exact form or by lower-case key. A key can hold several forms
 * ("polish", "Polish").
 */
public abstract class Lexicon {

    /** Lower-case key to the forms held under it. */
    private final Map<String, List<String>> forms = new HashMap<>();

    /** True if this exact form of the word is held. */
    public boolean contains(String word) {
        List<String> list = forms.get(key(word));
        return list != null && list.contains(word);
    }

    /** The forms held whose lower case equals the word's lower case (empty if none). */
    public List<String> formsOf(String word) {
        List<String> list = forms.get(key(word));
        return list == null ? Collections.emptyList() : list;
    }

    /** The lower-case keys, for suggestion searches. */
    public Set<String> keys() {
        return forms.keySet();
    }

    /** Number of words (forms) held. */
    public int size() {
        int n = 0;
        for (List<String> list : forms.values()) {
            n += list.size();
        }
        return n;
    }

    /** Adds a form; returns false if it was already held. */
    protected boolean put(String word) {
        String k = key(word);
        List<String> list = forms.get(k);
        if (list == null) {
            forms.put(k, List.of(word));
            return true;
        }
        if (list.contains(word)) {
            return false;
        }
        List<String> grown = new ArrayList<>(list);
        grown.add(word);
        forms.put(k, grown);
        return true;
    }

    /** Removes a form; returns false if it was not held. */
    protected boolean remove(String word) {
        String k = key(word);
        List<String> list = forms.get(k);
        if (list == null || !list.contains(word)) {
            return false;
        }
        if (list.size() == 1) {
            forms.remove(k);
        } else {
            List<String> shrunk = new ArrayList<>(list);
            shrunk.remove(word);
            forms.put(k, shrunk);
        }
        return true;
    }

    /** Adds every word of a collection. */
    protected void putAll(Collection<String> words) {
        for (String w : words) {
            put(w);
        }
    }

    static String key(String word) {
        return word.toLowerCase(Locale.ROOT);
    }
}
