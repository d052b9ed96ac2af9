package app.lifespan;

/**
 * Something that holds a story date.
 */
public interface DateHolder {

    /**
     * The two methods read and replace the same held date.
     */
    StoryDate getStoryDate();

    void setStoryDate(StoryDate aStoryDate);

}
