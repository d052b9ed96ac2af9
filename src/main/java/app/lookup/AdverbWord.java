package app.lookup;

import java.util.StringTokenizer;

import language.ResourceStrings;

/**
 * Representation of an adverb word type.
 */
public class AdverbWord extends BaseWord {

    /**
     * Symbols which are valid for this part of speech.
     */
    private static SymbolEntry[] adverbSymbols = {
        new SymbolEntry(BaseWord.ADVERB_TYPE, BANG, ResourceStrings.getString("ANTONYM"),
                ResourceStrings.getString("ANTONYM"),
                ResourceStrings.getString("WORD WITH OPPOSITE MEANING")),
        new SymbolEntry(BaseWord.ADVERB_TYPE, BACKSLASH, ResourceStrings.getString("DERIVED FROM ADJECTIVE"),
                ResourceStrings.getString("DERIVED FROM ADJECTIVE"),
                ResourceStrings.getString("DERIVED FROM AN ADJECTIVE")),
    };

    /**
     * Build the pattern for a word.
     *
     * @param _word base for pattern
     */
    public AdverbWord(final String _word) {
         // Table labels are resolved once, when the class loads. Only the antonym and backslash
         // pointers have entries, so other symbols give empty strings from the lookups.
         this(_word, BaseWord.ADVERB_TYPE);
    }

    /**
     * Constructor which specifies the part of speech.
     *
     * @param _word base for pattern
     * @param _type part of speech indicator
     */
    public AdverbWord(final String _word, final int _type) {
        // The given type can be replaced by the type code found in the data line.
        super(_word, _type);
    }

    /**
     * Get the list of symbols and their descriptions.
     *
     * @return symbol table array, clone of true table
     */
    public static SymbolEntry[] getSymbolTable() {
        // The array is copied but the entries are shared; they are immutable.
        return adverbSymbols.clone();
    }

    /**
     * For a given pointer symbol find its descriptive text.
     * @param _symbol ID of the relationship
     * @return the description
     */
    @Override
    public String getDescription(final String _symbol) {
        // The backslash here means derived from an adjective, whereas the adjective table labels
        // it as pertaining to a noun.
        return findDescription(adverbSymbols, _symbol);
    }

    /**
     * For a given relationship, get the grouping name.
     * @param _symbol The relation, such as synonym, hyponym, etc.
     * @return the text to display such as synonym
     */
    @Override
    public String getGroup(final String _symbol) {
        return findGroup(adverbSymbols, _symbol);
    }

    /**
     * For a given pointer symbol find its display text.
     * @param _symbol ID of the relationship
     * @return the text
     */
    @Override
    public String getText(final String _symbol) {
        return findText(adverbSymbols, _symbol);
    }

    /**
     * Get description of this part of speech.
     *
     * @return a text value such as for example noun
     */
    @Override
    public String getTypeString() {
        // This is fixed English text, not a translated label.
        return "adverb";
    } // getTypeString

    /**
     * Nothing further to parse for adverbs.
     *
     * @param strtok remaining tokens of the data line
     */
    @Override
    public void parseTail(StringTokenizer strtok) {
        
    }
} // class AdverbWord
