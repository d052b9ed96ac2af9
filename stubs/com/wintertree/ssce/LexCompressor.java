// Stand-in for com.wintertree.ssce.LexCompressor of the Wintertree spelling library, which no registry serves.
// Written from the program's calls (DefaultDictionaryCompressor), not from the library.
package com.wintertree.ssce;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.TreeSet;

/**
 * Builds a compact lexicon file from word lists. The stand-in's compact form is the plain one
 * that {@link FileTextLexicon} reads: the words sorted, without duplicates, one a line, UTF-8.
 * The suffix file must exist but is not used.
 */
public class LexCompressor {

    private final File outFile;
    private final TreeSet<String> words = new TreeSet<>();

    /** Prepares to write outFile; suffixFile must exist; the language id is not used. */
    public LexCompressor(String outFile, String suffixFile, int languageId) throws IOException {
        if (!new File(suffixFile).isFile()) {
            throw new IOException("Suffix file '" + suffixFile + "' not found");
        }
        this.outFile = new File(outFile);
    }

    /** Adds the words of a word-list file; a line holding more than one word is refused. */
    public void compressFile(String dictFile) throws WordException, IOException {
        for (String word : FileTextLexicon.readWords(new File(dictFile))) {
            if (word.chars().anyMatch(Character::isWhitespace)) {
                throw new WordException("Not a single word: '" + word + "' in " + dictFile);
            }
            words.add(word);
        }
    }

    /** Writes the lexicon file. */
    public void end() throws IOException {
        Files.write(outFile.toPath(), words, StandardCharsets.UTF_8);
    }
}
