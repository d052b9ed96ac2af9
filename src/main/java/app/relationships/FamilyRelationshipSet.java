package app.relationships;

import app.story2.RelationshipRemover;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import xmlutils.XmlUtils;

import app.xml.NodeName;

/**
 * FamilyRelationshipSet represents the set of family relationships belonging to a character.
 *
 */

public final class FamilyRelationshipSet extends RelationshipRemover {

   private static final String familyRelationshipTag = "familyRelationship"; //$NON-NLS-1$
   private static final String familyRelationshipsTag = "familyRelationships"; //$NON-NLS-1$
   private Element element = null;
   private List<FamilyRelationship> relationships = null;

   public FamilyRelationshipSet( Element element ) {
      setElement( element );
   }

   public Element getElement() {
      return element;
   }

   /**
    * Removes a Relationship from the list.
    *
    * @param aRelationship the relationship to remove
    */
   @Override
   public void removeRelationship( Relationship aRelationship ) {
      // Matches by element, not by wrapper object, and removes at most one entry. The break is
      // required, because continuing a for-each after remove would throw
      // ConcurrentModificationException.
      for ( FamilyRelationship relationship : relationships ) {
         if ( aRelationship.getElement().equals( relationship.getElement() ) ) {
            relationships.remove( relationship );
            break;
         }
      }
      super.removeRelationship( aRelationship );
   }

   public void setElement( Element element ) {
      this.element = element;

      // getElementsByTagName searches all descendants, not only direct children. Any previous
      // wrappers are discarded.
      NodeList list = element.getElementsByTagName( familyRelationshipTag );
      relationships = new ArrayList<>();
      for ( int i = 0; i < list.getLength(); i++ ) {
         Element e = (Element) list.item(i);
         relationships.add( new FamilyRelationship( e ) );
      }
   }

   public void addRelationship( FamilyRelationship rel ) {
      relationships.add( rel );
      // The list and the DOM are updated together, so getCount matches the appended children.
      // appendChild moves an element that already has a parent.
      element.appendChild( rel.getElement() );
   }

   /**
    * Gets the Relationship at index i.
    *
    * @param i the index of a FamilyRelationship
    *
    * @return the FamilyRelationship at position i
    */
   public FamilyRelationship getRelationship( int i ) {
      // Checked only when assertions are enabled. Otherwise get throws IndexOutOfBoundsException.
      assert( i >= 0 && i < relationships.size() );
      return relationships.get( i );
   }

   /**
    * Gets the visible relationships.
    *
    * @return a list of only the visible relationships
    */
   public List<FamilyRelationship> getVisibleRelationships() {
      List<FamilyRelationship> list = new ArrayList<>();
      for ( FamilyRelationship rel : relationships )
         if ( ! rel.isEmpty() )
            list.add( rel );
      return list;
   }

   /**
    * Gets all of the relationships.
    *
    * @return all of the relationships
    */
   public List<FamilyRelationship> getRelationships() {
      // Returns the internal list, so changes made through it bypass the DOM.
      return relationships;
   }

   /**
    * Counts the visible relationships in this collection.
    *
    * @return the count of visible relationships
    */
   public int countVisibleRelationships() {
      int count = 0;
      for ( int i = 0; i < relationships.size(); i++ )
         if ( ! relationships.get( i ).isEmpty() )
            count++;
      return count;
   }

   public int getCount() {
      return relationships.size();
   }

   /**
    * Replaces the old relationships with the new ones.
    *
    * @param set the new set
    */
   public void replaceRelationships( List<FamilyRelationship> set ) {
      // Stores the caller's list itself, not a copy.
      relationships = set;

      // delete old and add new
      List elements = XmlUtils.getList( element, familyRelationshipsTag, familyRelationshipTag );

      int size = elements.size();
      Element parent = XmlUtils.getFirstChild( element, familyRelationshipsTag );

      // remove old
      for ( int i = 0; i < size; i++ ) {
         Element child = (Element) elements.get(0);
         parent.removeChild( child );
      }

      // add new
      for ( int i = 0; i < relationships.size(); i++ ) {
         Relationship r = relationships.get( i );
         // Rebuilt children carry only name and description.
         Element child = XmlUtils.createElement( parent, familyRelationshipTag );
         XmlUtils.setText( child, NodeName.name.getNodeName(), r.getName() );
         XmlUtils.setText( child, NodeName.description.getNodeName(), r.getDescription() );
         parent.appendChild( child );
      }
   }

}
