/*
 * Tracks one count of words written and one count of writing minutes, and appends them as
 * timestamped comma-separated rows to a results file in the working directory. The constructor
 * creates the file with a header row only when feature 8 is enabled and the file is absent.
 * Callers normally use record, which sets both values and then appends one row. Values passed to
 * the setters persist in the fields until the next set, so appendRecord alone repeats the last
 * values with a fresh timestamp. I/O failures are shown as error messages and never thrown.
 */
package app.writing;

import app.config.features.ProductInfo;

import file.FileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import message.Messages;

public final class CsvResultsLog implements ResultsLog {

    /**
     * Hold the values from the most recent setter calls; appendRecord writes whatever is here,
     * both 0 until first set.
     */
    private long wordsWritten = 0;
    private long writingTime = 0;

    public CsvResultsLog() {
        if (ProductInfo.isFeature8Enabled() && !fileExists()) {
            createFile();
        }
    }

    @Override
    public String getFilePath() {
        // Relative path, so the file lands in the process's current working directory.
        return "./target_results.csv";
    }

    @Override
    public boolean fileExists() {
        return FileUtils.exists(getFilePath());
    }

    @Override
    public void createFile() {
        File file = new File(getFilePath());
        if (!file.exists()) {
            FileWriter fw = null;
            try {
                // createNewFile returns false if the file appeared after the exists check, which
                // is reported instead of overwriting it.
                if (file.createNewFile()) {
                    fw = new FileWriter(file);
                    // Column order here matches the order appendRecord writes each row.
                    fw.write("Date and Time (YYYY-MM-DD HH:MM:SS), Words Written, Writing Time(minutes)\n");
                } else {
                    Messages.showError("File " + getFilePath() + " already exists");
                }
            } catch (IOException ex) {
                Messages.showError("Problem creating file " + getFilePath() + "\n" + ex);
            } finally {
                // Closing in finally releases the writer even when the header write throws.
                try {
                    if (fw != null) {
                        fw.close();
                    }
                } catch (IOException ex) {
                    Messages.showError("Problem closing file " + getFilePath() + "\n" + ex);
                }
            }
        }
    }

    @Override
    public String timestamp() {
        // Format specifiers:
        // tF YYYY-MM-DD
        // tT HH:MM:SS
        Calendar c = new GregorianCalendar();
        c.setTime(new Date());
        // Both specifiers read the same calendar in the default time zone, giving a local date, a
        // space, then the time, such as YYYY-MM-DD HH:MM:SS.
        return String.format("%1tF %2tT", c, c).trim();
    }

    @Override
    public long getWordsWritten() {
        return wordsWritten;
    }

    @Override
    public long getWritingTime() {
        return writingTime;
    }

    @Override
    public void setWordsWritten(long wordsWritten) {
        // Negative counts are clamped rather than rejected, so -5 is stored as 0.
        this.wordsWritten = wordsWritten >= 0 ? wordsWritten : 0;
    }

    @Override
    public void setWritingTime(long writingTime) {
        // Unlike the word count, a negative time is rejected with an exception and the stored time
        // is left unchanged.
        if (writingTime < 0) {
            throw new IllegalArgumentException("Writing time in minutes cannot be negative");
        }
        this.writingTime = writingTime;
    }

    @Override
    public void appendRecord() {
        FileWriter fw = null;
        try {
            // The true flag opens in append mode; a missing file is created here, without the
            // header row.
            fw = new FileWriter(getFilePath(), true);
            fw.write(timestamp() + ","
                    + getWordsWritten() + ","
                    + getWritingTime() + "\n");
        } catch (IOException ex) {
            // The error is only displayed, so the row for this call is lost.
            Messages.showError("Problem creating file " + getFilePath() + " " + ex);
        } finally {
            try {
                if (fw != null) {
                    fw.close();
                }
            } catch (IOException ex) {
                Messages.showError("Problem closing file " + getFilePath() + " " + ex);
            }
        }
    }

    @Override
    public void record(long wordsWritten, long timeInMinutes) {
        // Words are set before time, so a negative time throws at the next line after the word
        // count has already changed, and no row is appended.
        setWordsWritten(wordsWritten);
        setWritingTime(timeInMinutes);
        appendRecord();
    }
}
