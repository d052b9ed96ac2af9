package app.lookup;

/**
 * Set of values stored for each symbol.
 */
public class SymbolEntry {

    /**
     * The code for this pointer, such as the backslash.
     */
    private final String symbol;
    /**
     * The label to display with the pointer, such as "part of"
     */
    private final String text;
    /**
     * Title for the menu group, such as "Holonym"
     */
    private final String group;
    /**
     * The description, shown as the tool tip.
     */
    private final String description;
    /**
     * The type, such as noun or verb.
     */
    private final int pointerType;

    /**
     * Load values for this symbol, used in screen prompts.
     *
     * @param _type  Used to determine which items should display, such as nouns
     * @param _symbol  Code for this symbol
     * @param _text label for this symbol
     * @param _group Name for the grouping of elements, such as Hyponym
     * @param _description short description
     */
    public SymbolEntry(
            final int _type, final String _symbol,
            final String _text, final String _group, final String _description) {
        // All fields are final, so tables can share entries through shallow clones. No value is
        // checked. WordMenu calls getDescription().length(), so a null description would throw
        // there, while an empty one just means no tool tip.
        pointerType = _type;
        symbol = _symbol;
        text = _text;
        group = _group;
        description = _description;
    }

    /**
     * get the word type indicator such as noun or verb.
     * @return numeric code
     */
    int getType() {
        // WordMenu compares this with BaseWord.getWordType() to decide whether the item can become
        // visible.
        return pointerType;
    }
    /**
     * Return the pointer symbol which may be found in the data representation, such as the tilde.
     * @return the caption
     */
    String getSymbol() {
        return symbol;
    }

    /**
     * Return the label for this pointer, such as "part of".
     * @return the text
     */
    String getText() {
        return text;
    }

    /**
     * Return the symbol group, such as Holonym.
     * @return the caption
     */
    String getGroup() {
        return group;
    }

    /**
     * Return the description for this pointer, such as "word with opposite meaning".
     * @return the description
     */
    String getDescription() {
        return description;
    }

}
