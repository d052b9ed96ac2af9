package app.writing;

/**
 * Stores one session's words written and minutes spent; record() sets both and appends a row.
 */
public interface ResultsLog {
    
    String getFilePath();
    
    boolean fileExists();
    
    void createFile();
    
    String timestamp();

    long getWordsWritten();
    
    long getWritingTime();
    
    void setWordsWritten(long wordsWritten);
    
    void setWritingTime(long writingTime);
    
    void appendRecord();

    /**
     * Sets the number of words written and the time writing, and appends a 
     * timestamped record to the results log file.
     */
    void record(long wordsWritten, long timeInMinutes);

}
