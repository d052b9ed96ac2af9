/*
 * Pairs one synset word, whose underscores Synset has already turned into spaces, with its lexical
 * file id.
 */
package app.lookup;

public class SynsetWord
{
    private final String wordText;
    private final int lexFileId;

    public SynsetWord(final String _word, final int _lexicalFileID)
    {
        wordText = _word;
        lexFileId = _lexicalFileID;
    }

    public String getWord()
    {
        return wordText;
    }

    @Override
    public String toString()
    {
        // The output ends with two line breaks.
        String description = "SynsetWord='" + wordText + "'";

        description = description + " Lexical file ID=" + lexFileId + "\n";

        return description + "\n";
    }
}
