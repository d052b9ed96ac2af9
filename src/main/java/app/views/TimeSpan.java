/*
 * Holds a pair of hours and minutes. The setters are private and called only from the constructor,
 * so the values are fixed after creation and are kept without any range check.
 */
package app.views;

public class TimeSpan {

    private int hours;
    private int minutes;

    public TimeSpan(int someHours, int someMinutes) {
        setHours(someHours);
        setMinutes(someMinutes);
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
