package app.storyline.event;

/**
 * Show only items which are connected.
 *
 */
public class ShowConnectedItemsEvent {

}
