/*
 * Other kind of Relationship, told apart from the others by instanceof checks.
 */
package app.relationships;

import org.w3c.dom.Element;

/**
 * OtherRelationship subclasses Relationship.
 *
 */
public class OtherRelationship extends Relationship {

   public OtherRelationship( Element element ) {
      super( element );
   }

}
