package app.lookup;

import java.util.StringTokenizer;

import language.ResourceStrings;

/**
 * Word representation as an adjective.
 */
public class AdjectiveWord extends BaseWord {

    /**
     * Symbols which are valid for this part of speech.
     */
    private static SymbolEntry[] adjectiveSymbols = {
        new SymbolEntry(BaseWord.ADJECTIVE_TYPE, BANG, ResourceStrings.getString("ANTONYM"),
                ResourceStrings.getString("ANTONYM"),
                ResourceStrings.getString("WORD WITH OPPOSITE MEANING")),
        new SymbolEntry(BaseWord.ADJECTIVE_TYPE, AMPERSAND, ResourceStrings.getString("SIMILAR WORD"),
                ResourceStrings.getString("SIMILAR WORD"), ""),
        new SymbolEntry(BaseWord.ADJECTIVE_TYPE, "<", ResourceStrings.getString("VERB PARTICIPLE"),
                ResourceStrings.getString("VERB PARTICIPLE"), ""),
        new SymbolEntry(BaseWord.ADJECTIVE_TYPE, BACKSLASH, ResourceStrings.getString("PERTAINS TO NOUN"),
                ResourceStrings.getString("PERTAINS TO NOUN"), ""),
        new SymbolEntry(BaseWord.ADJECTIVE_TYPE, "=", ResourceStrings.getString("ATTRIBUTE"),
                ResourceStrings.getString("ATTRIBUTE"), ""),
        new SymbolEntry(BaseWord.ADJECTIVE_TYPE, "^", ResourceStrings.getString("ALSO SEE"),
                ResourceStrings.getString("ALSO SEE"), ""),
    };

    /**
     * Process an adjective.
     *
     * @param word The word to process
     */
    public AdjectiveWord(final String word) {
        // Labels in the table are resolved once, when the class loads. An empty description means
        // WordMenu shows no tool tip for that entry.
        this(word, BaseWord.ADJECTIVE_TYPE);
    }

    /**
     * Initialize word analysis interface.
     *
     * @param word the original word
     * @param type indicator used by data file.
     */
    public AdjectiveWord(final String word, final int type) {
        // The given type can be replaced by the type code found in the data line.
        super(word, type);
    }

    /**
     * Get the list of symbols and their descriptions.
     *
     * @return symbol table array, clone of true table
     */
    public static SymbolEntry[] getSymbolTable() {
        // The array is copied but the entries are shared. Their fields are final, so changing the
        // copy never alters lookups here.
        return adjectiveSymbols.clone();
    }

    /**
     * For a given pointer symbol find its descriptive text.
     * @param aRelation ID of the relationship
     * @return the relationship description
     */
    @Override
    public String getDescription(final String aRelation) {
        // "=" also appears in the noun table. This searches only the adjective entries, so the
        // adjective label is returned.
        return findDescription(adjectiveSymbols, aRelation);
    }

    /**
     * For a given relationship, get the grouping name.
     * @param aRelation The relation, such as synonym, hyponym, etc.
     * @return the text to display such as synonym
     */
    @Override
    public String getGroup(final String aRelation) {
        return findGroup(adjectiveSymbols, aRelation);
    }

    /**
     * For a given pointer symbol find its display text.
     * @param aRelation ID of the relationship
     * @return the text
     */
    @Override
    public String getText(final String aRelation) {
        return findText(adjectiveSymbols, aRelation);
    }

    /**
     * Get description of this part of speech.
     *
     * @return a text value such as for example noun
     */
    @Override
    public String getTypeString() {
        // This is fixed English text, unlike the table labels, which come from ResourceStrings.
        return "adjective";
    } // getTypeString

    /**
     * Nothing further to parse for adjectives.
     *
     * @param strtok remaining tokens of the data line
     */
    @Override
    public void parseTail(StringTokenizer strtok) {}
} // class AdjectiveWord
