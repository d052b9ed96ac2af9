package app.storyline.event;

/**
 * Indicate to repaint or maybe reconstruct (if scenes or storylines change)
 *
 */
public class RefreshStorylinesEvent {

}
