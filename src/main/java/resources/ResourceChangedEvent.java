package resources;

import app.events2.EventMarker;

/**
 * Indicates that a resource shown for an element (e.g. a character's icon) has changed.
 */
public class ResourceChangedEvent implements EventMarker {
}
