package app.events2;

/**
 * Has no members; it tags the event classes that are published on the EventBus.
 */
public interface EventMarker {
}
