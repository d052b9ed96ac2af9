/*
 * Static helpers classify story DOM elements by comparing node names with NodeName entries, find
 * the top-level containers under the project root, wrap containers in item-set objects, and read
 * or write titles, descriptions, ids and story dates. Root-based lookups share one DocumentModel
 * that setProjectData stores. findStoryItemById and getStoryDate fall back to null or the current
 * time when that model is absent, where the other root lookups would throw. Story dates live in a
 * WNDate child of a tagged element. writeStoryDate fills that child, and readStoryDate hands the
 * tagged element to StoryDate.
 */
package app.story;

import character.CharacterSet;
import app.lifespan.StoryDate;
import app.model.ElementType;
import app.story2.CharacterItem;
import app.story2.Chapter;
import app.story2.ChapterSet;
import app.story2.DocumentModel;
import app.story2.FrontMatterItem;
import app.story2.IdeaSet;
import app.story2.LocationSet;
import app.story2.NoteList;
import app.story2.PropertySet;
import app.story2.Scene2;
import app.story2.StoryInfo;
import app.story2.ItemSet;
import app.stats.ProjectWordCounter;
import app.events2.EventList;
import story.session.CurrentProject;
import app.xml.NodeName;

import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import message.Messages;

import org.apache.commons.jxpath.JXPathContext;
import org.w3c.dom.Element;

import utils.Args;

import xmlutils.XmlUtils;

/**
 * Static helpers over the current project's DOM. Most lookups need setProjectData to have been
 * called first and throw IllegalStateException otherwise.
 */
public class StoryXml {
	
	//...////////////////// Element Type Checking /////////////////////...
	
	public static boolean isRoot( Element element ) {
		// Like the other single-name checks here, a null element gives false and the node name
		// must match exactly, with case.
		return( element != null &&
				element.getNodeName().equals( NodeName.root.getNodeName()));
	}

	/**
	 * True only when some strict ancestor equals the project root, so the root itself gives false.
	 * getRoot throws IllegalStateException here when no project data has been set.
	 */
	public static boolean isUnderRoot( Element aElement ) {
		boolean result = false;
		if( getRoot() != null && aElement != null ) {
			Element child = aElement;
			do {
				// The climb stops at the first parent that is not an Element, such as the owning
				// Document or the missing parent of a detached node, so an element outside the
				// project tree gives false.
				if( child.getParentNode() instanceof Element ) {
					child = (Element)child.getParentNode();
					if( child == null ) break;
					if( child.equals( getRoot())) {
						result = true;
						break;
					}
				} else {
					break;
				}
			} while( ! result );
		}
		return result;
	}

	/**
	 * Picks the wrapper class from the container's node name. Only seven container kinds are
	 * accepted. References, submissions, front and back matter, single items and any other element
	 * end in IllegalArgumentException.
	 */
	public static ItemSet createSet( Element element ) {
		ItemSet result = null;
		if( isCharacters( element )) {
			result = new CharacterSet( element );
		} else if( isChapters( element )) {
			result = new ChapterSet( element );
		} else if( isEvents( element )) {
			result = new EventList( element );
		} else if( isLocations( element )) {
			result = new LocationSet( element );
		} else if( isProps( element )) {
			result = new PropertySet( element );
		} else if( isIdeas( element )) {
			result = new IdeaSet( element );
		} else if( isNotes( element )) {
			result = new NoteList( element );
		} else {
			throw new IllegalArgumentException(
				"Cannot create set from " + element.getNodeName() + " Element");
		}
		return result;
	}
	
	/**
	 * Builds a new list of ten item names on each call, so a caller may change the result without
	 * affecting later calls.
	 */
	public static List< String > getItemNodeNames() {
		List< String > result = new ArrayList<>();
		result.add( NodeName.chapter.getNodeName());
		result.add( NodeName.character.getNodeName());
		result.add( NodeName.scene.getNodeName());
		result.add( NodeName.event.getNodeName());
		result.add( NodeName.location.getNodeName());
		result.add( NodeName.prop.getNodeName());
		result.add( NodeName.note.getNodeName());
		result.add( NodeName.idea.getNodeName());
		result.add( NodeName.reference.getNodeName());
		result.add( NodeName.submission.getNodeName());
		return result;
	}
	
	public static boolean isOverview( Element element ) {
		return( element != null && 
				element.getNodeName().equals( NodeName.overview.getNodeName()));
	}
	
	/**
	 * Chapters hold scenes and both matter sections hold matterItem children. For other names, one
	 * trailing "s" is cut off, so a parent named "events" gives "event", while a name with no
	 * trailing s comes back unchanged.
	 */
	public static String getChildItemName( Element parent ) {
		String result = parent.getNodeName();
		if( isFrontMatter( parent )) {
			result = NodeName.matterItem.getNodeName();
		} else if( isBackMatter( parent )) {
			result = NodeName.matterItem.getNodeName();
		} else if( isChapter( parent )) {
			result = NodeName.scene.getNodeName();
		} else if( result.endsWith( "s" )) {
			result = result.substring( 0, result.length() - 1 );
		}
		return result;
	}
	
	public static boolean isOverviews( Element element ) {
		return( element != null && 
				element.getNodeName().equals( NodeName.overviews.getNodeName()));
	}
	
	public static boolean isScene( Element element ) {
		return( element != null && 
				element.getNodeName().equals( NodeName.scene.getNodeName()));
	}
	
	public static boolean isChapter( Element element ) {
		return( element != null && 
				element.getNodeName().equals( NodeName.chapter.getNodeName()));
	}
	
	public static boolean isChapters( Element element ) {
		return( element != null && 
				element.getNodeName().equals( NodeName.chapters.getNodeName()));
	}
	
	public static boolean isCharacter( Element element ) {
		return( element != null && 
				element.getNodeName().equals( NodeName.character.getNodeName()));
	}
	
	/**
	 * Ideas and notes containers are not counted as entity containers here, even though createSet
	 * accepts them.
	 */
	public static boolean isEntityContainer( Element element ) {
		return( isCharacters( element ) || 
				isEvents( element ) ||
				isLocations( element ) ||
				isProps( element ));
	}

	public static boolean isCharacters( Element element ) {
		return( element != null && 
				element.getNodeName().equals( NodeName.characters.getNodeName()));
	}
	
	public static boolean isLocation( Element element ) {
		return( element != null &&
				element.getNodeName().equals( NodeName.location.getNodeName()));
	}
	
	public static boolean isLocations( Element element ) {
		return( element != null &&
				element.getNodeName().equals( NodeName.locations.getNodeName()));
	}
	
	public static boolean isFrontMatter( Element element ) {
		return( element != null && 
				element.getNodeName().equals( NodeName.frontMatter.getNodeName()));
	}
	
	public static boolean isMatterItem( Element element ) {
		return( element != null && 
				element.getNodeName().equals( NodeName.matterItem.getNodeName()));
	}
	
	public static boolean isBackMatter( Element element ) {
		return( element != null && 
				element.getNodeName().equals( NodeName.backMatter.getNodeName()));
	}
	
	public static boolean isEvent( Element element ) {
		return( element != null && 
				element.getNodeName().equals( NodeName.event.getNodeName()));
	}
	
	public static boolean isEvents( Element element ) {
		return( element != null && 
				element.getNodeName().equals( NodeName.events.getNodeName()));
	}
	
	public static boolean isNote( Element element ) {
		return( element != null && 
				element.getNodeName().equals( NodeName.note.getNodeName()));
	}
	
	public static boolean isNotes( Element element ) {
		return( element != null && 
				element.getNodeName().equals( NodeName.notes.getNodeName()));
	}

	public static boolean isIdea( Element element ) {
		return( element != null && 
				element.getNodeName().equals( NodeName.idea.getNodeName()));
	}
	
	public static boolean isIdeas( Element element ) {
		return( element != null && 
				element.getNodeName().equals( NodeName.ideas.getNodeName()));
	}

	public static boolean isProp( Element element ) {
		return( element != null && 
				element.getNodeName().equals( NodeName.prop.getNodeName()));
	}
	
	public static boolean isProps( Element element ) {
		return( element != null && 
				element.getNodeName().equals( NodeName.props.getNodeName()));
	}
	
	public static boolean isSubmission( Element element ) {
		return( element != null &&
				element.getNodeName().equals( NodeName.submission.getNodeName()));
	}
	
	public static boolean isSubmissions( Element element ) {
		return( element != null &&
				element.getNodeName().equals( NodeName.submissions.getNodeName()));
	}
	
	public static boolean isReference( Element element ) {
		return( element != null &&
				element.getNodeName().equals( NodeName.reference.getNodeName()));
	}
	
	public static boolean isReferences( Element element ) {
		return( element != null &&
				element.getNodeName().equals( NodeName.references.getNodeName()));
	}
	
	public static boolean isSummary( Element element ) {
		return( element != null &&
				element.getNodeName().equals( NodeName.summary.getNodeName()));
	}

	/**
	 * Looks only at direct children of the given element and returns the first overview found.
	 */
	public static Element findOverview( Element root ) {
		return XmlUtils.getFirstChild(
				root, NodeName.overview.getNodeName());
	}

	/**
	 * Like the other get*Element lookups below, this searches only the direct children of the
	 * project root and needs project data to be set.
	 */
	public static Element getNotesElement() {
		return XmlUtils.getFirstChild(
			getRoot(), NodeName.notes.getNodeName());
	}
	
	public static Element getChaptersElement() {
		return XmlUtils.getFirstChild(
			getRoot(), NodeName.chapters.getNodeName());
	}
	
	/**
	 * Unlike the plain lookups, this and getOrCreateBackMatter add the section under the root when
	 * it is absent, so calling them can change the document.
	 */
	public static Element getOrCreateFrontMatter() {
		return XmlUtils.createElementIfMissing(
				getRoot(), NodeName.frontMatter.getNodeName());
	}
	
	public static Element getOrCreateBackMatter() {
		return XmlUtils.createElementIfMissing(
				getRoot(), NodeName.backMatter.getNodeName());
	}
	
	public static Element getSubmissionsElement() {
		return XmlUtils.getFirstChild(
			getRoot(), NodeName.submissions.getNodeName());
	}
	
	public static Element getReferencesElement() {
		return XmlUtils.getFirstChild(
			getRoot(), NodeName.references.getNodeName());
	}
	
	public static Element getCharactersElement() {
		return XmlUtils.getFirstChild(
				getRoot(), NodeName.characters.getNodeName());
	}
	
	public static Element getLocationsElement() {
		return XmlUtils.getFirstChild(
				getRoot(), NodeName.locations.getNodeName());
	}
	
	public static Element getPropsElement() {
		return XmlUtils.getFirstChild(
				getRoot(), NodeName.props.getNodeName());
	}
	
	public static Element getIdeasElement() {
		return XmlUtils.getFirstChild(
				getRoot(), NodeName.ideas.getNodeName());
	}
	
	public static Element getEventsElement() {
		return XmlUtils.getFirstChild(
				getRoot(), NodeName.events.getNodeName());
	}
	
	public static Element getRoot() {
		checkProjectData();
		return projectData.getRoot();
	}
	
	/**
	 * Climbs past notes, ideas and locations to the nearest ancestor of another type. For a note
	 * inside a location inside a scene, it returns the scene. A null element comes back as null,
	 * and an element of another type comes back as itself.
	 */
	public static Element getContainingStoryItem( Element element ) {
		Element result = element;
		while( isNoteIdeaOrLocation( result ) && result.getParentNode() != null ) {
			result = (Element)result.getParentNode();
		}
		return result;
	}

	public static boolean isNoteIdeaOrLocation( Element element ) {
		boolean result = false;
		if( isNote( element ) || isIdea( element ) || isLocation( element )) {
			result = true;
		}
		return result;
	}
	
	/**
	 * Matches descendants by the element's own node name, for example locations nested inside a
	 * location.
	 */
	public static List< Element > getDescendantsOfSameType( Element element ) {
		return XmlUtils.getAllDescendents( element, element.getNodeName());
	}
	public static int countDescendantsOfSameType( Element element ) {
		return getDescendantsOfSameType( element ).size();
	}
	
	public static Element getParentContainer( Element element ) {
		// Anything not listed below falls through to null, including null, the props container,
		// prop items, front and back matter and matter items.
		Element result = null;
		
		// If at top-level container, return self
		if( isOverview( element )) {
			result = element;
		
		// Top-level lists should be top-level, so return yourself
		} else if( isChapters( element )) {
			result = element;
		} else if( isCharacters( element )) {
			result = element;
		} else if( isEvents( element )) {
			result = element;
		} else if( isNotes( element )) {
			result = element;
		} else if( isLocations( element )) {
			result = element;
		} else if( isIdeas( element )) {
			result = element;
		} else if( isReferences( element )) {
			result = element;
		} else if( isSubmissions( element )) {
			result = element;
			
		// Otherwise element is an item and we return the actual parent
		// That means it will technically be a type of "container"
		} else if( isChapter( element )) {
			result = (Element)element.getParentNode();
		} else if( isScene( element )) {
			result = (Element)element.getParentNode();

		// For other supported item types find the matching main container
		} else if( isCharacter( element )) {
			// Resolved through the project root rather than the DOM parent, so a nested character
			// still maps to the top-level characters element. These branches need project data to
			// be set.
			result = getCharactersElement();
		} else if( isEvent( element )) {
			result = getEventsElement();
		} else if( isIdea( element )) {
			result = getIdeasElement();
		} else if( isLocation( element )) {
			result = getLocationsElement();
		} else if( isNote( element )) {
			result = getNotesElement();
		} else if( isReference( element )) {
			result = getReferencesElement();
		} else if( isSubmission( element )) {
			result = getSubmissionsElement();
		}
		
		return result;
	}
	
	/**
	 * Returns "?" both when no element has the id and when no project data is set, because
	 * findStoryItemById gives null in that case.
	 */
	public static String getTitle( long id ) {
		String result = "?";
		Element element = findStoryItemById( id );
		if( element != null ) {
			result = getItemTitle( element );
		}
		return result;
	}
	
	/**
	 * Unlike isSummary, the name test here ignores case, and the element must also sit directly
	 * under a chapter element.
	 */
	public static boolean isChapterSummary( Element element ) {
		boolean result = false;
		
		if( element != null && element.getNodeName().equalsIgnoreCase( 
				NodeName.summary.getNodeName())) {
			Element parent = (Element)element.getParentNode();
			if( parent != null && isChapter( parent )) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * This getter and the ones after it collect item elements from the matching top-level
	 * container under the stored project root, not from the root passed in.
	 */
	public static List<Element> getIdeas( Element root ) {
		checkProjectData();
		return XmlUtils.getAllDescendents( getIdeasElement(), NodeName.idea.getNodeName());
	}
	
	public static List<Element> getEvents( Element root ) {
		checkProjectData();
		return XmlUtils.getAllDescendents( getEventsElement(), NodeName.event.getNodeName());
	}

	public static List<Element> getCharacters( Element root ) {
		checkProjectData();
		return XmlUtils.getAllDescendents( getCharactersElement(), NodeName.character.getNodeName());
	}

	public static List<Element> getReferences( Element root ) {
		checkProjectData();
		return XmlUtils.getAllDescendents( getReferencesElement(), NodeName.reference.getNodeName());
	}

	public static List<Element> getSubmissions( Element root ) {
		checkProjectData();
		return XmlUtils.getAllDescendents( getSubmissionsElement(), NodeName.submission.getNodeName());
	}

	public static List<Element> getChapters( Element root ) {
		return XmlUtils.getAllDescendents( getChaptersElement(), NodeName.chapter.getNodeName());
	}

	// Same as getChapters() but without requiring a passed in root.
	public static List<Element> getAllChapters() {
		return XmlUtils.getAllDescendents( getChaptersElement(), NodeName.chapter.getNodeName());
	}
	
	public static List<Element> getDescriptions( Element parent ) {
		return selectDescendants( parent, NodeName.description.getNodeName());
	}

	/**
	 * Uses the JXPath descendant axis, so matches can come from any depth below parent. nodeName
	 * is pasted into the expression as it stands and must form a valid name test.
	 */
	public static List<Element> selectDescendants( Element parent, String nodeName ) {
		JXPathContext context = JXPathContext.newContext( parent );
		return ( List<Element> )context.selectNodes( "descendant::" + nodeName );
	}
	
	/**
	 * Indexes are zero-based, so with five chapters the chapter at index 4 is the last one. Each
	 * call recounts the chapters from the document.
	 */
	public static boolean isLastChapter( Chapter chapter ) {
		return( (chapter.getIndex() + 1) == getChapterCount());
	}
	
	public static boolean isFirstChapter( Chapter chapter ) {
		return( chapter.getIndex() == 0 );
	}

	/**
	 * The scene's DOM parent is taken as its chapter. For the third of three scenes, the index is
	 * 2 and 2 + 1 equals the count of 3, which gives true.
	 */
	public static boolean isLastSceneInChapter( Scene2 scene ) {
		Element chapterElement = (Element)scene.getElement().getParentNode();
		int sceneCount = new Chapter( chapterElement ).getSceneCount();
		return( (scene.getIndex() + 1) == sceneCount );
	}

	public static int getChapterCount() {
		return( getChapters( getRoot()).size());
	}

	public static Element getOverviewElement() {
		return findOverview( getRoot());
	}

	/**
	 * Compares by id value only, so any element under root that carries the same id number counts
	 * as a match.
	 */
	public static boolean containsId( Element root, Element element ) {
		return( selectById( root, getElementId( element )) != null );
	}
	
	/**
	 * A null element gives 0, and otherwise the value comes from the element's id child read as a
	 * long.
	 */
	public static long getElementId( Element element ) {
		long id = 0;
		if( element != null ) {
			id = XmlUtils.getLong( element, NodeName.id.getNodeName());
		}
		return id;
	}

	public static void setDescription( Element element, String text ) {
		Args.checkForNull( element, "Cannot set description for null element" );
		XmlUtils.setText( element, NodeName.description.getNodeName(), text );
	}

	public static void setTitle( Element element, String title ) {
		Args.checkForNull( element, "Cannot set title for null element" );
		XmlUtils.setText( element, NodeName.title.getNodeName(), title );
	}
	
	/**
	 * Characters take their title from CharacterItem's name. Every other item reads its title
	 * child.
	 */
	public static String getItemTitle( Element storyItem ) {
		Args.checkForNull( storyItem, "Cannot get title for null element" );
		String result;
		if( isCharacter( storyItem )) {
			result = new CharacterItem( storyItem ).getName();
		} else {
			result = XmlUtils.getText( storyItem, NodeName.title.getNodeName());
		}
		return result;
	}
	
	/**
	 * Elements other than the overview give an empty string. Only the overview is read through
	 * StoryInfo.
	 */
	public static String getOverviewAuthor( Element storyItem ) {
		Args.checkForNull( storyItem, "Cannot get title for null element" );
		String result = "";
		if( isOverview( storyItem )) {
			result = new StoryInfo( storyItem ).getAuthor();
		}
		return result;
	}
	
	public static String getDescriptionText( Element element ) {
		Args.checkForNull( element, "Cannot get description for null element" );
		return XmlUtils.getFirstElementText( 
				element, NodeName.description.getNodeName());
	}

	public static String getNameText( Element element ) {
		Args.checkForNull( element, "Cannot get name for null element" );
		return XmlUtils.getText( element, NodeName.name.getNodeName());
	}

	/**
	 * Front and back matter here are the section containers. A matterItem inside them gives false.
	 */
	public static boolean isChapterSceneOrMatter( Element element ) {
		boolean result = false;
		if( isChapter( element )) {
			result = true;
		} else if( isScene( element )) {
			result = true;
		} else if( isFrontMatter( element )) {
			result = true;
		} else if( isBackMatter( element )) {
			result = true;
		}
		return result;
	}
	
	/**
	 * Never returns null. The current time is used when there is no project data, no overview, no
	 * storyDate child, or when reading the WNDate child gives null.
	 */
	public static Date getStoryDate() {
		Date result = null;
		// projectData is tested first, so the getRoot call that follows cannot hit
		// checkProjectData's exception.
		if( projectData == null || getRoot() == null ) {
			result = new Date();
		} else {
			Element el = getOverviewElement();
			if( el != null ) {
				Element date = XmlUtils.getFirstChild( 
						el, NodeName.storyDate.getNodeName());
				if( date != null ) {
					result = XmlUtils.getDate( date, "WNDate" );
				}
			}
			result = result == null ? new Date() : result;
		}
		return result;
	}
	
	public static boolean isChapterSceneOrCharacter( Element element ) {
		boolean result;
		if( isChapter( element )) {
			result = true;
		} else if( isScene( element )) {
			result = true;
		} else if( isCharacter( element )) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}
	
	/**
	 * Chapters and scenes share one structure types file. Only characters use a separate file.
	 */
	public static String getChapterTypesFile() {
		return "structure/story_structure_types.txt";
	}
	
	public static String getSceneTypesFile() {
		return "structure/story_structure_types.txt";
	}
	
	public static String getCharacterTypesFile() {
		return "structure/character_types.txt";
	}
	
	/**
	 * Element types other than chapter, scene and character, including null, get an empty string.
	 */
	public static String getTypesFile( Element element ) {
		String file;
		if( isChapter( element )) {
			file = getChapterTypesFile();
		} else if( isScene( element )) {
			file = getSceneTypesFile();
		} else if( isCharacter( element )) {
			file = getCharacterTypesFile();
		} else {
			file = "";
		}
		return file;
	}
	
	private StoryXml() {}
	
	
	//....//////////// Storydata //////////////////////....
	
	public static void checkElementNotNull( Element element ) {
		if( element == null ) {
			throw new IllegalArgumentException( "Element is null" );
		}
	}
	
	public static void checkTextNotNull( String text ) {
		if( text == null ) {
			throw new IllegalArgumentException( "Text is null" );
		}
	}
	
	/**
	 * Zero passes, and only values below zero are rejected.
	 */
	public static void checkNotNegative( long value ) {
		if( value < 0 ) {
			throw new IllegalArgumentException( "Value '" + value + "' is is negative" );
		}
	}
	
	/**
	 * Only the first child with that name is checked. A missing child raises the same "Element is
	 * null" IllegalArgumentException as a missing parent.
	 */
	public static void checkChildExists( Element element, String childName ) {
		checkElementNotNull( element );
		checkTextNotNull( childName );
		Element child = XmlUtils.getFirstChild( element, childName );
		checkElementNotNull( child );
	}

	/**
	 * With a date, the fields go into a WNDate child of the tag element, which is created if
	 * absent. Without one, defaults are written into the same WNDate child. A missing tag element
	 * only shows an error message and does not throw.
	 */
	public static void writeStoryDate( Element parent, StoryDate storyDate, String tag ) {
		Element date = XmlUtils.getFirstChild( parent, tag );
		if( storyDate != null && date != null ) {
			Element wnDate = XmlUtils.createElementIfMissing( date, "WNDate");
			// The era is written as a number and then again by setEra as "BC" or "AD" text. An era
			// outside those two throws after the numeric write, leaving the later fields
			// unwritten.
			XmlUtils.setInt( wnDate, "era", storyDate.getEra());
			setEra( wnDate, storyDate.getEra());
			XmlUtils.setInt( wnDate, "second", storyDate.getSecond());
			XmlUtils.setInt( wnDate, "minute", storyDate.getMinute());
			XmlUtils.setInt( wnDate, "hour", storyDate.getHour());
			XmlUtils.setInt( wnDate, "day", storyDate.getDay());
			XmlUtils.setInt( wnDate, "month", storyDate.getMonth());
			XmlUtils.setInt( wnDate, "year", storyDate.getYear());
			XmlUtils.setText( wnDate, "format", storyDate.getFormat());
		} else if( date != null ) {
			// Still make sure the values are reset to defaults, in the WNDate child that StoryDate reads
			date = XmlUtils.createElementIfMissing( date, "WNDate");
			// The defaults reset the era to AD, the time fields to zero and day to 1, the same
			// fields the branch above writes.
			setEra( date, GregorianCalendar.AD );
			XmlUtils.setInt( date, "second", 0 );
			XmlUtils.setInt( date, "minute", 0 );
			XmlUtils.setInt( date, "hour", 0 );
			XmlUtils.setInt( date, "day", 1 );
			XmlUtils.setInt( date, "month", 0 );
			XmlUtils.setInt( date, "year", 0 );
			XmlUtils.setText( date, "format", "" );
		} else {
			Messages.showError( "Cannot find Date information for '" + tag + "'" );
		}
	}
	
	/**
	 * Only GregorianCalendar.BC and AD are accepted. Any other int, including a corrupted era,
	 * throws IllegalArgumentException.
	 */
	public static void setEra( Element element, int era ) {
		switch( era ) {
			case GregorianCalendar.BC:
				XmlUtils.setText( element, "era", "BC" );
				break;
			case GregorianCalendar.AD:
				XmlUtils.setText( element, "era", "AD" );
				break;
			default:
				throw new IllegalArgumentException(
					"Era=" + era + " and this is not a permitted value.");
		}
	}

	/**
	 * Returns null when the parent has no child with the tag. Otherwise the tagged element itself
	 * goes to StoryDate, which reads the WNDate child that writeStoryDate fills.
	 */
	public static StoryDate readStoryDate( Element parent, String tag ) {
		StoryDate storyDate = null;
		Element date = XmlUtils.getFirstChild( parent, tag );
		if( date != null ) {
			storyDate = new StoryDate( date );
		}
		return storyDate;
	}
	
	//...//////////////// Project Data ///////////////////////////////////...
	
	private static DocumentModel projectData = null;
	
	/**
	 * Replaces the model shared by every root-based helper. null is rejected, so the stored model
	 * cannot be cleared through this method.
	 */
	public static void setProjectData( DocumentModel projectData ) {
		Args.checkForNull( projectData, "Cannot set project data to null!" );
		StoryXml.projectData = projectData;
	}
	
	/**
	 * Swaps the root inside the shared model, which changes what every later lookup and
	 * findStoryItemById searches.
	 */
	public static void setRoot( Element root ) {
		if( projectData == null ) 
			throw new IllegalStateException( "Call setProjectData() before setRoot()" );
		projectData.setRoot( root );
	}
	
	/**
	 * Builds its list with XmlUtils.getList along the characters to character path from the stored
	 * root, not with the descendant search that getCharacters uses.
	 */
	public static List< Element > getCharacterElements() {
		checkProjectData();
		Element root = projectData.getRoot();
		return XmlUtils.getList( root, 
				NodeName.characters.getNodeName(), 
				NodeName.character.getNodeName());
	}
	
	/**
	 * Rebuilds the same list as getCharacterElements on each call just to take its size.
	 */
	public static int getCharacterCount() {
		checkProjectData();
		Element root = projectData.getRoot();
		return( XmlUtils.getList( 
				root, NodeName.characters.getNodeName(), NodeName.character.getNodeName()).size());
	}
	
	public static List< Element > getEventElements() {
		checkProjectData();
		Element root = projectData.getRoot();
		return XmlUtils.getList( root, 
				NodeName.events.getNodeName(), 
				NodeName.event.getNodeName());
	}
	
	public static List< Element > getLocationElements() {
		checkProjectData();
		return getLocations( projectData.getRoot() );
	}
	
	public static List<Element> getLocations( Element root ) {
		checkProjectData();
		return XmlUtils.getAllDescendents( getLocationsElement(), NodeName.location.getNodeName());
	}

	public static List< Element > getPropElements() {
		checkProjectData();
		return getProps( projectData.getRoot() );
	}

	public static List<Element> getProps( Element root ) {
		checkProjectData();
		return XmlUtils.getAllDescendents( getPropsElement(), NodeName.prop.getNodeName());
	}

	public static List<Element> getNotes( Element root ) {
		checkProjectData();
		return XmlUtils.getAllDescendents( getNotesElement(), NodeName.note.getNodeName());
	}

	public static List< Element > getFrontMatterElements( Element root ) {
		checkProjectData();
		return XmlUtils.getList( root, 
				NodeName.frontMatter.getNodeName(), 
				NodeName.matterItem.getNodeName());
	}
	
	/**
	 * A matter item is labelled by its parent section, so items under front matter and back matter
	 * get their section's label rather than a shared one.
	 */
	public static String getItemTypeName( Element element ) {
		String result;
		if( isMatterItem( element )) {
			result = ElementType.getCapitalizedLabel(
					(Element)element.getParentNode() );
		} else {
			result = ElementType.getCapitalizedLabel( element );
		}
		return result;
	}
	
	public static List< Element > getBackMatterElements( Element root ) {
		checkProjectData();
		return XmlUtils.getList( root, 
				NodeName.backMatter.getNodeName(), 
				NodeName.matterItem.getNodeName());
	}
	
	/**
	 * Unlike getIdeas and similar getters, this one searches the root that is passed in, yet it
	 * still requires project data to be set. Each matter item is wrapped in a new FrontMatterItem.
	 */
	public static List< FrontMatterItem > getFrontMatterItems( Element root ) {
		checkProjectData();
		List<Element> list = XmlUtils.getList( root, 
				NodeName.frontMatter.getNodeName(), 
				NodeName.matterItem.getNodeName());
		List<FrontMatterItem> result = new ArrayList<FrontMatterItem>();
		for( Element element : list ) {
			result.add( new FrontMatterItem( element ));
		}
		return result;
	}

	private static void checkProjectData() {
		if( projectData == null ) {
			throw new IllegalStateException( "Call setStoryData() first." );
		}
	}
	
	/**
	 * Gives null instead of throwing when no project data is set, which getTitle relies on to
	 * return "?".
	 */
	public static Element findStoryItemById( long id ) {
		return projectData == null ? null : selectById( projectData.getRoot(), id );
	}
	
	public static Element selectById( Element root, long id ) {
		JXPathContext context = JXPathContext.newContext( root );
		return( (Element)context.selectSingleNode( "//*[id=" + id + "]" ));
	}

	/**
	 * The ProjectWordCounter is created before the total is read, so any work its constructor does
	 * on the current project happens first. The instance itself is then dropped.
	 */
	public static long getRevision() {
		new ProjectWordCounter( CurrentProject.getProject() );
		return CurrentProject.getProject().getTotalWordCount();
	}
}
