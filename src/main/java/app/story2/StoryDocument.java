package app.story2;

import java.util.ArrayList;
import java.util.List;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

import app.xml.NodeName;
import app.events.ElementHolder;
import app.stats.ProjectWordCounter;
import app.storyline.model.StorylineItem;
import story.session.CurrentProject;

/**
 * Represents the data document for the Story editor
 * 
 */
public class StoryDocument implements DocumentModel {
   /**
    * Per instance, so each StoryDocument keeps its own stored checksum, and setCheckSum moves only
    * this document's baseline. It is 0 until setCheckSum is first called.
    */
   private long checkSum = 0;
   
   /* the root element of the document element tree */
   private Element rootElement = null; // the story element

   /* the current document file name */
   private String fileName = null;

   @Override
   public Element getChaptersElement() {
      return XmlUtils.getFirstChild(getRoot(), NodeName.chapters.getNodeName());
   }

   @Override
   public Element getFrontMatterRoot() {
      return XmlUtils.getFirstChild(getRoot(), NodeName.frontMatter.getNodeName());
   }

   @Override
   public Element getBackMatterRoot() {
      return XmlUtils.getFirstChild(getRoot(), NodeName.backMatter.getNodeName());
   }

   @Override
   public Element getCharactersElement() {
      return XmlUtils.getFirstChild(getRoot(), NodeName.characters.getNodeName());
   }

   @Override
   public Element getEventsElement() {
      return XmlUtils.getFirstChild(getRoot(), NodeName.events.getNodeName());
   }

   @Override
   public Element getIdeasElement() {
      return XmlUtils.getFirstChild(getRoot(), NodeName.ideas.getNodeName());
   }

   @Override
   public Element getReferencesElement() {
      return XmlUtils.getFirstChild(getRoot(), NodeName.references.getNodeName());
   }

   @Override
   public Element getLocationsElement() {
      return XmlUtils.getFirstChild(getRoot(), NodeName.locations.getNodeName());
   }

   @Override
   public Element getOverviewElement() {
      return XmlUtils.getFirstChild(getRoot(), NodeName.overview.getNodeName());
   }

   @Override
   public Element getSubmissionsElement() {
      return XmlUtils.getFirstChild(getRoot(), NodeName.submissions.getNodeName());
   }

   @Override
   public Element getNotesElement() {
      return XmlUtils.getFirstChild(getRoot(), NodeName.notes.getNodeName());
   }
   
   /**
    * Determines whether the document checksum differs from the stored checksum
    * @return true if changed
    */
   @Override
   public boolean isChanged() {
      // Assume changed; only an exact match with the stored checksum clears the flag.
      boolean changed = true;
      
      // Recomputed over the whole root tree on each call, so the cost grows with document size.
      long newCheckSum = new TextChecksum().checksumElement(getRoot());
      
      if (newCheckSum == getCheckSum()) {
         changed = false;
      }
      return changed;
   }
   
   /**
    * Return the filename associated with the document.
    * @return the filename
    */
   @Override
   public String getFileName() {
      return fileName;
   }
   
   /**
     * Returns the stored checksum of the document
     *
     * @return the checksum
     */
   private long getCheckSum() {
       return checkSum;
    }

   /**
    * Sets the File Name to be associated with the document
    * @param fileName the fileName 
    */
   @Override
   public void setFileName(String fileName) {
      this.fileName = fileName;
   }
   
   /**
    * Sets the checksum used to identify the document
    * @param aOldCheckSum the checksum
    */
   @Override
   public void setCheckSum(long aOldCheckSum) {
      // Stores the baseline that later isChanged calls compare against.
      checkSum = aOldCheckSum;
   }
   
   /**
    * Sets the root element for the list. The root element is the master
    * for the document. When it differs from the current root, the project root
    * is updated and the new root is published to all listeners.
    * @param root the list root element
    */
   @Override
   public void setRoot(Element newRoot)
   {
      // A null root is rejected before any state changes.
      if (newRoot == null) 
         throw new IllegalArgumentException("Root Element is null");
      // Equal roots cause no update and no publication; only a different element is stored and
      // announced.
      if (!newRoot.equals(this.rootElement)) {
         this.rootElement = newRoot;
         // The project root is set before publishing, so listeners that read CurrentProject while
         // handling the event see the new root.
         CurrentProject.setProjectRoot(this.rootElement);
         EventBus.publish(new ElementHolder(this.rootElement));
      }         
   }
   
   /**
    * Returns the root element of the document
    * @return rootElement 
    */
   @Override
   public Element getRoot() {
      return rootElement;
   }
   
   /**
    * Publishes the current document root element to all UI models
    */
   @Override
   public void refreshAll() {
      // Publishes even when the root is unchanged, unlike setRoot. Before any root is set, the
      // holder carries null.
      EventBus.publish(new ElementHolder(getRoot()));
   }

   /**
    * Re-applies the current root element to the document
    */
   @Override
   public void allChanged() {
      // Throws IllegalArgumentException when no root has been set yet, because setRoot rejects
      // null.
      setRoot(getRoot());
   }
   
   /**
    * @return the word count of the project
    */
   public long getProjectWordCount() {
      return new ProjectWordCounter(CurrentProject.getProject()).getProjectWordCount();
   }

   /**
    * returns the Story Class that defines the context for the document
    * @return the story
    */
   @Override
   public Story getStory() {
      return CurrentProject.getProject();
   }
   
   /**
    * Returns the plain text of the document parts
    * @return the document parts
    */
   @Override
   public String getText() {
      // The text comes from the current project's Story, so the word-count settings there decide
      // which sections are included.
      return getStory().getText();
   }
   
   /**
    * @return the props element of the document
    */
   @Override
   public Element getPropsRoot() {
      return XmlUtils.getFirstChild(this.getRoot(), NodeName.props.getNodeName());
   }
   
   /**
    * Returns a collection of <code>StorylineItem</code> items built from the
    * characters, events, locations and props of the project.
    * @return the collection
    */
   @Override
   public List<StorylineItem> getSourceItems() {
      // Each StorylineItem wraps the element of the source item, and items are added in the order
      // the loops run.
      List<StorylineItem> result = new ArrayList<StorylineItem>();
      
      for (StoryItem item : getStory().getCharacterList()) {
         result.add(new StorylineItem(item.getElement()));
      }
      
      for (StoryItem item : getStory().getEventList()) {
         result.add(new StorylineItem(item.getElement()));
      }
      
      for (StoryItem item : getStory().getLocations()) {
         result.add(new StorylineItem(item.getElement()));
      }
      
      for (StoryItem item : getStory().getPropList()) {
         result.add(new StorylineItem(item.getElement()));
      }
      
      return result;
   }

}
