/*
 * Immutable event carrying one word; the no-argument form carries an empty string.
 */
package app.spellcheck.ui;

public class WordEvent
{
    private final String word;

    public WordEvent(String word)
    {
        this.word = word;
    }

    public WordEvent()
    {
        this("");
    }

    public String getWord()
    {
        return word;
    }
}
