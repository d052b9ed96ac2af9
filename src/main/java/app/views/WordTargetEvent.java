/*
 * Event carrying a new word target; WordProgressPanel treats zero as no target.
 */
package app.views;

public class WordTargetEvent {

    private long target;

    public WordTargetEvent(long aTarget) {
        setTarget(aTarget);
    }

    public long getTarget() {
        return target;
    }

    public final void setTarget(long aTarget) {
        target = aTarget;
    }
}
