/*
 * Marker event with no data; its type alone identifies it to subscribers.
 */
package app.tree.state;

import app.events2.EventMarker;

public class ExpandEvent implements EventMarker {

}
