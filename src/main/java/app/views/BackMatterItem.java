package app.views;

/**
 * Posted on the EventBus; ProgressPanel shows the message, or clears the status when it is
 * empty.
 */
public class BackMatterItem {

    private final String message;

    /**
     * A status event with no message, which clears the status shown.
     */
    public BackMatterItem() {
        this("");
    }

    public BackMatterItem(String aMessage) {
        message = aMessage == null ? "" : aMessage;
    }

    public String getMessage() {
        return message;
    }
}
