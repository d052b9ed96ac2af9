package app.lifespan;

/**
 * Published when a date has been picked, carrying the key of the date and its value.
 */
public class DateChangedEvent {
    private String dateKey;
    private StoryDate storyDate;

    /**
     * The setters are final, so a subclass cannot change what the constructor stores. Both values
     * are kept as given, null included.
     */
    public DateChangedEvent(String dateKey, StoryDate storyDate) {
        setDateKey(dateKey);
        setStoryDate(storyDate);
    }

    public String getDateKey() {
        return dateKey;
    }

    /**
     * @param dateKey the dateKey to set
     */
    public final void setDateKey(String dateKey) {
        this.dateKey = dateKey;
    }

    /**
     * @return the storyDate
     */
    public StoryDate getStoryDate() {
        return storyDate;
    }

    /**
     * @param storyDate the storyDate to set
     */
    public final void setStoryDate(StoryDate storyDate) {
        this.storyDate = storyDate;
    }
}
