/*
 * Runs one configured search and replacement over every part of a Story and returns how many
 * replacements were made. Each field goes through the inherited TextReplacer state: its text is
 * loaded with setText, the matches are counted, and getText then gives the text to store back.
 * Plain fields use countMatches, while descriptions and other rich text are loaded into a
 * throwaway EditorPanel and changed there. After any change to an element, an ElementRemovedEvent
 * for it is published on the EventBus.
 */
package app.find;

import java.util.List;

import org.bushe.swing.event.EventBus;
import org.openide.util.Exceptions;
import org.w3c.dom.Element;

import app.events.ElementRemovedEvent;
import app.relationships.Relationship;
import app.story2.Chapter;
import app.story2.CharacterItem;
import app.story2.EventItem;
import app.story2.ItemSet;
import app.story2.Participant;
import app.story2.ParticipantSet;
import app.story2.Reference;
import app.story2.ReferenceSet;
import app.story2.Scene2;
import app.story2.Story;
import app.story2.StoryInfo;
import app.story2.StoryItem;
import app.story2.Submission;
import app.story2.SubmissionSet;
import app.xml.NodeName;
import character.CharacterSet;
import editor.EditorPanel;
import editor.TextEditorComponent;
import xmlutils.XmlUtils;

public class Replacer extends TextReplacer implements StoryReplacer {

    public Replacer() {
        this("", "", false, false);
    }

    public Replacer(String target, String replacement) {
        this(target, replacement, false, false);
    }

    /**
     * The four settings are applied through their setters, and the search location starts at 0.
     */
    public Replacer(String target, String replacement, boolean matchCase, boolean matchWholeWords) {
        setTarget(target);
        setReplacement(replacement);
        setMatchCase(matchCase);
        setMatchWholeWords(matchWholeWords);
        setLocation(0);
    }

    @Override
    public int replaceInStory(Story story) {
        int count = 0;
        count += replaceInTitles(story);
        count += replaceInTags(story);
        count += replaceInTextItems(story); 
        count += replaceInRelatedItems(story);
        count += replaceInNotes(story);
        count += replaceInItemList(story.getBackMatterStore());
        count += replaceInEvents(story);
        count += replaceInChapters(story);
        count += replaceInCharacters(story);
        count += replaceInSubmissions(story);
        count += replaceInReferences(story);
        count += replaceInOverview(story);
        return count;
    }
    
    protected int replaceInOverview(Story story) {
        int result = 0;
        StoryInfo overview = story.getOverview();
        // The overview's title, description and author are edited on its element; one event is
        // published if any of the three changed.
        int changes = replaceInTitle(overview.getElement());
        changes += replaceInDescription(overview.getElement());
        changes += replaceInNode(overview.getElement(), NodeName.author.getNodeName());
        if (changes > 0) {
            result += changes;
            EventBus.publish(new ElementRemovedEvent(overview.getElement()));   
        }
        return result;
    }

    protected int replaceInEvents(Story story) {
        int count = 0;
        ItemSet items = story.getEventStore();
        // replaceInItemList handles event titles and descriptions and publishes its own event per
        // changed item; the loop below handles only participant names, so one event can be
        // notified twice.
        count += replaceInItemList(items);
        for (int i = 0; i < items.size(); i++) {
            boolean refresh = false;
            EventItem event = (EventItem) items.getItem(i);
            ParticipantSet participants = event.getParticipants();
            for (int j = 0; j < participants.size(); j++) {
                Participant participant = (Participant) participants.getItem(j);
                int total = countReplacements(participant.getName());
                if (total > 0) {
                    count += total;
                    refresh = true;
                    // getText() now holds the participant name after replacement.
                    participant.setName(getText());
                }
            }
            if (refresh) {
                EventBus.publish(new ElementRemovedEvent(event.getElement()));
            }
        }
        return count;
    }

    protected int replaceInChapters(Story story) {
        int count = 0;
        ItemSet items = story.getChapterStore();
        for (int i = 0; i < items.size(); i++) {
            Chapter chapter = (Chapter) items.getItem(i);
            // Each chapter and then each of its scenes is edited through replaceInElement and
            // notified separately.
            int changes = replaceInElement(chapter.getElement());
            if (changes > 0) {
                count += changes;
                EventBus.publish(new ElementRemovedEvent(chapter.getElement()));
            }
            for (int j = 0; j < chapter.getSceneCount(); j++) {
                Scene2 scene = chapter.getScene(j);
                changes = replaceInElement(scene.getElement());
                if (changes > 0) {
                    count += changes;
                    EventBus.publish(new ElementRemovedEvent(scene.getElement()));
                }
            }
        }
        return count;
    }

    private int replaceInElement(Element element) {
        int result = 0;
        result += replaceInTitle(element);
        result += replaceInDescription(element);
        // The summary child is obtained through createElementIfMissing, and its description is
        // processed like the element's own.
        Element summary = XmlUtils.createElementIfMissing(element, NodeName.summary.getNodeName());
        result += replaceInDescription(summary);
        return result;
    }

    protected int replaceInCharacters(Story story) {
        int count = 0;
        CharacterSet items = story.getCharacterStore();
        for (int i = 0; i < items.size(); i++) {
            CharacterItem character = (CharacterItem) items.getItem(i);
            boolean refresh = false;
            // Each plain field is counted, and only fields with matches are written back, so
            // setters of unmatched fields are never called.
            int total = countReplacements(character.getTitle());
            if (total > 0) {
                character.setTitle(getText());
                count += total;
                refresh = true;
            }
            total = countReplacements(character.getFirstName());
            if (total > 0) {
                character.setFirstName(getText());
                count += total;
                refresh = true;
            }
            total = countReplacements(character.getLastName());
            if (total > 0) {
                character.setLastName(getText());
                count += total;
                refresh = true;
            }
            total = countReplacements(character.getUsualName());
            if (total > 0) {
                character.setUsualName(getText());
                count += total;
                refresh = true;
            }
            total = countReplacements(character.getRole());
            if (total > 0) {
                character.setRole(getText());
                count += total;
                refresh = true;
            }
            // The description is rich text, so it is matched through an editor component rather
            // than as a plain string.
            total = replaceInRichText(character.getDescription());
            if (total > 0) {
                character.setDescription(getText());
                count += total;
                refresh = true;
            }
            List<Relationship> relationships = character.getAllRelationships();
            for (Relationship relationship : relationships) {
                total = countReplacements(relationship.getName());
                if (total > 0) {
                    relationship.setName(getText());
                    count += total;
                    refresh = true;
                }
            }
            // One notification per character, however many of its fields or relationships changed.
            if (refresh) {
                EventBus.publish(new ElementRemovedEvent(character.getElement()));
            }
        }
        return count;
    }

    private int replaceInReferences(Story story) {
        int count = 0;
        ReferenceSet items = story.getReferenceStore();
        for (int i = 0; i < items.size(); i++) {
            Reference reference = (Reference) items.getItem(i);
            boolean refresh = false;
            int total = countReplacements(reference.getTitle());
            if (total > 0) {
                reference.setTitle(getText());
                count += total;
                refresh = true;
            }
            total = countReplacements(reference.getOther());
            if (total > 0) {
                reference.setOther(getText());
                count += total;
                refresh = true;
            }
            total = countReplacements(reference.getPages());
            if (total > 0) {
                reference.setPages(getText());
                count += total;
                refresh = true;
            }
            if (refresh) {
                EventBus.publish(new ElementRemovedEvent(reference.getElement()));
            }
        }
        return count;
    }

    private int replaceInSubmissions(Story story) {
        int count = 0;
        SubmissionSet items = story.getSubmissionStore();
        for (int i = 0; i < items.size(); i++) {
            Submission submission = (Submission) items.getItem(i);
            boolean refresh = false;
            // The amount due is treated as plain text and the sent-to field as rich text.
            int total = countReplacements(submission.getAmountDue());
            if (total > 0) {
                submission.setAmountDue(getText());
                count += total;
                refresh = true;
            }
            total = replaceInRichText(submission.getSentTo());
            if (total > 0) {
                submission.setSentTo(getText());
                count += total;
                refresh = true;
            }
            if (refresh) {
                EventBus.publish(new ElementRemovedEvent(submission.getElement()));
            }
        }
        return count;
    }

    protected int replaceInTopLevelItems(Story story) {
        return replaceInItemList(story.getBackMatterStore());
    }

    protected int replaceInNotes(Story story) {
        return replaceInItemList(story.getFrontMatterStore());
    }

    protected int replaceInTags(Story story) {
        return replaceInItemList(story.getLocationStore());
    }

    protected int replaceInRelatedItems(Story story) {
        return replaceInItemList(story.getPropStore());
    }

    protected int replaceInTextItems(Story story) {
        return replaceInItemList(story.getIdeaStore());
    }

    protected int replaceInTitles(Story story) {
        return  replaceInItemList(story.getNoteStore());
    }
    
    /**
     * Handles the title and description of each item in one store; the small helpers above call it
     * for several stores.
     */
    private int replaceInItemList(ItemSet items) {
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            boolean refresh = false;
            StoryItem item = items.getItem(i);
            Element element = item.getElement();
            int total = replaceInTitle(element);
            if (total > 0) {
                XmlUtils.setText(element, NodeName.title.getNodeName(), getText());
                count += total;
                refresh = true;
            }
            total = replaceInDescription(element);
            if (total > 0) {
                XmlUtils.setText(element, NodeName.description.getNodeName(), getText());
                count += total;
                refresh = true;
            }
            if (refresh) {
                try {
                    // Pauses one millisecond before publishing for each changed item; an
                    // interruption is only printed through Exceptions, and publishing goes on.
                    Thread.sleep(1);
                } catch (InterruptedException ex) {
                    Exceptions.printStackTrace(ex);
                }
                EventBus.publish(new ElementRemovedEvent(item.getElement()));
            }
        }
        return count;
    }

    private int replaceInRichText(String text) {
        // The raw text is loaded first so checkConfigured can check it and getText still returns
        // it unchanged when nothing matches.
        setText(text);
        checkConfigured();
        // A new EditorPanel is created for every call; replaceInComponent searches and edits its
        // text pane.
        TextEditorComponent editor = new EditorPanel();
        editor.setText(text);
        int result = replaceInComponent(editor.getTextPane());
        if (result > 0) {
            // Only after a change does the stored text become the editor's text, so callers
            // writing getText() back on a positive count store the edited form.
            setText(editor.getText());
        }
        return result;
    }

    private int countReplacements(String text) {
        // Callers read getText() after this call to get the text to store when the count is
        // positive.
        setText(text);
        checkConfigured();
        return countMatches();
    }

    /**
     * Checks text, replacement and target in that order and throws IllegalArgumentException for
     * the first one that is null, which ends the whole replaceInStory run.
     */
    private void checkConfigured() throws IllegalStateException, NullPointerException {
        if ( getText() == null ) {
            throw new IllegalArgumentException("text is null. Call setText() first.");
        }
        if ( getReplacement() == null ) {
            throw new IllegalArgumentException("Replacement is null. Call setReplacement() first.");
        }
        if ( getTarget() == null ) {
            throw new IllegalArgumentException("Target is null. Call setTarget() first.");
        }
    }
    
    private int replaceInTitle(Element element) {
        return replaceInNode(element, NodeName.title.getNodeName());
    }
    
    private int replaceInNode(Element element, String nodeName) {
        // The node's text is written back only when there was at least one match, leaving other
        // nodes untouched.
        int result = countReplacements(XmlUtils.getText(element, nodeName));
        if (result > 0) {
            XmlUtils.setText(element, nodeName, getText());
        }
        return result;
    }

    private int replaceInDescription(Element element) {
        // Descriptions go through replaceInRichText and are written back only on a positive count.
        int result = replaceInRichText(XmlUtils.getText(element, NodeName.description.getNodeName()));
        if (result > 0) {
            XmlUtils.setText(element, NodeName.description.getNodeName(), getText());
        }
        return result;
    }
}
