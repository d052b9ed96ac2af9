package app.story;

import app.model.ElementType;
import app.story2.Chapter;
import app.story2.DocumentModel;
import app.xml.NodeName;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

public class ChapterUtils {
    
    private static DocumentModel currentStory = null;


    private ChapterUtils() {}
    
    public static void setStoryData(DocumentModel storyData) {
        ChapterUtils.currentStory = storyData;
    }
    
    /**
     * Get the name of a chapter. If id is not found in the story, return
     * null.
     * @param id The chapter Id
     * @return The chapter title if valid, 
     * else null
     */
    public static String getChapterTitle(long id) {
        String title = null;
        
        Element chapter = findChapter(id);
        if (chapter != null) {
            title = XmlUtils.getText(chapter, NodeName.title.getNodeName());
        }
        
        return title;
    }
    
    /**
     * Find the given chapter node
     * @param id The chapter Id
     * @return The chapter if found, 
     * else null
     */
    public static Element findChapter(long id) {
        List<Element> chapters = getChapters();
        Element match = null;
        
        for (int i = 0; i < chapters.size(); i++) {
            Element chapter = chapters.get(i);
            long newId = XmlUtils.getLong(chapter, NodeName.id.getNodeName());
            if (newId == id) {
                match = chapter;
                break;
            }
        }
        
        return match;
    }
    
    /**
     * Get all the declared chapter in the story
     * @return The list of Chapters in the story, or
     * an empty list if there is no story
     */
    public static List<Element> getChapters() {
        if (ChapterUtils.currentStory == null) {
            return new ArrayList<>();
        }
        Element root = StoryXml.getRoot();
        List chapters = XmlUtils.getList(root, ElementType.chapters.getTagName(), ElementType.chapter.getTagName());
        
        return chapters;
    }
    
    /**
     * Get the position of the chapter with the given Id
     * @param id The chapter Id
     * @return The index of the chapter in the list of chapters, or -1 if not found
     */
    public static int getChapterPosition(long id) {
        return ChapterUtils.getChapters().indexOf(ChapterUtils.findChapter(id));
    }
    
   /**
    * Find the scene index number
    * @param chapterId The Id of the chapter containing the scene
    * @param sceneId The Id of the required scene
    * @return The index number of the scene, or
    * -1 if not found
    */
    public static int findSceneIndex(long chapterId, long sceneId) {
        int index = -1;
        // Search this chapter for the scene
        Element chapter = ChapterUtils.findChapter(chapterId);
        if (chapter != null) {
            // Get the list of scenes in this chapter
            List<Element> scenes = XmlUtils.getChildren(chapter, NodeName.scene.getNodeName());
            if (scenes == null) {
                return index;
            }
            // Find the index of the current scene
            index = indexOfScene(scenes, sceneId);
        }
        return index;                
    }
    
    /**
     * Get the chapter at the given index
     * @param index The index in the list of chapters of the chapter we are searching for
     * @return The chapter found
     */
    public static Element getChapterAt(int index) {
        List<Element> chapters = ChapterUtils.getChapters();
        return chapters.get(index);
    }    
    
    /**
     * Find the chapter position
     * @param chapter The chapter to find
     * @return The chapter position, or -1 if not found
     */
    public static int indexOfChapter(Chapter chapter) {
        int index = -1;
        List<Element> chElements = getChapters();
        for(int i=0; i<chElements.size(); i++) {
            long id = XmlUtils.getLong(chElements.get(i), NodeName.id.getNodeName());
            if(id == chapter.getId()) {
                index = i;
                break;
            }
        }
        return index;
    }
    
    /** Find the scene with the given Id
     * @param targetId The Id to find
     * @return The scene element. Or null 
     * if not found
     */
    static Element findScene(long targetId) {
        // Loop through all chapters
        List<Element> chElements = getChapters();
        for (int i = 0; i < chElements.size(); i++) {
            List<Element> scenes = XmlUtils.getChildren(chElements.get(i), NodeName.scene.getNodeName());
            // Loop through all scenes
            for (int j = 0; j < scenes.size(); j++) {
                Element scene = scenes.get(j);
                if (XmlUtils.getLong(scene, NodeName.id.getNodeName()) == targetId) {
                    return scene;
                }
            }
        }
        return null;
    }
    
     /** Get the position of the scene in the given list of scene elements
      * @param scenes A list of scene elements
      * @param sceneId The Id of the scene we're looking for
      * @return The index of the scene, or
      * -1 if not found
      */
    private static int indexOfScene(List<Element> scenes, long sceneId) {
        int index = -1;
        for (int i = 0; i < scenes.size(); i++) {
            Element scene = scenes.get(i);
            if (XmlUtils.getLong(scene, NodeName.id.getNodeName()) == sceneId) {
                index = i;
                break;
            }
        }
        return index;
    }    
}
