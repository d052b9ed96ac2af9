/*
 * Gives access to a story document: its XML root and the elements for chapters, characters,
 * events, ideas, references, locations, overview, submissions and notes, plus front, back and
 * props roots. It also carries the file name, the text, a checksum setter, the change state, and
 * refresh and change notifications.
 */
package app.story2;

import java.util.List;

import org.w3c.dom.Element;

import app.storyline.model.StorylineItem;

public interface DocumentModel {

    List<StorylineItem> getSourceItems();

    Story getStory();

    Element getRoot();

    Element getChaptersElement();

    Element getCharactersElement();

    Element getEventsElement();

    Element getIdeasElement();

    Element getReferencesElement();

    Element getLocationsElement();

    Element getOverviewElement();

    Element getSubmissionsElement();

    Element getNotesElement();

    void setRoot(Element root);

    void refreshAll();

    void allChanged();

    boolean isChanged();

    void setCheckSum(long checkSum);

    void setFileName(String fileName);

    String getFileName();

    String getText();

    Element getFrontMatterRoot();

    Element getBackMatterRoot();

    Element getPropsRoot();

}
