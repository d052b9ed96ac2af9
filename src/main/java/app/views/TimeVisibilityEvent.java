/*
 * Event telling TargetPanel whether to show the time progress panel; its public setter leaves the
 * flag changeable.
 */
package app.views;

public class TimeVisibilityEvent {

    private boolean visible;

    public TimeVisibilityEvent(boolean aVisible) {
        setVisible(aVisible);
    }

    public boolean getVisible() {
        return visible;
    }

    public final void setVisible(boolean aVisible) {
        visible = aVisible;
    }
}
