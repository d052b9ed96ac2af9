package app.storyline.event;

/**
 * Indicate to only show unconnected storylines or scenes
 *
 */
public class ShowUnconnectedItemsEvent {

}
