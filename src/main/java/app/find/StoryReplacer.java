/*
 * Adds a whole-story replacement, returning the number of replacements made, to the replace
 * settings.
 */
package app.find;

import app.story2.Story;

public interface StoryReplacer extends ReplaceSettings {
    public int replaceInStory(Story story);
}
