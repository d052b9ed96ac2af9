package appearance;

/**
 * Posted on the EventBus when the editor's font size or line spacing has changed.
 */
public class AppearanceChangedEvent {
    public AppearanceChangedEvent() {

    }
}
