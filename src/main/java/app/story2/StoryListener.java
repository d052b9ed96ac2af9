package app.story2;

import app.events2.EventMarker;

/**
 * Marker class to indicate that this instance is interested in Story
 * events
 */
public class StoryListener implements EventMarker
{

}
