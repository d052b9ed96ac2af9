package app.scene;

import app.events2.EventMarker;

/**
 * Indicates that the way scenes are displayed has changed.
 */
public class ScenesChangedEvent implements EventMarker {
}
