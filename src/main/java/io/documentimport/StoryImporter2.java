package io.documentimport;

import app.html.HtmlText;
import app.story2.BackMatter;
import app.story2.CharacterItem;
import app.story2.Chapter;
import app.story2.DocumentModel;
import app.story2.EventItem;
import app.story2.FrontMatterItem;
import app.story2.IdeaItem;
import app.story2.LocationItem;
import app.story2.NoteItem;
import app.story2.PropertyItem;
import app.story2.Scene2;
import app.story2.Story;
import app.tidy.text.TextTidier;
import app.settings2.Setting;
import app.events.ElementAttachedEvent;
import app.events.ElementRenamedEvent;

import java.util.List;
import java.util.StringTokenizer;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

/**
 * Takes imported sections and converts them into appropriate strings and items for storage
 * in the story model.
 */
public class StoryImporter2 {

    /* Working instance of the story store. */
    private final DocumentModel storyStore;
    private final TextTidier tidier = new TextTidier();


    /**
     * Creates an importer for the given story data.
     * 
     * @param storyData
     */
    public StoryImporter2(DocumentModel storyData) {
        storyStore = storyData;
    }

    /**
     * Return the Story entity.
     * 
     * @return 
     */
    private Story getStory() {
        return storyStore.getStory();
    }

    
    /**
     * Publishes the events for a newly added element.
     * 
     * @param addedItem 
     */
    public void publishElementAdded(Element addedItem) {
        EventBus.publish(new ElementAttachedEvent((Element)addedItem.getParentNode()));
        EventBus.publish(new ElementRenamedEvent(addedItem));
        EventBus.publish(new ElementAttachedEvent(addedItem));
    }
    
    
    /**
     * Refreshes the story store.
     */
    public void saveStory() {
        storyStore.refreshAll();
    }
    
    
    /**
     * Formats the text as html. This method is expecting a plain text string, not html.
     * 
     * @param aText
     * @return 
     */
    public String formatAsHtml(String aText) {
        String text = normalizeNewlines(aText);
        
        text = text.replace(Character.toString('\t'), htmlTabSpaces());
        text = text.replace("\n", "<BR>");

        text = "<font face='" + getFontName() + "' size=" + getFontSize() + ">"

            + text

        + "</font>";
        return text;
    }    

    
    /**
     * Get the font for controls from Setting.
     * 
     * @return 
     */
    private String getFontName() {
        return Setting.SCREEN_FONT_CONTROL_TEXT_NAME.getString();
    }

    
    /**
     * Gets the font point size for controls from Setting.
     * @return 
     */
    private int getFontSize() {
        return Setting.EVENT_SUMMARY_POINT_SIZE.getInteger();
    }

    
    /**
     * Replace all the new line characters, or combinations of, with plain newline.
     * 
     * @param aText
     * @return 
     */
    private static String normalizeNewlines(String aText) {
        String text = aText.replace(Character.toString('\f'), "");  //form feed
        text = text.replace((char)0xff, '\n');
        
        text = text.replace('\u000B', '\n');    //vertical tab

        text = text.replace(Character.toString('\r') + Character.toString('\n'), "\n");
        text = text.replace('\r', '\n');
        return text;
    }

    
    /**
     * Normalises line endings and replaces tabs with spaces.
     * @param aText
     * @return 
     */
    public static String normalizeText(String aText) {
        String text = normalizeNewlines(aText);
        text = text.replace("\t", tabSpaces());
        text = text.replace("\n\r", "\n");
        text = text.replace('\r', '\n');
        
        return text;
    }

    
    
    /**
     * Returns the 'n' spaces required for a tab. 
     * @return 
     */
    private static String tabSpaces() {
        String result = "";
        int spaces = Setting.DEFAULT_TAB_WIDTH.getInteger();
        for (int i = 0; i < spaces; i++) {
            result += " ";
        }
        return result;
    }

    
    /**
     * Returns the 'n' non-breaking spaces for a tab (the HTML version of the plain spaces tabs). 
     * 
     * @return 
     */
    private String htmlTabSpaces() {
        String result = "";
        int spaces = Setting.DEFAULT_TAB_WIDTH.getInteger();
        for (int i = 0; i < spaces; i++) {
            result += "&nbsp;";
        }
        return result;
    }


    
    /**
     * Remove any blank text sections.
     * 
     * @param sections 
     */
    public void removeEmptySections(List<StorySection> sections) {
        for (int i = sections.size(); i > 0; i--) {
            StorySection section = sections.get(i - 1);
            if (!hasText(section)) {
                sections.remove(i-1);
            }
        }
    }

    /**
     * Normalises line endings, replaces tabs with spaces and returns the trimmed result.
     * 
     * @param aTitle
     * @return 
     */
    public String normalizeTitle(String aTitle) {
        String text = normalizeNewlines(aTitle);
        text = text.replace("\t", tabSpaces());
        text = text.replace("\n\r", "\n");
        text = text.replace('\r', '\n');
        return text.trim();
    }
    
    
    /**
     * True if the incoming section is not blank.
     * 
     * @param section
     * @return 
     */
    boolean hasText(StorySection section) {
        boolean result = true;
        String text = HtmlText.stripFormatTags(section.getText()).trim(); 
        if (text.length() == 0) {
            result = false;
        }
        return result;
    }
    

    // ==================== Import methods.
    
    
    /**
     * Import a chapter into the story store.
     * 
     * @param section
     * @return 
     */
    public boolean importChapter(StorySection section) {
        boolean result = false;
        if (section != null) {
            Chapter chapter = getStory().addNewChapter();
            chapter.setTitle(SectionClassifier.stripPrefix(section.getTitle()));
            chapter.setDescription(normalizeText(section.getText()));
            if (Setting.IMPORT_USE_TIDY_TEXT.getBoolean()) {
                tidier.setText(chapter.getDescription());
                tidier.applySettings();
                chapter.setDescription(tidier.getText());
            }
            getStory().addChapter(chapter);
            publishElementAdded(chapter.getElement());
            result = true;
        }
        return result;
    }
    
    
    /**
     * Import a Front Matter element into the story store.
     * 
     * @param section
     * @return 
     */
    public boolean importFrontMatter(StorySection section) {
        boolean result = false;
        if (section != null) {
            FrontMatterItem item = getStory().addNewFrontMatter();
            item.setTitle(SectionClassifier.stripPrefix(section.getTitle()));
            item.setDescription(normalizeText(section.getText()));
            if (Setting.IMPORT_USE_TIDY_TEXT.getBoolean()) {
                tidier.setText(item.getDescription());
                tidier.applySettings();
                item.setDescription(tidier.getText());
            }
            getStory().addFrontMatter(item);
            publishElementAdded(item.getElement());
            result = true;
        }
        return result;
    }
    
    
    /**
     * Import a character into the story store.
     * 
     * @param section
     * 
     * @return 
     */
    public boolean importCharacter(StorySection section) {
        boolean result = false;
        if (section != null) {
            CharacterItem item = getStory().addNewCharacter();
            
            String firstName = "";
            String cTitle = "";
            String lastName = "";
            String middleName = "";
            int count = 0;
            
            String title = SectionClassifier.stripPrefix(section.getTitle()).trim();
            String text = normalizeText(title);
            
            if (text.toLowerCase().startsWith("mrs")) {
                cTitle = "Mrs";
            } else if (text.toLowerCase().startsWith("mr")) {
                cTitle = "Mr";
            } else if (text.toLowerCase().startsWith("ms")) {
                cTitle = "Ms";
            } else if (text.toLowerCase().startsWith("miss")) {
                cTitle = "Miss";
            } else if (text.toLowerCase().startsWith("dr")) {
                cTitle = "Dr";
            }
            
            text = text.substring(cTitle.length()).trim();
            StringTokenizer strtok = new StringTokenizer(text);
            while (strtok.hasMoreTokens()) {
                text = strtok.nextToken();
                if (count == 0) {
                    firstName = text;
                } else if (count == 1) {
                    if (strtok.hasMoreTokens()) {
                        // middle name it is.
                        middleName = text;
                    } else {
                        lastName = text;
                    }
                } else {
                    lastName = text;
                }

                count++;
                if (count >= 3) {
                    break;
                }
            }
            
            
            item.setTitle(cTitle);
            item.setFirstName(firstName);
            
            // when importing, always use the first name as nick name.
            item.setUsualName(firstName);
            item.setMiddleName(middleName);
            item.setLastName(lastName);
            item.setDescription(normalizeText(section.getText()));
            if (Setting.IMPORT_USE_TIDY_TEXT.getBoolean()) {
                tidier.setText(item.getDescription());
                tidier.applySettings();
                item.setDescription(tidier.getText());
            }
            getStory().addCharacter(item);

            publishElementAdded(item.getElement());
            result = true;
        }
        return result;
    }
    
    
    /**
     * Import a Back Matter element into the story store.
     * 
     * @param section
     * @return 
     */
    public boolean importBackMatter(StorySection section) {
        boolean result = false;
        if (section != null) {
            BackMatter item = getStory().addNewBackMatter();
            item.setTitle(SectionClassifier.stripPrefix(section.getTitle()));
            item.setDescription(normalizeText(section.getText()));
            if (Setting.IMPORT_USE_TIDY_TEXT.getBoolean()) {
                tidier.setText(item.getDescription());
                tidier.applySettings();
                item.setDescription(tidier.getText());
            }
            getStory().addBackMatter(item);
            publishElementAdded(item.getElement());
            result = true;
        }
        return result;
    }
    
    
    /**
     * Import an event into the story store.
     * 
     * @param section
     * @return 
     */
    public boolean importEvent(StorySection section) {
        boolean result = false;
        if (section != null) {
            EventItem item = getStory().addNewEvent();
            item.setTitle(SectionClassifier.stripPrefix(section.getTitle()));
            item.setDescription(normalizeText(section.getText()));
            if (Setting.IMPORT_USE_TIDY_TEXT.getBoolean()) {
                tidier.setText(item.getDescription());
                tidier.applySettings();
                item.setDescription(tidier.getText());
            }
            getStory().addEvent(item);
            publishElementAdded(item.getElement());
            result = true;
        }
        return result;
    }
    
    
    /**
     * Import a location into the story store.
     * 
     * @param section
     * @return 
     */
    public boolean importLocation(StorySection section) {
        boolean result = false;
        if (section != null) {
            LocationItem item = getStory().addNewLocation();
            item.setTitle(SectionClassifier.stripPrefix(section.getTitle()));
            item.setDescription(normalizeText(section.getText()));
            if (Setting.IMPORT_USE_TIDY_TEXT.getBoolean()) {
                tidier.setText(item.getDescription());
                tidier.applySettings();
                item.setDescription(tidier.getText());
            }
            getStory().addLocation(item);
            publishElementAdded(item.getElement());
            result = true;
        }
        return result;
    }
    
    
    /**
     * Import an idea into the story store.
     * 
     * @param section
     * @return 
     */
    public boolean importIdea(StorySection section) {
        boolean result = false;
        if (section != null) {
            IdeaItem item = getStory().addNewIdea();
            item.setTitle(SectionClassifier.stripPrefix(section.getTitle()));
            item.setDescription(normalizeText(section.getText()));
            if (Setting.IMPORT_USE_TIDY_TEXT.getBoolean()) {
                tidier.setText(item.getDescription());
                tidier.applySettings();
                item.setDescription(tidier.getText());
            }
            getStory().addIdea(item);
            publishElementAdded(item.getElement());
            result = true;
        }
        return result;
    }
    
    
    /**
     * Import a note into the story store.
     * 
     * @param section
     * @return 
     */
    public boolean importNote(StorySection section) {
        boolean result = false;
        if (section != null) {
            NoteItem item = getStory().addNewNote();
            item.setTitle(section.getTitle());
            item.setDescription(SectionClassifier.stripPrefix(normalizeText(section.getText())));
            if (Setting.IMPORT_USE_TIDY_TEXT.getBoolean()) {
                tidier.setText(item.getDescription());
                tidier.applySettings();
                item.setDescription(tidier.getText());
            }
            getStory().addNote(item);
            publishElementAdded(item.getElement());
            result = true;
        }
        return result;
    }
    
    
    /**
     * Import a prop element into the story store.
     * 
     * @param section
     * @return 
     */
    public boolean importProp(StorySection section) {
        boolean result = false;
        if (section != null) {
            PropertyItem item = getStory().addNewProp();
            item.setTitle(section.getTitle());
            item.setDescription(SectionClassifier.stripPrefix(normalizeText(section.getText())));
            if (Setting.IMPORT_USE_TIDY_TEXT.getBoolean()) {
                tidier.setText(item.getDescription());
                tidier.applySettings();
                item.setDescription(tidier.getText());
            }
            getStory().addProp(item);
            publishElementAdded(item.getElement());
            result = true;
        }
        return result;
    }
    
    
    /**
     * Import a scene element into the story store.
     * 
     * @param section
     * @param chapter
     * @return 
     */
    public boolean importScene(StorySection section, Chapter chapter) {
        boolean result = false;
        if (chapter != null && section != null) {
            Scene2 scene = getStory().addScene(chapter);
            scene.setTitle(SectionClassifier.stripPrefix(SectionClassifier.stripPrefix(section.getTitle())));
            scene.setDescription(normalizeText(section.getText()));
            if (Setting.IMPORT_USE_TIDY_TEXT.getBoolean()) {
                tidier.setText(scene.getDescription());
                tidier.applySettings();
                scene.setDescription(tidier.getText());
            }
            
            publishElementAdded(scene.getElement());
            result = true;
        }
        return result;
    }


    /**
     * Returns a Chapter appropriate for the import.
     * 
     * @param title
     * @return 
     */
    public Chapter getOrCreateChapter(String title) {
        Chapter chapter;
        if (getStory().getChapterList().isEmpty()) {
            chapter = getStory().addNewChapter();
            chapter.setTitle("Chapter for " + title);
            chapter.setDescription("This was created as a place holder.\nPlease change the title and this text.");
            getStory().addChapter(chapter);
            EventBus.publish(new ElementAttachedEvent((Element)chapter.getElement().getParentNode()));
            Messages.showInformation("Added scene to blank chapter.");
        } else if (getStory().getChapterList().size() == 1) {
            // use the only one we got
            chapter = getStory().getChapterAt(0);
        } else {
            // use the last chapter.
            chapter = getStory().getChapterAt(getStory().getChapterCount()-1);
        }
        return chapter;
    }

}
