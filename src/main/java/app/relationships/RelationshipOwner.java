package app.relationships;

import java.util.List;

import org.w3c.dom.Element;

/**
 * RelationshipOwner interface is implemented by objects that own relationships.
 *
 */
public interface RelationshipOwner {

   /**
    * Sets the root element of this owner object.
    *
    * @param element the object's root (most outer) element
    */
   void setRoot( Element element );

   /**
    * Get the set of relationships owned by this object.
    *
    * @return the list of relationships
    */
   List<FamilyRelationship> getRelationships();

}
