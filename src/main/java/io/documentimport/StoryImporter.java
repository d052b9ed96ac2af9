/*
 * Imports a document into a story: WordImporter splits the file into typed sections, and
 * StoryImporter2 adds each one to the story model by its type and then saves the story.
 * importSections must run before getSummary, which counts the stored sections per type to report
 * what was added. Scenes are placed under the story's last chapter, and a placeholder chapter is
 * created when the story has none.
 */
package io.documentimport;

import story.importer.SectionType;
import app.model.ElementType;
import app.story2.Chapter;
import app.story2.DocumentModel;
import app.xml.NodeName;

import file.FileUtils;

import java.util.List;

import message.Messages;

import story.importer.WordImporter;

/**
 * Manage the importing of a document into the story
 */
public class StoryImporter {

    /**
     * Filled by importSections and read by getSummary.
     */
    private List<StorySection> sections;

    private final DocumentModel story;

    public StoryImporter(DocumentModel storyData) {
        this.story = storyData;
    }

    /**
     * Each type contributes a line only when it has at least one section; when there are none at
     * all, the text becomes the fixed message below.
     */
    public String getSummary() {
        String result = "";

        // Front matter and back matter pass the same node name twice, so their line uses one
        // display name whether the count is 1 or more.
        result += appendCount(SectionType.FrontMatter, NodeName.frontMatter.getNodeName(), NodeName.frontMatter.getNodeName());
        result += appendCount(SectionType.Chapter, NodeName.chapter.getNodeName(), NodeName.chapters.getNodeName());
        result += appendCount(SectionType.Scene, NodeName.scene.getNodeName(), NodeName.scenes.getNodeName());
        result += appendCount(SectionType.BackMatter, NodeName.backMatter.getNodeName(), NodeName.backMatter.getNodeName());
        result += appendCount(SectionType.Character, NodeName.character.getNodeName(), NodeName.characters.getNodeName());
        result += appendCount(SectionType.Event, NodeName.event.getNodeName(), NodeName.events.getNodeName());
        result += appendCount(SectionType.Location, NodeName.location.getNodeName(), NodeName.locations.getNodeName());
        result += appendCount(SectionType.Note, NodeName.note.getNodeName(), NodeName.notes.getNodeName());
        result += appendCount(SectionType.Idea, NodeName.idea.getNodeName(), NodeName.ideas.getNodeName());
        result += appendCount(SectionType.Prop, NodeName.prop.getNodeName(), NodeName.props.getNodeName());

        if (result.trim().length() == 0) {
            result = "Nothing to import";
        }

        return result;
    }

    /**
     * Picks the singular display name for a count of 1 and the plural otherwise. For example, 3
     * scenes give "Added 3 " plus the plural scene name and a newline, and a count of 0 gives an
     * empty string.
     */
    private String appendCount(SectionType type, String singularNodeName, String pluralNodeName) {
        String result = "";
        int count = countSections(type);
        if (count > 0) {
            result += "Added " + count + " " + (count == 1 ? ElementType.getDisplayNameForTag(singularNodeName) : ElementType.getDisplayNameForTag(pluralNodeName)) + "\n";
        }
        return result;
    }

    private int countSections(SectionType type) {
        int result = 0;
        for (StorySection section : sections) {
            if (section.getType().equals(type)) {
                result++;
            }
        }
        return result;
    }

    /**
     * Import sections from file
     */
    public void importSections(String fileName) {
        if (!FileUtils.exists(fileName)) {
            Messages.showError("Cannot find '" + fileName + "'");
            return;
        }

        WordImporter reader = new WordImporter();
        sections = reader.extractSections(fileName);

        StoryImporter2 importAPI = new StoryImporter2(story);
        for (StorySection section : sections) {

            switch (section.getType()) {
                case BackMatter:
                    importAPI.importBackMatter(section);
                    break;
                case FrontMatter:
                    importAPI.importFrontMatter(section);
                    break;
                case Scene:
                    // lastChapter is read again on the next line, after the placeholder chapter
                    // import, so the scene goes to whatever chapter is last in the story at that
                    // point.
                    if (lastChapter() == null) {
                        // Create a chapter as this scene needs one
                        StorySection newSection = new StorySection("Added during import", "This chapter was created to add a scene to. Please change the title and this text.");
                        importAPI.importChapter(newSection);
                    }
                    importAPI.importScene(section, lastChapter());
                    break;
                case Character:
                    importAPI.importCharacter(section);
                    break;
                case Event:
                    importAPI.importEvent(section);
                    break;
                case Location:
                    importAPI.importLocation(section);
                    break;
                case Note:
                    importAPI.importNote(section);
                    break;
                case Idea:
                    importAPI.importIdea(section);
                    break;
                case Prop:
                    importAPI.importProp(section);
                    break;
                // Chapter sections, and any type not listed above, are imported as chapters.
                default:
                    importAPI.importChapter(section);
            }

        }
        importAPI.saveStory();

    }

    /**
     * Null when the story has no chapters; otherwise the chapter at the highest index.
     */
    private Chapter lastChapter() {
        Chapter result = null;
        if (story.getStory().getChapterCount() > 0) {
            result = story.getStory().getChapterAt(story.getStory().getChapterCount() - 1);
        }
        return result;
    }

}
