package app.events2;

/**
 * Has no members; published when events were added to or deleted from the events list, so the
 * story reloads it.
 */
public class EventsChanged implements EventMarker {
    public EventsChanged() {
        super();
    }
}
