package summary;

import app.events2.EventMarker;

/**
 * Indicates that a summary has changed.
 */
public class SummaryEvent implements EventMarker {
}
