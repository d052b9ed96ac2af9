/*
 * Event carrying a new time target as hours and minutes; TimeProgressPanel applies the hours and
 * then the minutes. The private setters fix both values at construction.
 */
package app.views;

public class TimeTargetEvent {

    private int hours;
    private int minutes;

    public TimeTargetEvent(int aHours, int aMinutes) {
        setHours(aHours);
        setMinutes(aMinutes);
    }

    public int getHours() {
        return hours;
    }

    private void setHours(int aHours) {
        hours = aHours;
    }

    public int getMinutes() {
        return minutes;
    }

    private void setMinutes(int aMinutes) {
        minutes = aMinutes;
    }
}
