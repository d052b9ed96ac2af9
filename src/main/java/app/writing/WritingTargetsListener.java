/*
 * Declares one no-argument callback, notifyChanged, for implementers.
 */
package app.writing;

public interface WritingTargetsListener {
 
    void notifyChanged();

}
