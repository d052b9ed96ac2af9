package targets;

/**
 * Posted on the EventBus each time a word has been typed; the status-bar progress panels read
 * the new count from {@link Words}.
 */
public class WordWrittenEvent {
    public WordWrittenEvent() {

    }
}
