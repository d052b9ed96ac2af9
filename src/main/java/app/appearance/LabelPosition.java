package app.appearance;

/**
 * Enum that defines label position values.
 */
public enum LabelPosition
{
    /**
     * Each value equals its declaration position, 0 to 4. LabelPositionComboBox and the stored
     * tree settings use the value directly as a combo index.
     */
    Hide(0, "Hide"), Above(1, "Above Title"), Left(2, "Left of Title"), Right(3,
        "Right of Title"), Below(4, "Below Title");

    /**
     * Get position for specified value.
     */
    public static LabelPosition fromValue(int targetValue)
    {
        LabelPosition result = Hide;

        for (LabelPosition value : LabelPosition.values())
        {
            if (value.getValue() == targetValue)
            {
                result = value;
                break;
            }
        }

        return result;
    }

    private int value;

    private String text;

    LabelPosition(int value, String text)
    {
        setValue(value);
        setText(text);
    }

    /**
     * Gets the text.
     * 
     * @return the text
     */
    public String getText()
    {
        return text;
    }

    /**
     * Gets the value.
     * 
     * @return the value
     */
    public int getValue()
    {
        return value;
    }

    /**
     * Sets the text.
     * 
     * @param text the text to set
     */
    protected void setText(String text)
    {
        this.text = text;
    }

    /**
     * Sets the value.
     * 
     * @param value the value to set
     */
    protected void setValue(int value)
    {
        this.value = value;
    }
}
