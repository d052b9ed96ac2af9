package app.story2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

import app.model.TabLabels;
import app.story.StoryXml;
import app.xml.NodeName;
import app.html.HtmlText;
import app.settings2.Setting;
import app.events2.EventList;
import app.lifespan.StoryDate;
import character.CharacterSet;

/**
 * Story encapsulates a single story
 */
public final class Story implements org.bushe.swing.event.EventSubscriber
{
   /**
    * The root passed to setElement; each Story keeps its own, so building a second Story leaves
    * the loaders and getElement of the first on their root.
    */
   private Element rootElement = null;

   /* document children */
   private ChapterSet      chapters = null;
   private FrontMatterSet  frontMatter = null;
   private BackMatterSet   backMatter = null;
   private CharacterSet    characters = null;
   private NoteList         notes = null;
   private IdeaSet         ideas = null;
   private EventList      events = null;
   private LocationSet   locations = null;
   private PropertySet   props = null;
   private SubmissionSet   submissions = null;
   private ReferenceSet    references = null;

   private StoryInfo   overview = null; // class for storing story details - i.e. title, synopsis etc

   /* the element that holds the overview information */
   private Element overviewElement = null;
   private Element referencesElement = null;

   /**
    * Create an story from the given root element
    * @param root the story element
    */
   public Story(Element root) 
   {
      // Both setup steps share one try, so a failure in either is reported as a message and does
      // not escape the constructor. The object may then be partly loaded, with later fields still
      // null.
      try 
      {
         // Sections are loaded before subscribing, so an EventsChanged delivered right after
         // subscription finds rootElement already set and can reload events from it.
         setElement(root);
         subscribeToEvents();
      }
      catch (Exception ex) 
      {
         Messages.showError("Cannot load project. " + ex);
      }
   }
	
   /**
    * Subscribes this story to last edit and events changed notifications
    */
   private void subscribeToEvents() {
      // Subscription is by event class; onEvent tells the two kinds apart with instanceof.
      EventBus.subscribe(app.settings.editdate.LastEditDate.class, this);
      EventBus.subscribe(app.events2.EventsChanged.class,this);
   }

   /**
    * Return a list of the Names of the Characters
    * @return a list
    */
   public List<String> getCharacterNames()
   {
      List<String> result = new ArrayList<String>();
      // Builds a fresh CharacterSet from the element StoryXml supplies on each call, rather than
      // using the characters field loaded in setElement.
      CharacterSet character_list = new CharacterSet(StoryXml.getCharactersElement());
      for (int i =0; i < character_list.size(); i++)
      {
         CharacterItem item = (CharacterItem) character_list.getItem(i);
         result.add(item.getNameOrDefault("?"));
      }
      return result;
   }
   
   /**
    * Get the names of all the valid events for the story
    * @return the list 
    */
   public List<String> getEventNames() {
      List<String> result = new ArrayList<String>();
      // Indexes run over all events but only valid ones are kept, so result positions drift from
      // getEventAt positions. Example: events [valid A, invalid B, valid C] give ["A", "C"], where
      // "C" is 1 here but 2 in the store.
      for (int i =0; i < getEventCount(); i++)
      {
         EventItem item = getEventAt(i);
         if (item.isValid()) {
            String name = item.getTitle();
            // A blank or whitespace-only title still produces a visible entry. getTitle must not
            // return null, or trim throws NullPointerException.
            if (name.trim().length()==0)
               name = "No event name";
            result.add(name);
         }
         
      }
      return result;
   }


   /**
    * @return a total count of scenes for the story
    */
   public int getSceneCount()
   {
      // The assert only runs with assertions enabled; otherwise a null chapters fails with
      // NullPointerException at size().
      assert chapters != null;
      int result = 0;
      for (int i = 0; i < chapters.size(); i++)
      {
         Chapter chapter = (Chapter) chapters.getItem(i);
         result += chapter.getSceneCount();
      }
      return result;
   }
	
   /**
    * Sets the root element for the story and loads all its sections
    * @param root
    */
   public void setElement(Element root)
   {
      // Assigned before any loader runs, because every load method reads rootElement.
      rootElement = root;
      try
      {
         // loadOverview throws IllegalStateException when the overview element is absent, which
         // skips every load after it. Those sets keep their previous values, which are null on a
         // first load.
         loadOverview();
         loadChapters();
         loadFrontMatter();
         loadBackMatter();
         loadCharacters();
         loadNotes();
         loadIdeas();
         loadLocations();
         loadProps();
         loadSubmissions();
         loadEvents();
         loadReferences();
      }
      catch (IllegalStateException ise)
      {
         // Only IllegalStateException is caught here. Other exceptions reach the constructor's
         // catch, or the caller when setElement is called directly.
         Messages.showError("Cannot create story " + ise);
      }
   }
	
   /**
    * Load the Overview section from the element
    * @throws IllegalStateException if the overview element is missing
    */
   private void loadOverview() throws IllegalStateException {
      // Only the first child with this name is used; any later siblings of the same name are
      // ignored.
      overviewElement = XmlUtils.getFirstChild(rootElement, NodeName.overview.getNodeName());
      // This null test shows getFirstChild yields null for an absent section. The other loaders
      // using it pass that null straight to their set constructors.
      if (overviewElement == null)
         throw new IllegalStateException("Cannot get " + TabLabels.getCapitalizedOverviewLabel());
		
      // Reached only with a non-null overview element, so getOverview is non-null after a
      // successful load.
      overview = new StoryInfo(overviewElement);
   }
	
   /**
    * Returns the overview for the story
    * @return the overview
    */
   public StoryInfo getOverview()
   {
      return overview;
   }
	
   /**
    * Loads the characters from the xml element
    */
   private void loadCharacters()
   {
      // Unlike front and back matter, a missing characters element is not created. The
      // CharacterSet is then built from null.
      Element element = XmlUtils.getFirstChild(rootElement, NodeName.characters.getNodeName());
      characters = new CharacterSet(element);
   }
	
   /**
    * Returns the character list. This is a list of StoryItems
    * @return the list
    */
   public List<StoryItem> getCharacterList()
   {
      return characters.getItems();
   }
	
   /**
    * Adds the given character item to the story
    * @param the character
    */
   public void addCharacter(final CharacterItem character)
   {
      characters.addItem2(character);
   }
	
   /**
    * Addes a new character and insert at the given position in the sequence
    * @param position the position in the list to insert
    * @param character the character to add
    */
   public void insertCharacter(int position, CharacterItem character)
   {
      characters.insertItem(position, character);
   }
	
   /**
    * Removes the character at the specified position
    * @param position the position to remove
    */
   public void removeCharacterAt(final int position)
   {
      characters.removeItemAt(position);
   }
   
   /**
    * Removes the given character from the list
    * @param the character to remove
    */
   public void removeCharacter(final CharacterItem character)
   {
      characters.removeItem(character);
   }
   
   /**
    * Return the character at the given position
    * @param position the position of the character
    * @return the Character item
    */
   public CharacterItem getCharacterAt(final int position)
   {
      return (CharacterItem) characters.getItem(position);
   }
   
   /**
    * Creates a new character through the set's addNewItem
    * @return the new character
    */
   public CharacterItem addNewCharacter()
   {
      return (CharacterItem) characters.addNewItem();
   }
   
   /**
    * Return the number of characters in the story
    * @return the total count
    */
   public int getCharacterCount()
   {
      // Null-guarded, so this returns 0 before loading or when the load stopped before characters.
      return characters != null ? characters.size() : 0;
   }
   
   /**
    * Returns the store characters and allows them to be manipulated
    * @return the store
    */
   public CharacterSet getCharacterStore() {
      return this.characters;
   }
	
   /**
    * Loads the chapters from the xml element
    */
   private void loadChapters()
   {
      // Chapters are loaded second so they are available before the other sections. A missing
      // element reaches ChapterSet as null.
      Element element = XmlUtils.getFirstChild(rootElement, NodeName.chapters.getNodeName());
      chapters = new ChapterSet(element);
   }
	
   /**
    * Loads the front matter from the xml element
    */
   private void loadFrontMatter()
   {
      // Front matter is created under the root when absent, so a loaded document always ends up
      // holding this element.
      Element element = XmlUtils.createElementIfMissing(rootElement, NodeName.frontMatter.getNodeName());
      frontMatter = new FrontMatterSet(element);
   }

   /**
    * Loads the back matter from the xml element
    */
   private void loadBackMatter() {
      // As with front matter, the back matter element is created when missing, so loading can add
      // a child to the document tree.
      Element element = XmlUtils.createElementIfMissing(rootElement, NodeName.backMatter.getNodeName());
      backMatter = new BackMatterSet(element);
   }
	
   /**
    * Returns the chapter list. This is a list of StoryItems
    * @return the list
    */
   public List<StoryItem> getChapterList()
   {
      return chapters.getItems();
   }
	
   /**
    * Adds the given chapter to the story
    * @param the chapter
    */
   public void addChapter(final Chapter chapter)
   {
      chapters.addItem2(chapter);
   }
	
   /**
    * Addes a new chapter and insert at the given position in the sequence
    * @param position the position in the list to insert
    * @param chapter the chapter to add
    */
   public void insertChapter(int position, Chapter chapter)
   {
      chapters.insertItem(position, chapter);
   }
	
   /**
    * Removes the chapters at the specified position
    * @param position the position to remove
    */
   public void removeChapterAt(final int position)
   {
      chapters.removeItemAt(position);
   }
   
   /**
    * Removes the given chapter from the list
    * @param the chapter to remove
    */
   public void removeChapter(final Chapter chapter)
   {
      chapters.removeItem(chapter);
   }
   
   /**
    * Return the chapter at the given position
    * @param position the position of the chapter
    * @return the Chapter
    */
   public Chapter getChapterAt(final int position)
   {
      return (Chapter) chapters.getItem(position);
   }
   
   /**
    * Creates a new chapter through the set's addNewItem
    * @return the new chapter
    */
   public Chapter addNewChapter()
   {
      return (Chapter) chapters.addNewItem();
   }
   
   /**
    * Adds a blank scene to the given chapter
    * @return the new scene
    */
   public Scene2 addScene(final Chapter chapter)
   {
      // An explicit check so a null chapter fails with a clear message instead of inside
      // addBlankScene.
      if (chapter == null)
         throw new java.lang.NullPointerException("Cannot add scene to null chapter");
      return chapter.addBlankScene();
   }
   
   /**
    * Return the number of chapters in the story
    * @return the total count
    */
   public int getChapterCount()
   {
      // Null-guarded like getCharacterCount: 0 chapters when chapters was never loaded.
      return chapters==null ? 0 : chapters.size();
   }
   
   /**
    * Returns the chapter store allow the set to be manipulated
    * @return the set
    */
   public ChapterSet getChapterStore() {
      return this.chapters;
   }
	
   /**
    * Loads the notes from the xml element
    */
   private void loadNotes()
   {
      Element _notesElement = XmlUtils.getFirstChild(rootElement, NodeName.notes.getNodeName());
      notes = new NoteList(_notesElement);
   }
	
   /**
    * Returns the note list. This is a list of StoryItems
    * @return the list
    */
   public List<StoryItem> getNoteList()
   {
      return notes.getItems();
   }
	
   /**
    * Adds the given note to the story
    * @param the note
    */
   public void addNote(final NoteItem note)
   {
      notes.addItem2(note);
   }
	
   /**
    * Addes a new note and insert at the given position in the sequence
    * @param position the position in the list to insert
    * @param note the note to add
    */
   public void insertNote(int position, NoteItem note)
   {
      notes.insertItem(position, note);
   }
	
   /**
    * Removes the note at the specified position
    * @param position the position to remove
    */
   public void removeNoteAt(final int position)
   {
      notes.removeItemAt(position);
   }
   
   /**
    * Removes the given note from the list
    * @param the note to remove
    */
   public void removeNote(final NoteItem note)
   {
      notes.removeItem(note);
   }
   
   /**
    * Return the note at the given position
    * @param position the position of the note
    * @return the Note item
    */
   public NoteItem getNoteAt(final int position)
   {
      return (NoteItem) notes.getItem(position);
   }
   
   /**
    * Creates a new note through the set's addNewItem
    * @return the new note
    */
   public NoteItem addNewNote()
   {
      return (NoteItem) notes.addNewItem();
   }
   
   /**
    * Creates a new property through the set's addNewItem
    * @return the new property
    */
   public PropertyItem addNewProp()
   {
      return (PropertyItem) this.props.addNewItem();
   }
   
   /**
    * Return the number of notes in the story
    * @return the total count
    */
   public int getNoteCount()
   {
      // Not null-guarded; throws NullPointerException if loading stopped before notes were set.
      return notes.size();
   }
   
   /**
    * Returns the Noteset that maintain this story
    * @return the StoreNode
    */
   public NoteList getNoteStore() {
      return notes;
   }
	
   /**
    * Loads the locations from the xml element
    */
   private void loadLocations()
   {
      Element locationsElement = XmlUtils.getFirstChild(rootElement, NodeName.locations.getNodeName());
      locations = new LocationSet(locationsElement);
   }

   /**
    * Loads the props from the xml element
    */
   private void loadProps() {
      // A missing props element reaches PropertySet as null, as with the other getFirstChild
      // loaders.
      this.props = new PropertySet(XmlUtils.getFirstChild(rootElement, NodeName.props.getNodeName()));
   }
	
   /**
    * Returns the location list. This is a list of StoryItems
    * @return the list
    */
   public List<StoryItem> getLocations()
   {
      return locations.getItems();
   }

   /**
    * Returns the PropertyItem list. This is a list of StoryItems
    * @return the list
    */
   public List<StoryItem> getPropList() {
       return props.getItems();
   }

   /**
    * Adds the given location to the story
    * @param the location
    */
   public void addLocation(final LocationItem location)
   {
      locations.addItem2(location);
   }

   /**
    * Adds the given front matter item
    * @param item the front matter item
    */
   public void addFrontMatter(final FrontMatterItem item) {
      frontMatter.addItem2(item);
   }

   /**
    * Adds the given back matter item
    * @param item the back matter item
    */
   public void addBackMatter(final BackMatter item) {
      backMatter.addItem2(item);
   }
	
   /**
    * Addes a new location and insert at the given position in the sequence
    * @param position the position in the list to insert
    * @param location the location to add
    */
   public void insertLocation(int position, LocationItem location)
   {
      locations.insertItem(position, location);
   }
	
   /**
    * Removes the location at the specified position
    * @param position the position to remove
    */
   public void removeLocationAt(final int position)
   {
      locations.removeItemAt(position);
   }
   
   /**
    * Removes the given location from the list
    * @param location the location to remove
    */
   public void removeLocation(final LocationItem location)
   {
      locations.removeItem(location);
   }
   
   /**
    * Return the location at the given position
    * @param position the position of the location
    * @return the Location item
    */
   public LocationItem getLocationAt(final int position)
   {
      return (LocationItem) locations.getItem(position);
   }
   
   /**
    * Creates a new location through the set's addNewItem
    * @return the new location
    */
   public LocationItem addNewLocation()
   {
      return (LocationItem) locations.addNewItem();
   }
   
   /**
    * Return the number of locations in the story
    * @return the total count
    */
   public int getLocationCount()
   {
      // The assert only runs with assertions enabled; otherwise a null set fails at size().
      assert locations != null;
      return locations.size();
   }
   
   /**
    * Return the property count
    * @return the count
    */
   public int getPropCount()
   {
      // Same as getLocationCount: without assertions enabled, a null props fails at size().
      assert this.props != null;
      return this.props.size();
   }
	
   /**
    * Loads the ideas from the xml element
    */
   private void loadIdeas()
   {
      Element ideasElement = XmlUtils.getFirstChild(rootElement, NodeName.ideas.getNodeName());
      ideas = new IdeaSet(ideasElement);
   }
	
   /**
    * Returns the idea list. This is a list of StoryItems
    * @return the list
    */
   public List<StoryItem> getIdeaList()
   {
      return ideas.getItems();
   }
	
   /**
    * Adds the given idea to the story
    * @param the idea
    */
   public void addIdea(final IdeaItem idea)
   {
      ideas.addItem2(idea);
   }
	
   /**
    * Addes a new idea and insert at the given position in the sequence
    * @param position the position in the list to insert
    * @param idea the idea to add
    */
   public void insertIdea(int position, IdeaItem idea)
   {
      ideas.insertItem(position, idea);
   }
	
   /**
    * Removes the idea at the specified position
    * @param position the position to remove
    */
   public void removeIdeaAt(final int position)
   {
      ideas.removeItemAt(position);
   }
   
   /**
    * Removes the given idea from the list
    * @param idea the idea to remove
    */
   public void removeIdea(final IdeaItem idea)
   {
      ideas.removeItem(idea);
   }
   
   /**
    * Return the idea at the given position
    * @param position the position of the idea
    * @return the IdeaItem
    */
   public IdeaItem getIdeaAt(final int position)
   {
      return (IdeaItem) ideas.getItem(position);
   }
   
   /**
    * Creates a new idea through the set's addNewItem
    * @return the new idea
    */
   public IdeaItem addNewIdea()
   {
      return (IdeaItem) ideas.addNewItem();
   }
   
   /**
    * Creates a new front matter item through the set's addNewItem
    * @return the new front matter item
    */
   public FrontMatterItem addNewFrontMatter() {
      return (FrontMatterItem) frontMatter.addNewItem();
   }
   
   /**
    * Creates a new appendix through the set's addNewItem
    * @return the new appendix
    */
   public BackMatter addNewBackMatter() {
      return (BackMatter) backMatter.addNewItem();
   }

   
   /**
    * Return the number of ideas in the story
    * @return the total count
    */
   public int getIdeaCount()
   {
      return ideas.size();
   }
   
   /**
    * Returns the Ideaset that maintain this story
    * @return the StoreNode
    */
   public IdeaSet getIdeaStore() {
      return ideas;
   }
   
   /**
    * Returns the FrontMatterSet that maintain this story
    * @return the StoreNode
    */
   public FrontMatterSet getFrontMatterStore() {
      return frontMatter;
   }
   
   /**
    * Returns the BackMatterSet that maintain this story
    * @return the StoreNode
    */
   public BackMatterSet getBackMatterStore() {
      return backMatter;
   }
   
 
  /**
   * Loads the events from the xml element
   */
  private void loadEvents()
  {
     // Called from setElement and again from onEvent. Each call replaces the EventList, so a store
     // obtained earlier from getEventStore no longer reflects later reloads.
     Element element =  XmlUtils.getFirstChild(rootElement, NodeName.events.getNodeName());
     events = new EventList(element);
  }
	
  /**
   * Return the number of valid events in the set
   * @return the number of events
   */
  public int getValidEventCount() {
     int result = 0;
     // This local shadows the events field; the count runs over the list from getEventList.
     List<StoryItem> events = getEventList();
     for (StoryItem event : events) {
        EventItem item = (EventItem) event;
        if (item.isValid())
           result++;
        
     }
     
     return result;
  }
   
   /**
    * Returns the event list. This is a list of StoryItems
    * @return the list
    */
   public List<StoryItem> getEventList()
   {
      return events.getItems();
   }
	
   /**
    * Adds the given event to the story
    * @param the event
    */
   public void addEvent(final EventItem event)
   {
      events.addItem2(event);
   }
	
   /**
    * Addes a new event and insert at the given position in the sequence
    * @param position the position in the list to insert
    * @param event the event to add
    */
   public void insertEvent(int position, EventItem event)
   {
      events.insertItem(position, event);
   }
	
   /**
    * Removes the event at the specified position
    * @param position the position to remove
    */
   public void removeEventAt(final int position)
   {
      events.removeItemAt(position);
   }
   
   /**
    * Removes the given event from the list
    * @param event the event to remove
    */
   public void removeEvent(final EventItem event)
   {
      events.removeItem(event);
   }
   
   /**
    * Return the event at the given position
    * @param position the position of the event
    * @return the EventItem
    */
   public EventItem getEventAt(final int position)
   {
      return (EventItem) events.getItem(position);
   }
   
   /**
    * Creates a new event through the set's addNewItem
    * @return the new event
    */
   public EventItem addNewEvent()
   {
      return (EventItem) events.addNewItem();
   }
   
   /**
    * Return the number of events in the story
    * @return the total count
    */
	public int getEventCount()
   {
      return events.size();
   }
   
   /**
    * Returns the EventList that maintain this story
    * @return the StoreNode
    */
	public EventList getEventStore() {
	   return events;
	}
   

   /**
    * Loads the submissions from the xml element
    */
   private void loadSubmissions()
   {
      Element element =  XmlUtils.getFirstChild(rootElement, NodeName.submissions.getNodeName());
      submissions = new SubmissionSet(element);
   }
	
   /**
    * Returns the submission list. This is a list of StoryItems
    * @return the list
    */
   public List<StoryItem> getSubmissionList()
   {
      return submissions.getItems();
   }
	
   /**
    * Adds the given submission to the story
    * @param the submission
    */
   public void addSubmission(final Submission submission)
   {
      submissions.addItem2(submission);
   }
	
   /**
    * Addes a new submission and insert at the given position in the sequence
    * @param position the position in the list to insert
    * @param submission the submission to add
    */
   public void insertSubmission(int position, Submission submission)
   {
      submissions.insertItem(position, submission);
   }
	
   /**
    * Removes the submission at the specified position
    * @param position the position to remove
    */
   public void removeSubmissionAt(final int position)
   {
      submissions.removeItemAt(position);
   }
   
   /**
    * Removes the given submission from the list
    * @param submission the submission to remove
    */
   public void removeSubmission(final Submission submission)
   {
      submissions.removeItem(submission);
   }
   
   /**
    * Return the submission at the given position
    * @param position the position of the submission
    * @return the SubmissionItem
    */
   public Submission getSubmissionAt(final int position)
   {
      return (Submission) submissions.getItem(position);
   }
   
   /**
    * Creates a new submission through the set's addNewItem
    * @return the new submission
    */
   public Submission addNewSubmission()
   {
      return (Submission) submissions.addNewItem();
   }
   
   /**
    * Return the number of submissions in the story
    * @return the total count
    */
   public int getSubmissionCount()
   {
      return submissions.size();
   }
   
   /**
    * Returns the SubmissionSet that maintain this story
    * @return the StoreNode
    */
   public SubmissionSet getSubmissionStore() {
      return submissions;
   }
	
   /**
    * Load the story references
    */
   private void loadReferences() {
      this.referencesElement = XmlUtils.getFirstChild(rootElement,NodeName.references.getNodeName());
      this.references = new ReferenceSet(referencesElement);
   }
	
   /**
    * Returns the references list
    * @return the list
    */
   public List<StoryItem> getReferences()
   {
      return references.getItems();
   }
	
   /**
    * Adds the given References to the story
    * @param the Reference
    */
   public void addReference(final Reference reference) {
      references.addItem2(reference);
   }
	
   /**
    * Addes a new reference and insert at the given position in the sequence
    * @param position the position in the list to insert
    * @param reference the reference to add
    */
   public void insertReference(int position, Reference reference) {
      references.insertItem(position, reference);
   }
	
   /**
    * Removes the reference at the specified position
    * @param position the position to remove
    */
   public void removeReferenceAt(final int position) {
      references.removeItemAt(position);
   }
   
   /**
    * Removes the given reference from the list
    * @param reference the reference to remove
    */
   public void removeReference(final Reference reference) {
      references.removeItem(reference);
   }
   
   /**
    * Return the reference at the given position
    * @param position the position of the reference
    * @return the Reference
    */
   public Reference getReferenceAt(final int position) {
      return (Reference) references.getItem(position);
   }
   
   /**
    * Creates a new reference through the set's addNewItem
    * @return the new reference
    */
   public Reference addNewReference() {
      return (Reference) references.addNewItem();
   }
   
   /**
    * Return the number of references in the story
    * @return the total count
    */
   public int getReferenceCount() {
      return references.size();
   }
   
   /**
    * Returns the ReferencesSet that maintain this story
    * @return the StoreNode
    */
   public ReferenceSet getReferenceStore() {
      return references;
   }
   
   /**
    * Returns the LocationSet that maintain this story
    * @return the StoreNode
    */
   public LocationSet getLocationStore() {
      return locations;
   }
   
   /**
    * Returns the PropertySet that maintain this story
    * @return the StoreNode
    */
   public PropertySet getPropStore() {
      return props;
   }
   
   /**
    * Returns the root element for the story
    * @return root element
    */
   public Element getElement() {
      return rootElement;
   }
	
   /**
    * Return the total count for all chapters for the story
    * @return the count
    */
   public long getTotalWordCount() 
   {
      long result = 0;

      // No null guard here, unlike the sums below, so chapters must be loaded before this is
      // called.
      for (int i = 0; i < this.chapters.size(); i++)
      {
         final Chapter chapter = (Chapter) this.chapters.getItem(i);  
         result += chapter.getTotalWordCount();
      }

      return result;
   }
   
   /**
    * Return the independent count for all chapters for the story
    * @return the count
    */
   public long getOwnWordCount() 
   {
      long result = 0;

      // When chapters was never loaded, the result is 0 rather than an exception.
      if (chapters != null)
      {
         for (int i = 0; i < chapters.size(); i++)
         {
            Chapter chapter = (Chapter) chapters.getItem(i);  
            result += chapter.getOwnWordCount();
         }
      }

      return result;
   }
   
   /**
    * Return the summary count for all chapters for the story
    * @return the count
    */
   public long getSummaryWordCount() {

      long result = 0;

      // Same guard as getOwnWordCount: 0 when chapters is null.
      if (chapters != null) {
         for (int i = 0; i < chapters.size(); i++) {
            final Chapter chapter = (Chapter) chapters.getItem(i);
            result += chapter.getSummaryWordCount();
         }
      }

      return result;
   }
   
   /**
    * Return the secondary scene count for all chapters for the story
    * @return the count
    */
   public long getScenesSecondaryCount() {
      long result = 0;

      if (chapters != null) {
         for (int i = 0; i < chapters.size(); i++) {
            final Chapter chapter = (Chapter) chapters.getItem(i);
            result += chapter.getScenesSecondaryCount();
         }
      }

      return result;
   }
   
   /**
    * Return the scene word count for all chapters for the story
    * @return the count
    */
   public long getScenesWordCount() {
      long result = 0;

      if (chapters != null) {
         for (int i = 0; i < chapters.size(); i++) {
            final Chapter chapter = (Chapter) chapters.getItem(i);
            result += chapter.getScenesWordCount();
         }
      }

      return result;
   }
  
	
   /**
    * Returns the set Title
    * @return title
    */
   public String getTitle()
   {
      // Needs a loaded overview; throws NullPointerException when loadOverview did not complete.
      return overview.getTitle();
   }
	
	
   /**
    * Returns the plain text extracted from the document elements - overview, chapter and
    * scene descriptions, characters, events, locations, notes and ideas, each as enabled
    * by the word count settings
    * @return the element text
    */
   String getText() {
      // The 32K capacity only presizes the buffer. Each section is followed by one space so words
      // of adjacent sections never join. Disabled sections add an empty string but still add their
      // space. Example: with only an overview of "a b" enabled, the result is "a b" followed by
      // eight spaces.
      final StringBuilder result = new StringBuilder(1024 * 32);
      result.append(getOverviewWordText()).append(" ");
      result.append(getChapterWordText()).append(" ");
      result.append(getSceneWordText()).append(" ");
      result.append(getCharacterWordText()).append(" ");
      result.append(getEventWordText()).append(" ");
      result.append(getLocationWordText()).append(" ");      
      result.append(getNoteWordText()).append(" ");
      result.append(getIdeaWordText()).append(" ");
      return result.toString();
   }

   /**
    * @return the plain text for the Project summary
    */
   public String getOverviewWordText()
   {
      String result = "";

      // The setting is read on every call, so toggling it affects the next count without reloading
      // the story.
      if (Setting.WORD_COUNT_INCLUDE_OVERVIEW.getBoolean())
      {
         result = HtmlText.toPlainTextChecked(getOverview().getDescription());
      }

      return result;
   }

   /**
    * @return the plain-text for all the chapter descriptions
    */
   public String getChapterWordText()
   {
      final StringBuilder result = new StringBuilder(1024 * 4);
      // chapters is touched only when this setting is on, so a null chapters fails only with
      // chapter counting enabled.
      if (Setting.WORD_COUNT_INCLUDE_CHAPTERS.getBoolean())
      {
         for (int i = 0; i < chapters.size(); i++)
         {
            final Chapter chapter = (Chapter) chapters.getItem(i);
            result.append(HtmlText.toPlainTextChecked(chapter.getDescription()));
            // The trailing space keeps the last word of one description apart from the first word
            // of the next.
            result.append(" ");
         }
      }
      return result.toString();
   }

   /**
    * @return the plain-text for scene descriptions
    */
   public String getSceneWordText()
   {
      final StringBuilder result = new StringBuilder(1024 * 4);

      // Scenes are visited chapter by chapter and, within a chapter, in scene index order.
      if (Setting.WORD_COUNT_INCLUDE_SCENES.getBoolean())
      {
         for (int i = 0; i < chapters.size(); i++)
         {
            final Chapter chapter = (Chapter) chapters.getItem(i);
            for (int j = 0; j < chapter.getSceneCount(); j++)
            {
               final Scene2 scene = chapter.getScene(j);
               result.append(HtmlText.toPlainTextChecked(scene.getDescription()));
               result.append(" ");
            }
         }
      }
      return result.toString();
   }

   /**
    * @return plain-text for character details
    */
   public String getCharacterWordText()
   {
      final StringBuilder result = new StringBuilder(1024);

      // As with chapters, characters is dereferenced only when the setting is enabled.
      if (Setting.WORD_COUNT_INCLUDE_CHARACTERS.getBoolean())
      {
         for (int i = 0; i < characters.size(); i++)
         {
            final CharacterItem character = (CharacterItem) characters.getItem(i);
            result.append(HtmlText.toPlainTextChecked(character.getDescription()));
            result.append(" ");
         }
      }

      return result.toString();      
   }
   
   /**
    * @return plain-text for events
    */
   public String getEventWordText() {
      
      final StringBuilder result = new StringBuilder(1024);
      if (Setting.WORD_COUNT_INCLUDE_EVENTS.getBoolean())
      {
         for (int i = 0; i < events.size(); i++)
         {
            final EventItem item = (EventItem) events.getItem(i);
            result.append(HtmlText.toPlainTextChecked(item.getDescription()));
            result.append(" ");
         }
      }

      return result.toString();
   }
   
   
   /**
    * @return plain-text for locations
    */
   public String getLocationWordText()
   {
      final StringBuilder result = new StringBuilder(1024);

      if (Setting.WORD_COUNT_INCLUDE_LOCATIONS.getBoolean())
      {
         for (int i = 0; i < this.locations.size(); i++)
         {
            final LocationItem item = (LocationItem) this.locations.getItem(i);
            result.append(HtmlText.toPlainTextChecked(item.getDescription()));
            result.append(" ");
         }
      }
      return result.toString();
      
   }

   /**
    * @return plain-text for note details
    */
   public String getNoteWordText()
   {
      final StringBuilder result = new StringBuilder(1024);

      if (Setting.WORD_COUNT_INCLUDE_NOTES.getBoolean())
      {
         for (int i = 0; i < notes.size(); i++)
         {
            final NoteItem item = (NoteItem) notes.getItem(i);
            result.append(HtmlText.toPlainTextChecked(item.getDescription()));
            result.append(" ");
         }
      }

      return result.toString();
   }

   /**
    * @return plain-text for the idea details
    */
   public String getIdeaWordText()
   {
      final StringBuilder result = new StringBuilder(1024);

      if (Setting.WORD_COUNT_INCLUDE_IDEAS.getBoolean())
      {
         for (int i = 0; i < ideas.size(); i++)
         {
            final IdeaItem item = (IdeaItem) ideas.getItem(i);
            result.append(HtmlText.toPlainTextChecked(item.getDescription()));
            result.append(" ");
         }
      }
      return result.toString();
   }

   
   @Override
   public void onEvent(Object event) {
      // LastEditDate updates the shared last-edit date. EventsChanged rebuilds the events list
      // from rootElement.
      if (event instanceof app.settings.editdate.LastEditDate) {
         app.settings.editdate.LastEditDate lastEdit = (app.settings.editdate.LastEditDate) event;
         setLastEdited(lastEdit.getDate());
      }
      else if (event instanceof app.events2.EventsChanged) {
         loadEvents();
      }
   }
   
   /**
    * Static, so all Story instances share one last-edit date. It starts as the time the class was
    * loaded.
    */
   private static Date lastEdited = new Date();
   
   /**
    * Sets the date the story was last edited
    * @param date the last edit
    */
   public void setLastEdited(Date date) {
      // A copy is stored so later changes to the caller's Date do not alter it. A null date throws
      // NullPointerException.
      lastEdited = (Date) date.clone();
   }
   
   /**
    * Returns the date that the story was last edited
    * @return the date
    */
   public Date getLastEdited() {
      // Returns a copy so callers cannot change the stored date through the result.
      return (Date) lastEdited.clone();
   }

   /**
    * Gets the front matter at the given position
    * @param position the position to get
    * @return the item
    */
   public FrontMatterItem getFrontMatterAt(int position) {
      return (FrontMatterItem) frontMatter.getItem(position);
   }
   
   /**
    * Gets the appendix at the given position
    * @param position the position to get
    * @return the item
    */
   public BackMatter getBackMatterAt(int position) {
      return (BackMatter) backMatter.getItem(position);
   }

   /**
    * Sets the story target completion date
    * @param date the date
    */
   public void setTargetDate(StoryDate date) {
      // The target date lives on the overview, so the overview must have been loaded.
      getOverview().setStoryDate(date);
   }

   /**
    * Appends the property to the store
    * @param prop the property to add
    */
   public void addProp(PropertyItem prop) {
      props.addItem2(prop);
   }

   /**
    * 
    * @return all the Scenes for the document
    */
   public List<Scene2> getAllScenes() {
      List<Scene2> result = new ArrayList<Scene2>();
      
      // Uses the null-guarded getChapterCount, so an unloaded chapter set gives an empty list.
      // Scenes come in chapter order, then scene order.
      for (int i = 0; i < getChapterCount();i++) {
         Chapter chapter = getChapterAt(i);
         for (int j = 0; j < chapter.getSceneCount(); j++)
         result.add(chapter.getScene(j));
      }
      
      return result;
   }
   
   /**
    * Return the Prop at the given position
    * @param position the position of the prop
    * @return the PropertyItem
    */
   public PropertyItem getPropAt(final int position) {
      return (PropertyItem) this.props.getItem(position);
   }

   /**
    * Return the number of frontmatter items in the story
    * @return the total count
    */
   public int getFrontMatterCount() {
      // Front and back matter are always set by a completed load, because their elements are
      // created when missing.
      return frontMatter.size();
   }

   /**
    * Return the number of appendix items in the story
    * @return the total count
    */
   public int getBackMatterCount() {
      return backMatter.size();
   }
}
