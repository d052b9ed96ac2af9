/*
 * Marker event with no data; NewNoteAction publishes it when triggered.
 */
package app.tree.events;

import app.events2.EventMarker;

public class NewNoteEvent implements EventMarker {

}
