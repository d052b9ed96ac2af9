/*
 * Wraps a find result and, as a side effect of construction, publishes an ElementAttachedEvent for
 * its element when that element has a parent node.
 */
package app.events;

import app.find.FindResult;

import utils.Args;

public class FoundElementHolder {
    private final FindResult found;
    public FoundElementHolder(FindResult found) {
        Args.checkArgument(found, "Element is null");

        this.found = found;
        ElementPublisher.publishAttached(found.getElement());
    }

    public FindResult getFound() {
        return found;
    }
}
