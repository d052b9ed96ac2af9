package app.story2;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;

import message.Messages;

import org.w3c.dom.Element;

import text.TextUtils;

import utils.Args;
import utils.RandomUtils;

import xmlutils.XmlUtils;

import app.cards.Card;
import app.cards.Describable;
import app.element.ElementData;
import app.html.HtmlText;
import app.model.ElementType;
import app.resources.ImageUtils;
import app.story.ChapterUtils;
import app.xml.NodeName;
import app.settings2.Setting;

/**
 * Wraps a chapter Element and keeps a list of Scene2 objects whose order the scene child elements
 * are made to follow. As a Card it also carries a color, yellow by default, and a list of
 * children.
 */
public final class Chapter extends ElementData implements ColorProvider, StoryItem, Describable, Card
{
   private List<Scene2> scenes = null;

   /**
    * The card list containing the children for this Card
    */
   private List<Card> children = null;

   /**
    * The color of the card
    */
   private Color color = Color.YELLOW;

   public Chapter (Element chapterElement)
   {
      super();
      setElement (chapterElement);
   }

   // Reads the chapter data and its scenes from the given Element
   @Override
   public void setElement (Element chapterElement)
   {
      element = chapterElement;
      // A null element throws NullPointerException before anything is read.
      checkElementNotNull();

      setTitle (XmlUtils.getText (element, NodeName.title.getNodeName()));
      setDescription (XmlUtils.getText (element, NodeName.description.getNodeName()));
      assignIdFrom (element);

      // The scenes wrapper element is flattened before the children are read, so scenes held in it
      // are found as direct children. The element field must already be set, since the helper
      // reads it as well as its argument.
      moveScenesOutOfWrapper (element);
      List<Element> sceneElements = XmlUtils.getChildren (element, NodeName.scene.getNodeName());
      // Scene2 objects from an earlier element are dropped and the list is rebuilt from this
      // element.
      clearScenes();
      for (int i = 0; i < sceneElements.size(); i++)
      {
         Scene2 scene = new Scene2 (sceneElements.get (i));
         scenes.add (scene);

         // move the scene element to the end of the chapter element
         element.appendChild (sceneElements.get (i));
      }
   }


   /**
    * Clears the list of scenes instantiated from the Element tree
    */
   public void clearScenes()
   {
      scenes = new ArrayList<>();
   }

   /**
    * Gets the number of scenes in this chapter.
    * @return the Chapter size
    */
   public int getSceneCount()
   {
      return scenes.size();
   }

   /**
    * Gets the aggregate word count for the Chapter and scenes immediately below.
    * @return the word count as an integer
    */
   public int getTotalWordCount()
   {
      return getOwnWordCount() + getScenesWordCount();
   }

   /**
    * Gets the word count for the Chapter only.  The title is counted if
    * {@link Setting#WORD_COUNT_INCLUDE_TITLES} is set.
    * @return the word count as an integer
    */
   public int getOwnWordCount()
   {
      String t = "";
      if (Setting.WORD_COUNT_INCLUDE_TITLES.getBoolean())
         t = getTitle();

      // Title words count only when the setting is on. The space keeps the last description word
      // apart from the title, so "Rain falls" plus the title "Storm" form "Rain falls Storm".
      return TextUtils.getWordCount (HtmlText.toPlainText (getDescription()) + " " + t);
   }

   /**
    * Gets the word count for the Chapter Summary.
    * @return the word count as an integer
    */
   public int getSummaryWordCount()
   {
      // Counts the display text from getSummaryText, so reading it can add a summary element.
      return TextUtils.getWordCount (HtmlText.toPlainText (getSummaryText()));
   }


   /**
    * Gets the content word counts for all the scenes below.
    * @return the word count for all scenes
    */
   public int getScenesWordCount()
   {
      int count = 0;
      for (Scene2 scene : scenes)
         count += scene.countWords();

      return count;
   }

   /**
    * Counts the number of scene summary words in all scenes
    * @return the number of words as an integer
    */
   public int getScenesSecondaryCount()
   {
      int count = 0;
      for (int i = 0; i < scenes.size(); i++)
      {
         Scene2 scene = scenes.get(i);
         count += scene.countSummaryWords();
      }

      return count;
   }


   /**
    * Finds the position of the scene with the given ID
    * @param ID the scene ID to find
    * @return the position of the scene in this list, or -1 if absent
    */
   public int indexOfSceneId (long ID)
   {
      int index = -1;
      for (int i = 0; i < scenes.size(); i++)
         if (scenes.get(i).getId() == (ID))
         {
            index = i;
            break;
         }
      return index;
   }

   /**
    * Gets the position of this Chapter in the story
    * @return the position of the Chapter in this story
    */
   public int getIndex()
   {
      return ChapterUtils.indexOfChapter (this);
   }

   public String getShortDescription()
   {
      // The index is zero-based, so the first chapter shows as "#1".
      return (ElementType.chapter.getDisplayName() + " #" + (1 + getIndex()));
   }

   /**
    * Gets a text presentation of this Chapter
    * @return a text presentation of this Card for viewing purposes
    */
   public String getTitleText()
   {
      return getTitle();
   }


   /**
    * Gets a text presentation of this Chapter followed by a "plus more" line
    * @return a text presentation of this Card for viewing purposes
    */
   public String getTitleWithMore()
   {
      return getTitle() + "\n...plus more";
   }


   /**
    * Gets the large Chapter icon
    * @return the image for this Chapter
    */
   public Icon getIcon()
   {
      return ImageUtils.getResourceIcon ("Chapters24");
   }


   /**
    * Gets the small Chapter icon
    * @return the image for this Chapter
    */
   public Icon getSmallIcon()
   {
      return ImageUtils.getResourceIcon ("Chapters16");
   }


   /**
    * Gets the Scene at the specified row
    * @param i the row number (zero-based)
    * @return the Scene
    */
   public Scene2 getScene (int i)
   {
      return scenes.get (i);
   }

   public List<Scene2> getScenes()
   {
      // Read-only view. Scene changes go through the add, insert, move and remove methods so the
      // XML stays in step.
      return Collections.unmodifiableList (scenes);
   }

   /**
    * Creates a Scene element inside this chapter
    * @return the blank Scene Element
    */
   public Scene2 createBlankScene()
   {
      // The element is created and filled with an empty title, an empty description and a random
      // positive id. The scene is not put in the list here; addBlankScene and the insert methods
      // do that.
      Element blankScene = XmlUtils.createElement (element, NodeName.scene.getNodeName());
      XmlUtils.setText (blankScene, NodeName.title.getNodeName(), "");
      XmlUtils.setText (blankScene, NodeName.description.getNodeName(), "");
      XmlUtils.setLong (blankScene, NodeName.id.getNodeName(), RandomUtils.nextPositiveLong());
      Scene2 storyScene = new Scene2 (blankScene);

      return storyScene;
   }

   /**
    * Adds a blank Scene element after all the existing scenes.
    * @return the newly-added Scene
    */
   public Scene2 addBlankScene()
   {
      Scene2 scene = createBlankScene();
      scenes.add (scene);
      // Appending keeps the new scene element last in the chapter, matching its place in the list.
      element.appendChild (scene.getElement());

      return scene;
   }

   /**
    * Finds the position of the scene held in the given element
    * @param scene the scene element to find
    * @return the position of the scene in this list, or -1 if absent
    */
   public int indexOfSceneElement (Element scene)
   {
      if (scene == null)
         throw new IllegalArgumentException  ("Scene is null");
      // A throwaway Scene2 is built only to read the element's id; matching is by id.
      return indexOfScene (new Scene2 (scene));
   }

   /**
    * Finds the position of the given scene by its ID
    * @param scene the scene to find
    * @return the position of the scene in this list, or -1 if absent
    */
   public int indexOfScene (Scene2 scene)
   {
      int index = -1;
      // Scenes are matched by id, not identity, and the first match wins.
      for (int i = 0; i < scenes.size(); i++)
         if (scenes.get (i).getId() == scene.getId())
         {
            index = i;
            break;
         }
      return index;
   }

   /**
    * Moves the scene children of a scenes wrapper element up into the chapter, after its existing
    * children, then removes the wrapper.
    */
   private void moveScenesOutOfWrapper (Element chapterElement)
   {
      assert chapterElement != null;

      // if the <scenes> is present, then it holds the children
      Element scenesElement = XmlUtils.getFirstChild (chapterElement, NodeName.scenes.getNodeName());
      if (scenesElement != null)
      {
         // import the ones from this list
         List<Element> _sceneElements = XmlUtils.getList (element, NodeName.scenes.getNodeName(),
            NodeName.scene.getNodeName());

         // move children to parent, discard ones in <scenes> wrapper
         for (int i = 0; i < _sceneElements.size(); i++)
         {
            Element child = _sceneElements.get(i);
            scenesElement.removeChild (child);
            chapterElement.appendChild (child);
         }

         // remove "scenes" element
         chapterElement.removeChild (scenesElement);
      }
   }

   /**
    * Sync the list of scene elements from the underlying XML
    */
   private void syncSceneElements()
   {
      // import the ones from this list
      List<Element> _sceneElements = XmlUtils.getList (element, NodeName.chapter.getNodeName(),
         NodeName.scene.getNodeName());

      // discard them all - ugly but we need to resync with XML
      for (int i = 0; i < _sceneElements.size(); i++)
      {
         // Every scene element found is removed, then each scene in the list is appended back in
         // list order. A scene element not yet in this chapter is moved in by the append.
         Element child = _sceneElements.get (i);
         element.removeChild (child);
      }

      // now import them back in based on their order in this set
      for (int i = 0; i < scenes.size(); i++)
      {
         Element sceneElement = scenes.get (i).getElement();
         element.appendChild (sceneElement);
      }
   }

   /**
    * Creates a blank Scene and inserts it after the given scene.
    * @param parentScene the Scene whose sibling will be inserted
    * @return the blank Scene
    */
   public Scene2 insertSceneAfter (Scene2 parentScene)
   {
      Scene2 blankScene = createBlankScene();
      int index = indexOfScene (parentScene);
      // With an absent parentScene an error is shown, and the blank scene is still returned but is
      // not added to the list.
      if (index < 0)
         Messages.showError ("Cannot get position for new " + ElementType.scene.getDisplayName());
      else if (index < scenes.size())
      {
         // With three scenes and the parent at index 2, the new scene lands at index 3, the end.
         scenes.add (index + 1, blankScene);
         syncSceneElements();
      }

      // otherwise add the scene at the end
      else
      {
         scenes.add (blankScene);
         syncSceneElements();
      }

      return blankScene;
   }

   /**
    * Creates a blank Scene and inserts it before the given scene.
    * @param parentScene the Scene whose sibling will be inserted
    * @return the blank Scene
    */
   public Scene2 insertSceneBefore (Scene2 parentScene)
   {
      Scene2 blankScene = createBlankScene();
      int index = indexOfScene (parentScene);
      if (index < 0)
         Messages.showError ("Cannot get position for new " + ElementType.scene.getDisplayName());
      else
      {
         // The new scene takes the parent's position and the parent moves one place later.
         scenes.add (index, blankScene);
         syncSceneElements();
      }

      return blankScene;
   }

   /**
    * Removes the scene at the specified row
    * @param index the position in the list of the scene to remove
    */
   public void removeSceneAt (int index)
   {
      scenes.remove (index);

      // resync the children
      syncSceneElements();
   }

   /**
    * Removes the specified scene from the list
    * @param scene the scene being removed
    */
   public void removeScene (Scene2 scene)
   {
      // An absent scene gives index -1, which makes the list throw IndexOutOfBoundsException.
      removeSceneAt (indexOfScene (scene));
   }

   /**
    * Moves the scene up by one position in the list.
    * @param scene the Scene being moved
    */
   public void moveSceneUp (Scene2 scene)
   {
      // move element at index-1 => index and sync the list
      int index = indexOfScene (scene);
      // The scene must be present and not first, or the add at index - 1 throws.
      scenes.remove (index);
      scenes.add (index - 1, scene);
      syncSceneElements();
   }

   /**
    * Moves the scene down by one position in the list.
    * @param scene the Scene being moved
    */
   public void moveSceneDown (Scene2 scene)
   {
      // move element at index+1 => index and sync the list
      int index = indexOfScene (scene);
      // The scene must be present and not last. After removal the list is one shorter, so index +
      // 1 is out of range for the last scene.
      scenes.remove (index);
      scenes.add (index + 1, scene);
      syncSceneElements();
   }

   /**
    * Inserts a scene at the specified position
    * @param index the position in the list for the new element
    * @param scene the scene to be added to the list
    */
   public void addSceneAt (int index, Scene2 scene)
   {
      scenes.add (index, scene);
      syncSceneElements();
   }

   /**
    * Adds a scene to the list
    * @param scene the scene to be added at the end
    */
   public void addScene (Scene2 scene)
   {
      scenes.add (scene);
      syncSceneElements();
   }


   /**
    * Returns the number of children this node has.
    * @return the number of children this node has
    */
   public int getChildCount()
   {
      return scenes.size();
   }


   /**
    * Gets the display name.
    * @return the desired name as a <code>String</code>
    */
   @Override
   public String getDisplayName()
   {
      return NodeName.chapter.getNodeName();
   }

   @Override
   public String getItemName()
   {
      return NodeName.chapter.getNodeName();
   }

   /**
    * Tests if the item has any content
    * @return <code>true</code> if there is content; <code>false</code> otherwise
    */
   @Override
   public boolean isEdited()
   {
      // Any scene makes the chapter edited, even when the title and description are blank.
      boolean edited = false;

      if (getTitle().trim().length() > 0)
         edited = true;
      else if (getDescription().trim().length() > 0)
         edited = true;
      else if (getSceneCount() > 0)
         edited = true;

      return edited;
   }


   /**
    * Gets the SummarySection representing this Chapter's summary
    * @return the SummarySection object
    */
   public SummarySection getSummarySection()
   {
      // Each call wraps the summary element in a new SummarySection, creating the element when
      // missing.
      Element summary = XmlUtils.createElementIfMissing (element, NodeName.summary.getNodeName());
      return new SummarySection (summary);
   }


   /**
    * Gets the summary of this card, which is the chapter title.
    * @return the summary text
    */
   @Override
   public String getSummary()
   {
      return getTitle();
   }


   /**
    * Gets the tags associated with this Card
    * @return a list holding the summary, cut to 64 characters
    */
   @Override
   public List<String> getTags()
   {
      List<String> list = new ArrayList<>();

      // The title is cut to its first 64 chars, so a 100-char title gives a single 64-char tag.
      if (getSummary().length() > 64)
         list.add (getSummary().substring (0, 64));
      else
         list.add (getSummary());

      return list;
   }

   /**
    * Gets the label associated with this Card
    * @return the card label such as "Chapter" or "Scene"
    */
   @Override
   public String getLabel()
   {
      return NodeName.chapter.getNodeName();
   }


   /**
    * Gets an unmodifiable view of the children for this card
    * @return the list of Card children
    */
   @Override
   public List<Card> getChildren2()
   {
      // children stays null until setChildren is called, and wrapping a null list throws
      // NullPointerException.
      return Collections.unmodifiableList (children);
   }


   /**
    * Helper method used to initializes the children of this node
    * @param children the card list to set to be this Nodes children
    */
   @Override
   public void setChildren (List<Card> children)
   {
      // The caller's list is kept as is, so later changes to it show through getChildren2.
      this.children = children;
   }


   /**
    * Gets the color of this card
    * @return the color of the card
    */
   @Override
   public Color getColor()
   {
      return color;
   }


   /**
    * Sets the color of this card
    * @param color the new color to be used
    */
   @Override
   public void setColor (Color color)
   {
      Args.checkForNull (color, "Trying to set null Chapter Color");
      this.color = color;
   }


   /**
    * Calculates the average conflict components
    * @return the average conflict for this chapter or zero if there are no scenes
    */
   public int getAverageConflict()
   {
      int result = 0;
      // With no scenes, 0 is returned and the division is skipped.
      if (getSceneCount() > 0)
      {
         for (int i = 0; i < getSceneCount(); i++)
         {
            Scene2 scene = getScene (i);
            // Integer division truncates twice: phases 5, 6 and 8 give 19 / 3 = 6, and scenes
            // averaging 6 and 7 give 13 / 2 = 6.
            int conflict = (scene.getConflictStart() + scene.getConflictMiddle() + scene.getConflictEnd()) / 3;
            result += conflict;
         } // for loop

         result /= getSceneCount();
      }

      return result;
   }


   /**
    * Gets the chapter summary
    * @return the summary text
    */
   public String getSummaryText()
   {
      Element summary = XmlUtils.createElementIfMissing (element, NodeName.summary.getNodeName());
      // Reading the summary creates the summary element when missing. The description is converted
      // for display and its trailing line feeds are removed.
      return TextUtils.removeTrailingLineFeeds (HtmlText.toDisplayText (XmlUtils.getText (summary, NodeName.description.getNodeName())));
   }


   /**
    * Tests the Chapter element is not null.
    * @throws NullPointerException if the element is null
    */
   private void checkElementNotNull() throws NullPointerException
   {
      if (element == null)
         throw new NullPointerException ("Element is null");
   }
}
// End class

// End of File
