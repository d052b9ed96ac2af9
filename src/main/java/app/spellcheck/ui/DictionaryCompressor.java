package app.spellcheck.ui;

/**
 * Turns a dictionary and a suffix file into a compressed lexicon file and returns that file's
 * name.
 */
public interface DictionaryCompressor
{

    /**
     * Compress the dictionary using the suffix file
     * and return the name of the file with a '.compressed'
     * suffix.
     *
     * @return the compressed file name
     */
    String compressDictionary(String dictionaryName, String suffixName);
}
