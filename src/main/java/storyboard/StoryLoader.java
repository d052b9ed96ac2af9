/*
 * Rebuilds a DocumentModel's chapters and scenes from a list of chapter cards whose children are
 * scene cards, keeping list order. It first detaches every chapter element and empties the chapter
 * store. Then, for each card, it reuses the card's element or creates a new chapter or scene when
 * the card has none, adding scenes under their chapter. An ElementRemovedEvent carrying the
 * element is published for each chapter and scene added.
 */
package storyboard;

import app.story2.Chapter;
import app.story2.DocumentModel;
import app.story2.Scene2;

import java.util.List;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import app.cards.Card;
import app.events.ElementRemovedEvent;
import app.xml.NodeName;
import xmlutils.XmlUtils;

/**
 * Utilities class to help load story data into the document model from a list
 * of Cards
 * 
 */

public class StoryLoader 
{
    public StoryLoader ()
    {
        
    }
    
    /**
     * Load story data from the list of provided cards
     * @param storyData The document model to receive the story data
     * @param parents the list of Card to provide the story data
     */
    public void load (DocumentModel storyData, List <Card> parents)
    {
        Element chaptersElement = storyData.getChaptersElement();
        
        // Use the parent of the chapters element as the document root
        storyData.setRoot ((Element)chaptersElement.getParentNode());
        
        removeChapters (chaptersElement);
        // The size is read once, before the loop, because each removeItemAt(0) shrinks the store.
        // Looping on size() with a rising index would leave items behind.
        int chapterCount = storyData.getStory().getChapterStore().size();
        for (int i = 0; i < chapterCount; i++)
        {
            storyData.getStory().getChapterStore().removeItemAt(0);
            
        }
        
        assert storyData.getStory().getChapterStore().size() == 0;

        // Process the chapters in turn
        
        for (Card parent: parents)
        {
            if (parent.getElement() != null)
            {
                // Scenes are stripped from an existing chapter element so that adding the card's
                // scenes below does not duplicate them. The scene-count asserts depend on this.
                removeScenes (parent.getElement());
            }
            
            Chapter chapter;
            if (parent.getElement() == null)
            {
                // A card without an element gets a fresh chapter from the store. Otherwise the
                // chapter wraps the card's existing element.
                chapter = (Chapter) storyData.getStory().getChapterStore().addNewItem();
                
            }
            else
            {
                chapter = new Chapter (parent.getElement());
            }

            assert chapter.getSceneCount () == 0;
            
            storyData.getStory().getChapterStore().addItem2 (chapter);

            EventBus.publish(new ElementRemovedEvent (chapter.getElement()));

            List <Card> scenes = parent.getChildren2 ();

            for (int j = 0; j < scenes.size(); j++)
            {
                Card child = scenes.get(j);

                Scene2 scene = null;
                
                if (child.getElement() == null)
                {
                    // A scene card without an element gets a blank scene created by the chapter.
                    scene = chapter.createBlankScene ();
                }
                else
                {
                    scene = new Scene2 (child.getElement());
                    
                }
 
                chapter.addScene (scene);
                
                EventBus.publish(new ElementRemovedEvent (scene.getElement()));

                // Scenes are added in card order, and each add must raise the count by exactly
                // one.
                assert chapter.getSceneCount () == j+1;
                
            }
            
            assert chapter.getSceneCount() == scenes.size();

            scenes.clear ();
        }

        assert storyData.getStory().getChapterStore().size() == parents.size();
        
    }

    private void removeScenes (Element chapterElement) 
    {
        // Every scene child found under the chapter element is detached. The assert then confirms
        // that none remain.
        List <Element> items = XmlUtils.getList(chapterElement, NodeName.scene.getNodeName());
        for (Element item: items)
        {
            chapterElement.removeChild(item);
        }

        assert XmlUtils.getList(chapterElement, NodeName.scene.getNodeName()).isEmpty();

    }

        private void removeChapters(Element chaptersElement) 
    {
        // This does the same for chapter children of the chapters element.
        List <Element> items = XmlUtils.getList(chaptersElement, NodeName.chapter.getNodeName());
        for (Element item: items)
        {
            chaptersElement.removeChild(item);
        }

        assert XmlUtils.getList(chaptersElement, NodeName.chapter.getNodeName()).isEmpty();
    }

}
