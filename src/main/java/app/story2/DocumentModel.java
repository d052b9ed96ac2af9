package app.story2;

import java.util.List;

import org.w3c.dom.Element;

import app.storyline.model.StorylineItem;

/**
 * Exposes the document root, the named section roots, change state and the backing file name.
 */
public interface DocumentModel {

    List<StorylineItem> getSourceItems();

    Project getCurrentList();

    Element getRoot();

    Element getStoryRoot();

    Element getEventsRoot();

    Element getFrontMatterRoot();

    Element getBackMatterRoot();

    Element getChaptersRoot();

    Element getScenesRoot();

    Element getStorylinesRoot();

    Element getNotesRoot();

    Element getTimelineRoot();

    void setRoot(Element root);

    void refreshAll();

    void allChanged();

    boolean isChanged();

    void selectById(long id);

    void setFileName(String fileName);

    String getFileName();

    String getText();

    Element getCharactersRoot();

    Element getIdeasRoot();

    Element getLocationsRoot();

}
