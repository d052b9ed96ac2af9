// Stand-in for com.wintertree.ssce.LexiconUpdateException of the Wintertree spelling library, which no registry
// serves. Written from the program's calls (SpellChecker, BackgroundSpellChecker, DictionaryEditorDialog).
package com.wintertree.ssce;

/** Thrown when a lexicon cannot be changed (blank word, or its file cannot be written). */
public class LexiconUpdateException extends Exception {

    private static final long serialVersionUID = 1L;

    public LexiconUpdateException(String message) {
        super(message);
    }

    public LexiconUpdateException(String message, Throwable cause) {
        super(message, cause);
    }
}
