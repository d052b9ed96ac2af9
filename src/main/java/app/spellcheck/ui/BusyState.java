/*
 * Immutable holder for a single busy flag, fixed when it is constructed.
 */
package app.spellcheck.ui;

public class BusyState
{ 
    private final boolean busy;
    
    public BusyState(boolean isBusy)
    {
        this.busy = isBusy;
    }
    
    public boolean isBusy()
    {
        return this.busy;
    }
}
