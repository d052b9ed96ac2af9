/*
 * An EventMarker implementation with no state or behaviour, usable as an empty marker.
 */
package app.events;

import app.events2.EventMarker;

public class EmptyEventMarker implements EventMarker {

}
