/*
 * Keeps a character's DOM element and its three relationship collections (family, personal and
 * other) in step, each collection wrapping one container child of the character. setElement must
 * be called first: it checks that the element is a character node, gets or creates each container
 * child, and wraps it, and every setter repeats that check before swapping the container in the
 * DOM. The create methods build blank relationship elements for a container, and the add methods
 * hand wrapped objects to the matching collection. Counts and lists combine the collections in the
 * order family, personal, other.
 */
package app.relationships;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import message.Messages;

import org.w3c.dom.DOMException;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

import app.story2.CharacterItem;
import app.xml.NodeName;

/**
 * CharacterRelationships wraps the Relationships in a Character.
 */
public class CharacterRelationships {

   /**
    * Owning character node, null until setElement succeeds; checkCharacterElement throws while it
    * is null or not a character node.
    */
   private Element characterElement;
   private FamilyRelationshipSet familyRelationships;
   /**
    * Like familyRelationships, these stay null until setElement runs, so the getters, counts,
    * lists and create methods need setElement to have been called first.
    */
   private PersonalRelationshipList personalRelationships = null;
   private OtherRelationshipList otherRelationships = null;

   /**
    * Sets the owner (Character) of the relationships.
    *
    * @param element the Character element
    *
    * @throws DOMException
    */
   public void setElement( Element element ) throws DOMException {
      // Validation runs before the field is assigned, so a rejected element leaves the previously
      // set character untouched.
      requireCharacterElement( element );
      this.characterElement = element;

      // The container child is obtained through createElementIfMissing before the setter runs,
      // because the setter finds the current child by this tag name and replaces it.
      Element familyRoot = XmlUtils.createElementIfMissing( element, NodeName.familyRelationships.getNodeName() ); //$NON-NLS-1$
      setFamilyRelationships( new FamilyRelationshipSet( familyRoot ) );

      Element personalRoot = XmlUtils.createElementIfMissing( element, NodeName.personalRelationships.getNodeName() ); //$NON-NLS-1$
      setPersonalRelationships( new PersonalRelationshipList( personalRoot ) );

      Element otherRoot = XmlUtils.createElementIfMissing( element, NodeName.otherRelationships.getNodeName() ); //$NON-NLS-1$
      setOtherRelationships( new OtherRelationshipList( otherRoot ) );
   }

   /**
    * Stores the set and puts its element in place of the character's current familyRelationships
    * child, found by tag name; setElement makes sure such a child is there.
    */
   public void setFamilyRelationships( FamilyRelationshipSet relationshipSet ) {
      checkCharacterElement();
      this.familyRelationships = relationshipSet;
      Element oldChild = XmlUtils.getFirstChild( characterElement, NodeName.familyRelationships.getNodeName() ); //$NON-NLS-1$
      Element newChild = familyRelationships.getElement();
      // DOM replaceChild takes the incoming node first and the node being replaced second.
      characterElement.replaceChild( newChild, oldChild );
   }

   public FamilyRelationshipSet getFamilyRelationships() {
      return familyRelationships;
   }

   private void checkCharacterElement() {
      requireCharacterElement( characterElement );
   }

   /**
    * Throws IllegalStateException for null or for any node name other than the character name,
    * including a bad argument passed to setElement.
    */
   private void requireCharacterElement( Element aElement ) {
      if( aElement == null || !aElement.getNodeName().equals( NodeName.character.getNodeName() ) )
         throw new IllegalStateException( "Call setElement() to Character first" ); //$NON-NLS-1$
   }

   public PersonalRelationshipList getPersonalRelationships() {
      return personalRelationships;
   }

   /**
    * Same steps as setFamilyRelationships, for the personalRelationships container child.
    */
   public void setPersonalRelationships( PersonalRelationshipList relationshipSet ) {
      checkCharacterElement();
      this.personalRelationships = relationshipSet;
      Element oldChild = XmlUtils.getFirstChild( characterElement, NodeName.personalRelationships.getNodeName() ); //$NON-NLS-1$
      Element newChild = this.personalRelationships.getElement();
      characterElement.replaceChild( newChild, oldChild );
   }

   public OtherRelationshipList getOtherRelationships() {
      return otherRelationships;
   }

   /**
    * Same steps as setFamilyRelationships, for the otherRelationships container child.
    */
   public void setOtherRelationships( OtherRelationshipList relationshipSet ) {
      checkCharacterElement();
      this.otherRelationships = relationshipSet;
      Element oldChild = XmlUtils.getFirstChild( characterElement, NodeName.otherRelationships.getNodeName() ); //$NON-NLS-1$
      Element newChild = this.otherRelationships.getElement();
      characterElement.replaceChild( newChild, oldChild );
   }

   /**
    *
    * @param element any one of familyRelationship, personalRelationship or otherRelationship
    *
    * @throws DOMException
    */
   public void initRelationshipElement( Element element ) throws DOMException {
      // Only the three singular relationship tags are accepted; the plural container tags are
      // rejected with IllegalArgumentException.
      if ( element == null
         || ! (element.getNodeName().equals( NodeName.familyRelationship.getNodeName() )
            || element.getNodeName().equals( NodeName.personalRelationship.getNodeName() )
            || element.getNodeName().equals( NodeName.otherRelationship.getNodeName() )
      ))
         throw new IllegalArgumentException( "Element is not of a known relationship type" ); //$NON-NLS-1$

      // Description and name are set to empty text first, then blank start and end date elements
      // are appended after them.
      XmlUtils.setText( element, NodeName.description.getNodeName(), "" ); //$NON-NLS-1$
      XmlUtils.setText( element, NodeName.name.getNodeName(), "" ); //$NON-NLS-1$

      element.appendChild( XmlUtils.getDateElement( element, NodeName.startDate.getNodeName(), "" ) ); //$NON-NLS-1$
      element.appendChild( XmlUtils.getDateElement( element, NodeName.endDate.getNodeName(), "" ) ); //$NON-NLS-1$
   }

   /**
    * Builds a personalRelationship element through createElement with the personal container as
    * parent and fills in the blank fields. It is returned unwrapped and not added to the list;
    * addPersonalRelationshipFromElement does that.
    */
   public Element createPersonalRelationship() {
      Element parent = getPersonalRelationships().getElement();
      Element relationship = XmlUtils.createElement( parent, NodeName.personalRelationship.getNodeName() ); //$NON-NLS-1$
      initRelationshipElement( relationship );
      // Only personal relationships get a value child here, set to 50; family and other ones have
      // none.
      XmlUtils.setInt( relationship, NodeName.value.getNodeName(), 50 );
      return relationship;
   }

   public Element createOtherRelationship() {
      Element parent = getOtherRelationships().getElement();
      Element relationship = XmlUtils.createElement( parent, NodeName.otherRelationship.getNodeName() ); //$NON-NLS-1$
      initRelationshipElement( relationship );
      return relationship;
   }

   /**
    * The null check gives a clear IllegalArgumentException before the set is touched.
    */
   public void addFamilyRelationship( FamilyRelationship relationship ) {
      if ( relationship == null )
         throw new IllegalArgumentException( "FamilyRelationship is null" ); //$NON-NLS-1$
      getFamilyRelationships().addRelationship( relationship );
   }

   /**
    * Wraps the element, then delegates, so the null check applies to the wrapper rather than to
    * the element.
    */
   public void addFamilyRelationshipFromElement( Element relationship ) {
      addFamilyRelationship( new FamilyRelationship( relationship ) );
   }

   public void addPersonalRelationship( PersonalRelationship relationship ) {
      if ( relationship == null )
         throw new IllegalArgumentException( "PersonalRelationship is null" ); //$NON-NLS-1$
      getPersonalRelationships().addRelationship( relationship );
   }

   public void addPersonalRelationshipFromElement( Element relationship ) {
      addPersonalRelationship( new PersonalRelationship( relationship ) );
   }

   public void addOtherRelationship( OtherRelationship relationship ) {
      if ( relationship == null )
         throw new IllegalArgumentException( "OtherRelationship is null" ); //$NON-NLS-1$
      getOtherRelationships().addRelationship( relationship );
   }

   public void addOtherRelationshipFromElement( Element relationship ) {
      addOtherRelationship( new OtherRelationship( relationship ) );
   }

   /**
    * Chooses the collection by runtime subclass. Anything else, including null (instanceof is
    * false for null), shows an error message instead of throwing.
    */
   public void removeRelationship( Relationship relationship ) {
      if ( relationship instanceof PersonalRelationship )
         getPersonalRelationships().removeRelationship( relationship );

      else if ( relationship instanceof FamilyRelationship )
         getFamilyRelationships().removeRelationship( relationship );

      else if ( relationship instanceof OtherRelationship )
         getOtherRelationships().removeRelationship( relationship );

      else
         Messages.showError( "Unknown type of relationship." ); //$NON-NLS-1$
   }

   /**
    * Same as createPersonalRelationship for the family container, but without a value child.
    */
   public Element createFamilyRelationship() {
      Element parent = getFamilyRelationships().getElement();
      Element relationship = XmlUtils.createElement( parent, NodeName.familyRelationship.getNodeName() ); //$NON-NLS-1$
      initRelationshipElement( relationship );
      return relationship;
   }

   public Element getElement() {
      return characterElement;
   }

   /**
    * Counts all of the relationships (family, personal and other).
    *
    * @return the count of all relationships
    */
   public int countAllRelationships() {
      // Sum of the three collection sizes; for example 2 family, 3 personal and 0 other give 5.
      int result = 0;
      result += countFamilyRelationships();
      result += countPersonalRelationships();
      result += countOtherRelationships();
      return result;
   }

   /**
    * Counts the visible relationships (family, personal and other).
    *
    * @return the number of visible relationships
    */
   public int countVisibleRelationships() {
      // Sums each collection's visible count; for the family set, visible means isEmpty() is
      // false.
      int result = 0;
      result += countVisibleFamilyRelationships();
      result += countVisiblePersonalRelationships();
      result += countVisibleOtherRelationships();
      return result;
   }

   private int countOtherRelationships() {
      return getOtherRelationships().getCount();
   }

   private int countVisibleOtherRelationships() {
      return getOtherRelationships().countVisibleRelationships();
   }

   private int countPersonalRelationships() {
      return getPersonalRelationships().getCount();
   }

   private int countVisiblePersonalRelationships() {
      return getPersonalRelationships().countVisibleRelationships();
   }

   private int countFamilyRelationships() {
      return getFamilyRelationships().getCount();
   }

   private int countVisibleFamilyRelationships() {
      return getFamilyRelationships().countVisibleRelationships();
   }

   /**
    * Gets all of the relationships (family, personal and other).
    *
    * @return the list of all relationships
    */

   public List<Relationship> getAllRelationships() {
      // Builds a new list on each call, so changing it leaves the collections unchanged. Order is
      // every family entry, then personal, then other.
      List<Relationship> result = new ArrayList<>();

      result.addAll( getFamilyRelationships().getRelationships() );
      result.addAll( getPersonalRelationships().getRelationships() );
      result.addAll( getOtherRelationships().getRelationships() );

      return result;
   }

   /**
    * Gets all of the visible relationships (family, personal and other).
    *
    * @return the list of all visible relationships
    */
   public List<Relationship> getVisibleRelationships() {
      // Same order as getAllRelationships, filtered by each collection's own visibility test.
      List<Relationship> result = new ArrayList<>();

      result.addAll( getFamilyRelationships().getVisibleRelationships() );
      result.addAll( getPersonalRelationships().getVisibleRelationships() );
      result.addAll( getOtherRelationships().getVisibleRelationships() );

      return result;
   }

   /**
    * Uses the other character's name as the relationship's name.
    */
   public void addFamilyRelationshipWith( CharacterItem whoWith, String relationship ) {
      addNewFamilyRelationship( whoWith.getName(), relationship );
   }

   /**
    * Creates a blank family element, wraps it, and sets description, then name. It then registers
    * it: FamilyRelationshipSet.addRelationship adds it to the list and appends its element to the
    * container.
    */
   public void addNewFamilyRelationship( String whoWith, String relationship ) {
      Element relationshipElement = createFamilyRelationship();
      FamilyRelationship fr = new FamilyRelationship( relationshipElement );
      fr.setDescription( relationship );
      fr.setName( whoWith );
      addFamilyRelationship( fr );
   }

   /**
    * Determines if this character has a family relationship with the named character.
    *
    * @param characterName the name of the character to test
    * @param relationshipName the relationship description to match
    * @return true if the named character has a family relationship
    */
   public boolean hasFamilyRelationship( String characterName, String relationshipName ) {
      // Both sides are trimmed and lower-cased in the English locale and must be equal. For
      // example, " Anna " and "Sister" match a stored name "anna" with description "sister ".
      // Neither argument may be null.
      boolean result = false;
      FamilyRelationshipSet set = getFamilyRelationships();
      String character = characterName.trim().toLowerCase( Locale.ENGLISH );
      String relationship = relationshipName.trim().toLowerCase( Locale.ENGLISH );

      // Stops at the first relationship whose name and description both match.
      for ( FamilyRelationship fr : set.getRelationships() )
         if ( fr.getName().trim().toLowerCase( Locale.ENGLISH ).equals( character )
            && fr.getDescription().trim()
               .toLowerCase( Locale.ENGLISH ).equals( relationship ) ) {
            result = true;
            break;
         }

      return result;
   }

   /**
    * Determines whether this set contains a family relationship matching the parameters
    * (" of" and a leading "a " in the descriptions are ignored)
    *
    * @param aWhoWith the name of the other character
    * @param aDescription the relationship description
    * @return true if a matching family relationship exists
    */
   public boolean hasMatchingFamilyRelationship( String aWhoWith, String aDescription ) {
      boolean result = false;

      // Normalizes the description: null becomes empty, then lower case (default locale) and trim,
      // then every " of" is removed and a leading "a " is stripped. For example, "A Brother of"
      // becomes "a brother of", then "a brother", then "brother".
      String description = aDescription == null? "": aDescription.toLowerCase().trim(); //$NON-NLS-1$
      description = description.replace( " of", "" ); //$NON-NLS-1$ //$NON-NLS-2$
      if ( description.startsWith( "a " ) ) //$NON-NLS-1$
         description = description.substring( 2 );
      // aWhoWith has no null handling, so callers must pass a name.
      String whoWith = aWhoWith.toLowerCase().trim();

      // If either normalized value is empty, the scan is skipped and false is returned.
      if ( description.length() > 0 && whoWith.length() > 0 )   {

         for ( int i = 0; i < getFamilyRelationships().getCount(); i++ ) {
            FamilyRelationship relationship = getFamilyRelationships().getRelationship( i );
            // Stored descriptions get the same normalization, so a stored "a sister of" matches a
            // query of "sister".
            String description2 = relationship.getDescription().toLowerCase().trim();
            description2 = description2.replace( " of", "" ); //$NON-NLS-1$ //$NON-NLS-2$
            if ( description2.startsWith( "a " ) ) //$NON-NLS-1$
               description2 = description2.substring( 2 );
            // Returns at the first match; otherwise result stays false.
            if ( description2.equals( description ) && relationship.getName().toLowerCase().trim().equals( whoWith ) )
               return true;
         }
      }

      return result;
   }

}
