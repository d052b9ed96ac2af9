/*
 * Appends one CSV row of JVM memory figures to memory_usage.csv in the working directory every ten
 * seconds, starting after a ten-second delay. startLogging schedules a java.util.Timer whose
 * background thread calls logMemoryUsage. That method writes the header row first when the file is
 * absent, then reopens the file in append mode for a single data row. I/O errors are reported
 * through Messages and caught, so they do not end the timer.
 */
package diagnostics;

import app.story.AppUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import message.Messages;

public class MemoryLogger {

    private static final String memoryFileName = "memory_usage.csv";

    public void startLogging() {
        // These values are in seconds; they are multiplied by 1000 below because
        // scheduleAtFixedRate takes milliseconds, so 10 becomes 10000 ms.
        final int repeatPeriodSeconds = 10;
        final int delaySeconds = 10;

        // Each call creates a new Timer and thread, so calling startLogging twice writes two rows
        // per period.
        Timer timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                logMemoryUsage();
            }
        }, delaySeconds * 1000, repeatPeriodSeconds * 1000);
    }

    private void writeHeader(File file) {
        FileWriter fw = null;
        try {
            // createNewFile returns false when the file already exists, and that case is reported
            // as an error. The header is written only when this call created the file.
            if (file.createNewFile()) {
                fw = new FileWriter(file);
                fw.write("Date and Time, Heap Max, Heap Size, Heap Free\n");
            } else {
                Messages.showError("Problem creating file " + memoryFileName);
            }
        } catch (IOException ex) {
            Messages.showError("Problem creating file " + memoryFileName + " " + ex);
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException ex) {
                    Messages.showError("Problem closing file " + memoryFileName + " " + ex);
                }
            }
        }
    }

    private void logMemoryUsage() {
        File file = new File(memoryFileName);
        if (!file.exists()) {
            writeHeader(file);
        }

        FileWriter fw = null;
        try {
            // Passing true opens the file in append mode, so earlier rows and the header are kept.
            fw = new FileWriter(file, true);
            // The columns are the date string and then the max, total and free memory from
            // AppUtils, matching the header order.
            fw.write(new Date() + "," + AppUtils.getMaxMemory() + "," + AppUtils.getTotalMemory() + "," + AppUtils.getFreeMemory() + "\n");
        } catch (IOException ex) {
            Messages.showError("Problem creating file " + memoryFileName + " " + ex);
        } finally {
            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException ex) {
                    Messages.showError("Problem closing file " + memoryFileName + " " + ex);
                }
            }
        }
    }
}
