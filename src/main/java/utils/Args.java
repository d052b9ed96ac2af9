package utils;

/**
 * Checks of method arguments. Each check throws an {@link IllegalArgumentException} with the
 * given message when the argument is not acceptable.
 */
public final class Args {

    private Args() {
    }

    /**
     * Checks that an argument is not null.
     *
     * @param argument the argument
     * @throws IllegalArgumentException if the argument is null
     */
    public static void checkForNull(Object argument) {
        checkForNull(argument, "Argument is null");
    }

    /**
     * Checks that an argument is not null.
     *
     * @param argument the argument
     * @param message the message of the exception
     * @throws IllegalArgumentException if the argument is null
     */
    public static void checkForNull(Object argument, String message) {
        if (argument == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Checks a condition on the arguments.
     *
     * @param condition the condition that must hold
     * @param message the message of the exception
     * @throws IllegalArgumentException if the condition is false
     */
    public static void checkArgument(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Checks that an argument is not null.
     *
     * @param argument the argument
     * @param message the message of the exception
     * @throws IllegalArgumentException if the argument is null
     */
    public static void checkArgument(Object argument, String message) {
        checkForNull(argument, message);
    }

    /**
     * Checks that a number is not negative (0 is accepted).
     *
     * @param value the number
     * @param message the message of the exception
     * @throws IllegalArgumentException if the number is below 0
     */
    public static void checkForPositive(long value, String message) {
        if (value < 0) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Checks that a number lies in a range.
     *
     * @param value the number
     * @param min the lowest allowed value
     * @param max the highest allowed value
     * @throws IllegalArgumentException if the number lies outside min..max
     */
    public static void checkInRange(int value, int min, int max) {
        checkInRange(value, min, max, "Value " + value + " is outside the range " + min + " to " + max);
    }

    /**
     * Checks that a number lies in a range.
     *
     * @param value the number
     * @param min the lowest allowed value
     * @param max the highest allowed value
     * @param message the message of the exception
     * @throws IllegalArgumentException if the number lies outside min..max
     */
    public static void checkInRange(int value, int min, int max, String message) {
        if (!isInRange(value, min, max)) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Tells whether a number lies in a range.
     *
     * @param value the number
     * @param min the lowest allowed value
     * @param max the highest allowed value
     * @return true if min &lt;= value &lt;= max
     */
    public static boolean isInRange(int value, int min, int max) {
        return value >= min && value <= max;
    }
}
