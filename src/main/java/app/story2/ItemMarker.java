package app.story2;

/**
 * Marker interface for story items.
 */
public interface ItemMarker {
	// Empty on purpose
}
