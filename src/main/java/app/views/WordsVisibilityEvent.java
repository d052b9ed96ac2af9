/*
 * Event telling TargetPanel whether to show the word progress panel; its public setter leaves the
 * flag changeable.
 */
package app.views;

public class WordsVisibilityEvent {

    private boolean visible;

    public WordsVisibilityEvent(boolean aVisible) {
        setVisible(aVisible);
    }

    public boolean getVisible() {
        return visible;
    }

    public final void setVisible(boolean aVisible) {
        visible = aVisible;
    }
}
