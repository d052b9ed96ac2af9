package app.lookup;

public class VerbFrame
{
    private final int wordNumber;
    private final int frameNumber;

    /**
     * The word number is hex and the frame number decimal, as in WordNet's data files. A
     * malformed string throws NumberFormatException out of the constructor.
     */
    public VerbFrame(final String _frameNumber, final String _wordNumber)
    {
        wordNumber = Integer.parseInt(_wordNumber, 16);
        frameNumber = Integer.parseInt(_frameNumber);
    }

    @Override
    public String toString()
    {
        String description = "Verb Frame\n";

        description = description + "Frame Number=" + frameNumber + "\n";
        description = description + "Word Number=" + wordNumber + "\n";

        return description + "\n";
    }
}
