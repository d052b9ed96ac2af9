package app.storyline.event;

/**
 * Indicate to show all storyline and scene items.
 *
 */
public class ShowAllItemsEvent {

}
