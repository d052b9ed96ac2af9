/*
 * Holds one link from a synset to another: symbol, target byte offset, target file type code, and
 * the source and target word indexes as parsed by Synset.
 */
package app.lookup;

public class SynsetPointer
{
    public static final int KIND_ONE = 1;
    public static final int KIND_TWO = 2;

    private final long offset;
    private final int sourceIndex;
    private final int targetIndex;
    private final String fileType;
    private final String symbol;

    /**
     * Throws IllegalArgumentException for a file type that BaseWord.isValidType rejects, before
     * any field is set.
     */
    public SynsetPointer(final String _fileType, final String _symbol, final long _offset,
            final int _sourceIndex, final int _targetIndex)
    {
        if (!BaseWord.isValidType(_fileType))
        {
            throw new IllegalArgumentException("File type " + _fileType + " is not valid");
        }
        symbol = _symbol;
        offset = _offset;
        fileType = _fileType;
        targetIndex = _targetIndex;
        sourceIndex = _sourceIndex;
    }

    public long getByteOffset()
    {
        return offset;
    }

    public String getSymbol()
    {
        return symbol;
    }

    public int getTargetIndex()
    {
        return targetIndex;
    }

    public int getSourceIndex()
    {
        return sourceIndex;
    }

    @Override
    public String toString()
    {
        return " offset=" + offset + " symbol=" + symbol + " file type=" + fileType
                + " target index=" + targetIndex;
    }

    /**
     * Opens the data file for the pointer's type on every call and reads the line that starts at
     * offset.
     */
    public String getSynsetText()
    {
        return WordNetLookup.readDataLineAt(BaseWord.typeFromCode(fileType), offset);
    }
}
