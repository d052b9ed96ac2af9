/*
 * Declares the operations an export destination must support: the output file's lifecycle,
 * document-wide settings such as the overview, cover and styles, adding files and story items, and
 * reporting the extension it writes.
 */
package app.document;

import app.story2.Chapter;
import app.story2.CharacterItem;
import app.story2.EventItem;
import app.story2.IdeaItem;
import app.story2.LocationItem;
import app.story2.NoteItem;
import app.story2.StoryInfo;
import app.story2.Reference;
import app.story2.Scene2;
import app.story2.Submission;

import java.io.FileNotFoundException;

public interface ExportTarget
{


    /**
     * Declared to throw FileNotFoundException, so callers must handle an output that cannot be
     * opened.
     */
    void openOutput(String fileName) throws FileNotFoundException;


    void startDocument();


    void endDocument();


    void flushOutput();


    void finishExport();


    void setOverview(StoryInfo overview);


    boolean addFile(String fileName, Chapter chapter, boolean amPreamble);


    void addItem(CharacterItem character);


    void addChapters(NoteItem notes);


    void addSections(LocationItem location);


    void addNotes(IdeaItem notes);


    void addImages(EventItem event);


    void setContents(Submission submission);


    void setCover(Reference reference);


    void setStyles(Scene2 scene);


    String getExtension();

}
