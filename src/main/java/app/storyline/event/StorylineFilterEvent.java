package app.storyline.event;

/**
 * Indicate that the filter text has changed.
 *
 */
public class StorylineFilterEvent {

}
