package completion;

import app.events2.EventMarker;

/**
 * Event that indicates that the completion percentage has been changed.
 */
public class CompletionChangedEvent implements EventMarker {

}
