// Stand-in for com.wintertree.ssce.MemTextLexicon of the Wintertree spelling library, which no registry serves.
// Written from the program's calls (SpellChecker, BackgroundSpellChecker, DictionaryEditorDialog).
package com.wintertree.ssce;

/** A lexicon held in memory only (the session's temporary lexicon); words can be added and deleted. */
public class MemTextLexicon extends Lexicon {

    /** Adds a word; adding a word already held does nothing. */
    public void addWord(String word) throws LexiconUpdateException {
        String w = word == null ? "" : word.trim();
        if (w.isEmpty()) {
            throw new LexiconUpdateException("Cannot add a blank word");
        }
        put(w);
    }

    /** Deletes a word; deleting a word not held does nothing. */
    public void deleteWord(String word) throws WordException, LexiconUpdateException {
        String w = word == null ? "" : word.trim();
        if (w.isEmpty()) {
            throw new WordException("Cannot delete a blank word");
        }
        remove(w);
    }
}
