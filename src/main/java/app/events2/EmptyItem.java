/*
 * An EventMarker implementation with no state, built through an explicit no-argument constructor.
 */
package app.events2;

public class EmptyItem implements EventMarker {
    public EmptyItem() {
        super();
    }
}
