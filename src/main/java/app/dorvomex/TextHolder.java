package app.dorvomex;

/**
 * This class is a holder for some text, for the purpose of using events to pass it between classes.
 *
 */
public class TextHolder {
    private String text = null;

    /**
     * Create a holder for the given text.
     * @param text
     */
    public TextHolder(String text) {
        setText(text);
    }

    /**
     * Return the text.
     * @return
     */
    protected String getText() {
        return text;
    }

    /**
     * Final, so the call in the constructor cannot reach a subclass override.
     */
    protected final void setText(final String text) {
        this.text = text;
    }
}
