/*
 * Empty event that makes TimeProgressPanel stop and zero its timer.
 */
package app.views;

public class TimerResetEvent {
    public TimerResetEvent(){
        
    }
}
