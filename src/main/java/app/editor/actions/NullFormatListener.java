package app.editor.actions;

import app.events2.EventMarker;

/**
 * This class does nothing.
 */
public class NullFormatListener implements EventMarker {

}
