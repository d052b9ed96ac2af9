// Stand-in for com.wintertree.ssce.WordException of the Wintertree spelling library, which no registry serves.
// Written from the program's calls (DictionaryEditorDialog, DefaultDictionaryCompressor), not from the library.
package com.wintertree.ssce;

/** Thrown when a word is not acceptable to a lexicon (for example blank or containing spaces). */
public class WordException extends Exception {

    private static final long serialVersionUID = 1L;

    public WordException(String message) {
        super(message);
    }
}
