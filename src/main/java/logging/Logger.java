package logging;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Writes the program's problem reports to a log file.
 * <p>
 * Each message is appended to the file named by {@link #setLogFileName(String)} as one entry
 * starting with the date and time and the level. Before a file name is set, and when the file
 * cannot be written, the entries go to the standard error stream.
 */
public final class Logger {

    /** The level of a message given without one: an error. */
    private static final int DEFAULT_LEVEL = 0;

    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static String logFileName;

    private Logger() {
    }

    /**
     * Sets the file that later messages are appended to.
     *
     * @param fileName the full name of the log file; null writes to the standard error stream
     */
    public static synchronized void setLogFileName(String fileName) {
        logFileName = fileName;
    }

    /**
     * Logs an error message.
     *
     * @param message the message
     */
    public static void logMessage(String message) {
        logMessage(message, DEFAULT_LEVEL);
    }

    /**
     * Logs a message at the given level.
     *
     * @param message the message
     * @param level 0 for an error, 1 for a warning, higher for information
     */
    public static synchronized void logMessage(String message, int level) {
        String entry = LocalDateTime.now().format(TIME_FORMAT) + " " + getLevelName(level) + " " + message;
        boolean written = false;
        if (logFileName != null) {
            try (PrintWriter out = new PrintWriter(new OutputStreamWriter(
                    new FileOutputStream(logFileName, true), StandardCharsets.UTF_8))) {
                out.println(entry);
                written = !out.checkError();
            } catch (IOException ex) {
                System.err.println("Cannot write to log file " + logFileName + ": " + ex);
            }
        }
        if (!written) {
            System.err.println(entry);
        }
    }

    private static String getLevelName(int level) {
        String result;
        if (level <= 0) {
            result = "ERROR";
        } else if (level == 1) {
            result = "WARNING";
        } else {
            result = "INFO";
        }
        return result;
    }
}
