package utils;

import java.util.Random;

/**
 * Random numbers and choices from one generator shared by the whole program.
 */
public final class RandomUtils {

    private static final Random RANDOM = new Random();

    private RandomUtils() {
    }

    /**
     * Returns a random number from 0 up to, but not including, the bound.
     *
     * @param bound the number of possible values
     * @return a number in 0..bound-1, or 0 when the bound is 0 or less
     */
    public static int nextInt(int bound) {
        return bound > 0 ? RANDOM.nextInt(bound) : 0;
    }

    /**
     * Returns a random number greater than 0, e.g. for the id of a new item.
     *
     * @return a number in 1..Long.MAX_VALUE
     */
    public static long nextPositiveLong() {
        long result;
        do {
            result = RANDOM.nextLong() & Long.MAX_VALUE;
        } while (result == 0);
        return result;
    }

    /**
     * Returns one of the given entries, chosen at random.
     *
     * @param entries the entries to choose from
     * @return a random entry, or null when there are none
     */
    public static String getRandomEntry(String[] entries) {
        String result = null;
        if (entries != null && entries.length > 0) {
            result = entries[RANDOM.nextInt(entries.length)];
        }
        return result;
    }
}
