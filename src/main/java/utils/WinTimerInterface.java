package utils;

/**
 * A stop watch: the elapsed values are totals of the time it has been running since the last
 * reset, e.g. 3909 seconds give 1 hour, 65 minutes and 3909 seconds.
 */
public interface WinTimerInterface {

    /**
     * Starts timing; does nothing when it is already running.
     */
    void start();

    /**
     * Stops timing and keeps the time elapsed so far.
     */
    void stop();

    /**
     * Sets the elapsed time back to zero; a running timer keeps running.
     */
    void reset();

    long getElapsedHours();

    long getElapsedMinutes();

    long getElapsedSeconds();
}
