/*
 * The verb form of BaseWord. It keeps a fixed table of verb pointer symbols with localised names
 * and answers group, text and description lookups by searching that table with BaseWord's find
 * helpers. The table is static, so all VerbWord objects share it.
 */
package app.lookup;

import java.util.StringTokenizer;

import language.ResourceStrings;

public class VerbWord
        extends BaseWord
{
    /**
     * Verb pointer symbols, searched by getGroup, getText and getDescription. The resource
     * strings are fetched once, when the class is initialised.
     */
    private static SymbolEntry pointerTypes[] =
    {
            new SymbolEntry(BaseWord.VERB_TYPE, "!", ResourceStrings.getString("ANTONYM"),
                    ResourceStrings.getString("ANTONYM"),
                    ResourceStrings.getString("WORD WITH OPPOSITE MEANING")),
            new SymbolEntry(BaseWord.VERB_TYPE, "@", ResourceStrings.getString("HYPERNYM"),
                    ResourceStrings.getString("SYNONYM"), ""),
            new SymbolEntry(BaseWord.VERB_TYPE, "~", ResourceStrings.getString("HYPONYM"),
                    ResourceStrings.getString("SYNONYM"), ""),
            new SymbolEntry(BaseWord.VERB_TYPE, "*", ResourceStrings.getString("ENTAILMENT"),
                    ResourceStrings.getString("ENTAILMENT"), ""),
            new SymbolEntry(BaseWord.VERB_TYPE, ">", ResourceStrings.getString("CAUSE"),
                    ResourceStrings.getString("CAUSE"), ""),
            new SymbolEntry(BaseWord.VERB_TYPE, "^", ResourceStrings.getString("ALSO SEE"),
                    ResourceStrings.getString("ALSO SEE"), ""),
            new SymbolEntry(BaseWord.VERB_TYPE, "$", ResourceStrings.getString("VERB GROUP"),
                    ResourceStrings.getString("VERB GROUP"), ""),
            new SymbolEntry(BaseWord.VERB_TYPE, "+", ResourceStrings.getString("RELATED FORM"),
                    ResourceStrings.getString("RELATED"),
                    ResourceStrings.getString("DERIVATIONALLY RELATED FORM")), };

    public VerbWord(final String _word)
    {
        this(_word, BaseWord.VERB_TYPE);
    }

    /**
     * _type still reaches BaseWord's constructor, so anything that constructor does with it sees
     * the caller's value before it is replaced below.
     */
    public VerbWord(final String _word, final int _type)
    {
        super(_word, _type);
        // This overwrites the type passed to super with VERB_TYPE, so a VerbWord is always a verb
        // whatever _type says.
        this.type = BaseWord.VERB_TYPE;
    }

    /**
     * Returns a copy of the array so callers cannot replace entries in the shared table. The
     * SymbolEntry objects themselves are still shared.
     */
    public static SymbolEntry[] getPointerTypes()
    {
        return pointerTypes.clone();
    }

    /**
     * Consumes no tokens for verbs.
     */
    @Override
    public void parseTail(final StringTokenizer strtok)
    {

    }

    /**
     * Searches only the verb table; for example, "$" finds the verb group entry.
     */
    @Override
    public String getGroup(final String _symbol)
    {
        return findGroup(pointerTypes, _symbol);
    }

    @Override
    public String getText(final String _symbol)
    {
        return findText(pointerTypes, _symbol);
    }

    @Override
    public String getDescription(final String _symbol)
    {
        return findDescription(pointerTypes, _symbol);
    }

    /**
     * A fixed string that does not depend on the type field.
     */
    @Override
    public String getTypeString()
    {
        return "verb";
    }
}
