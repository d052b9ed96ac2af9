/*
 * Empty event posted on the event bus to reset the word count to zero.
 */
package app.views;

public class ClearCountEvent {
    public ClearCountEvent(){

    }
}
