package app.lookup;

/**
 * A pointer symbol to another word.
 */
public class PointerSymbol {

    /**
     * Data file key for this pointers value.
     */
    private final String symbol;

    /**
     * Pointer symbol to save.
     * @param aSymbol code
     *
     */
    public PointerSymbol(final String aSymbol) {
        symbol = aSymbol;
    }

    /**
     * Check for a match.
     * @param aSymbol to match
     * @return true if the same symbol
     */
    public boolean equals(final String aSymbol) {
        // This overloads rather than overrides Object.equals, so collections and equals(Object)
        // still compare identity. A null symbol throws NullPointerException here.
        return symbol.equals(aSymbol);
    }

    /**
     * Get the data file code for this pointer.
     * @return caller's value
     */
    public String getSymbol() {
        return symbol;
    }

}
