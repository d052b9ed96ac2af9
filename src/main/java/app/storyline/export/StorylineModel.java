/*
 * Loads storylines from a DocumentModel and exposes them together with separate counts for four
 * storyline kinds.
 */
package app.storyline.export;

import app.story2.DocumentModel;
import app.storyline.model.StorylineItem;

import java.util.List;

/** Represents a model containing storylines.*/
public interface StorylineModel {
    void setStoryData(DocumentModel storyData);

    List<StorylineItem> getStorylines();

    int getCharacterCount();

    int getLocationCount();

    int getItemCount();

    int getEventCount();
}
