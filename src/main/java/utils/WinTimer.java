/*
 * Totals the time between start and stop calls, adding any open span when read; the mutators and
 * the millisecond reader are synchronized so both fields change together.
 */
package utils;

/**
 * Stop watch on the system clock.
 */
public class WinTimer implements WinTimerInterface {

    private static final long MILLIS_PER_SECOND = 1000L;

    /** Time gathered before the current run. */
    private long elapsedMillis = 0;
    /** Start of the current run, or -1 when stopped. */
    private long startMillis = -1;

    public WinTimer() {
    }

    @Override
    public synchronized void start() {
        if (startMillis < 0) {
            startMillis = System.currentTimeMillis();
        }
    }

    @Override
    public synchronized void stop() {
        if (startMillis >= 0) {
            // Folds the open span into the total, so a later start opens a fresh span instead of
            // counting this one again.
            elapsedMillis += System.currentTimeMillis() - startMillis;
            startMillis = -1;
        }
    }

    @Override
    public synchronized void reset() {
        elapsedMillis = 0;
        // A running timer restarts its span from now, else the time before the reset would still
        // be counted.
        if (startMillis >= 0) {
            startMillis = System.currentTimeMillis();
        }
    }

    private synchronized long getElapsedMillis() {
        long result = elapsedMillis;
        if (startMillis >= 0) {
            result += System.currentTimeMillis() - startMillis;
        }
        return result;
    }

    @Override
    public long getElapsedHours() {
        // Each step divides with truncation, e.g. 3909 s gives 65 min and then 1 h.
        return getElapsedMinutes() / 60;
    }

    @Override
    public long getElapsedMinutes() {
        return getElapsedSeconds() / 60;
    }

    @Override
    public long getElapsedSeconds() {
        return getElapsedMillis() / MILLIS_PER_SECOND;
    }
}
