package app.lookup;

import java.util.StringTokenizer;

import language.ResourceStrings;

/**
 * A noun word to be processed.
 */
public class NounWord extends BaseWord {

    /**
     * Translated label for meronyms.
     */
    private static final String meronymLabel = ResourceStrings.getString("MERONYM");

    /**
     * Symbols which are valid for this part of speech.
     */
    private static SymbolEntry[] nounSymbols = {
        new SymbolEntry(BaseWord.NOUN_TYPE, BANG, ResourceStrings.getString("ANTONYM"),
                ResourceStrings.getString("ANTONYM"),
                ResourceStrings.getString("WORD WITH OPPOSITE MEANING")),
        new SymbolEntry(BaseWord.NOUN_TYPE, AT,   ResourceStrings.getString("HYPERNYM"),
                ResourceStrings.getString("SYNONYM"),
                ResourceStrings.getString("GENERIC TERM FOR CLASS OF SPECIFIC INSTANCES")),
        new SymbolEntry(BaseWord.NOUN_TYPE, TILDE, ResourceStrings.getString("HYPONYM"),
                ResourceStrings.getString("SYNONYM"),
                ResourceStrings.getString("A SPECIFIC INSTANCE OF A CLASS")),
        new SymbolEntry(BaseWord.NOUN_TYPE, "#m", ResourceStrings.getString("MEMBER HOLONYM"),
               ResourceStrings.getString("HOLONYM"), ""),
        new SymbolEntry(BaseWord.NOUN_TYPE, "#s",  ResourceStrings.getString("SUBSTANCE HOLONYM"),
               ResourceStrings.getString("HOLONYM"), ""),
        new SymbolEntry(BaseWord.NOUN_TYPE, "#p",  ResourceStrings.getString("PART HOLONYM"),
               ResourceStrings.getString("HOLONYM"), ""),
        new SymbolEntry(BaseWord.NOUN_TYPE, "%m", meronymLabel,
                meronymLabel, ""),
        new SymbolEntry(BaseWord.NOUN_TYPE, "%s", ResourceStrings.getString("SUBSTANCE MERONYM"),
                meronymLabel, ""),
        new SymbolEntry(BaseWord.NOUN_TYPE, "%p", ResourceStrings.getString("PART MERONYM"),
                meronymLabel, ""),
        new SymbolEntry(BaseWord.NOUN_TYPE, "=", ResourceStrings.getString("ATTRIBUTE"),
                ResourceStrings.getString("ATTRIBUTE"), ResourceStrings.getString("ATTRIBUTE")),
        new SymbolEntry(BaseWord.NOUN_TYPE, "+", ResourceStrings.getString("RELATED FORM"),
                ResourceStrings.getString("RELATED"), ResourceStrings.getString("DERIVATIONALLY RELATED FORM")),
        new SymbolEntry(BaseWord.NOUN_TYPE, ";", ResourceStrings.getString("DOMAIN"),
                ResourceStrings.getString("DOMAIN"), ResourceStrings.getString("DOMAIN")),
    };

    /**
     * Parse this type of noun.
     *
     * @param _word the original word
     */
    public NounWord(final String _word) {
        // The given type can be replaced by the type code found in the data line.
        this(_word, BaseWord.NOUN_TYPE);
    }

    /**
     * Parse this type of noun.
     *
     * @param _word the original word
     * @param _type index of data
     */
    public NounWord(final String _word, final int _type) {
        super(_word, _type);
    }

    /**
     * Get the list of symbols and their descriptions.
     *
     * @return symbol table array, clone of true table
     */
    public static SymbolEntry[] getSymbolTable() {
        // Static fields initialise in declaration order, which is why meronymLabel is declared
        // above the table. If it were moved below, the "%m", "%s" and "%p" entries would get null
        // labels. Hypernym and hyponym share the SYNONYM group.
        return nounSymbols.clone();
    }

    /**
     * For a given pointer symbol find its descriptive text.
     * @param aRelation ID of the relationship
     * @return the relationship description
     */
    @Override
    public String getDescription(final String aRelation) {
        // The first entry with the matching symbol wins, and no match gives an empty string.
        return findDescription(nounSymbols, aRelation);
    }

    /**
     * For a given relationship, get the grouping name.
     * @param aRelation The relation, such as synonym, hyponym, etc.
     * @return the text to display such as synonym
     */
    @Override
    public String getGroup(final String aRelation) {
        return findGroup(nounSymbols, aRelation);
    }

    /**
     * For a given pointer symbol find its display text.
     * @param aRelation ID of the relationship
     * @return the text
     */
    @Override
    public String getText(final String aRelation) {
        return findText(nounSymbols, aRelation);
    }

    /**
     * Write formatted values describing this word.
     *
     * @return the description
     */
    @Override
    public String toString() {
        // There is no separator between the type and the word: "cat" gives "nouncat", then a
        // newline, then the BaseWord output.
        String description = getTypeString() + getWord() + "\n";
        description += super.toString();
        return description;
    } // toString method

    /**
     * Get description of this part of speech.
     *
     * @return a text value such as for example noun
     */
    @Override
    public String getTypeString() {
        // This is fixed English text, not a translated label.
        return "noun";
    } // getTypeString

    /**
     * Nothing further to parse for nouns.
     * 
     * @param strtok a tokenized string
     */
    @Override
    public void parseTail(StringTokenizer strtok) {}

} // class NounWord
