package spelling;

import app.events2.EventMarker;

/**
 * Used to indicate dictionary was changed.
 *
 */
public class DictionaryChangedEvent implements EventMarker {
}
