package app.lifespan;

/**
 * Published when the event being edited must be shown again from its element.
 */
public class EventReloadedEvent {
}
