/*
 * Family kind of Relationship, told apart from the others by instanceof checks.
 */
package app.relationships;

import org.w3c.dom.Element;

/**
 * FamilyRelationship subclasses Relationship.
 *
 */
public class FamilyRelationship extends Relationship {

   public FamilyRelationship( Element element ) {
      super( element );
   }

}
