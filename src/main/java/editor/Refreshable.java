/*
 * Declares a single refresh() hook for objects that can be asked to update.
 */
package editor;

public interface Refreshable {

    public void refresh();
}
