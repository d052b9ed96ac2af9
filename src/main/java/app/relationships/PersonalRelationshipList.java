/*
 * Mirrors the personalRelationship elements under one XML element as a list of
 * PersonalRelationship wrappers. The constructor calls setElement, which rebuilds the list from
 * the XML. Adding or replacing relationships updates both the list and the document. Removal drops
 * the wrapper whose element matches and then defers to RelationshipRemover. Visible means isEmpty
 * is false, so an entry with no name or description and a value of 50 is left out of the visible
 * list and count.
 */
package app.relationships;

import app.story2.RelationshipRemover;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import xmlutils.XmlUtils;

public final class PersonalRelationshipList extends RelationshipRemover
{
    private static final String personalRelationshipTag = "personalRelationship";
    private static final String personalRelationshipsTag = "personalRelationships";

    private Element element = null;
    private List<PersonalRelationship> relationships = null;
    
    public PersonalRelationshipList(Element element)
    {
        setElement(element);
    }


    public Element getElement()
    {
        return this.element;
    } 
    
    @Override
    public void removeRelationship(Relationship aRelationship)
    {
        // Compares DOM elements, not wrappers. Removing inside the for-each is followed at once by
        // break, so the iterator never steps past the change and at most one entry goes.
        for (PersonalRelationship relationship : this.relationships)
        {
            if (aRelationship.getElement().equals(relationship.getElement()))
            {
                this.relationships.remove(relationship);
                break;    // Out of for
            }
        }
        
        super.removeRelationship(aRelationship);
        
    }    
    
    public void setElement(Element element)
    {
        this.element = element;
        // Collects matching descendants at any depth in document order, and replaces any list held
        // before.
        NodeList list = this.element.getElementsByTagName(PersonalRelationshipList.personalRelationshipTag);
        this.relationships = new ArrayList<>();
        for (int i = 0; i < list.getLength(); i++)
        {
            Element e = (Element) list.item(i);
            this.relationships.add(new PersonalRelationship(e));
        }
    }
 
    public List<PersonalRelationship> getRelationships()
    {
        // The internal list is returned as is, so edits to it do not reach the XML.
        return this.relationships;
    }
    
    public List<PersonalRelationship> getVisibleRelationships()
    {
        List<PersonalRelationship> list = new ArrayList<>();
        for (PersonalRelationship rel : this.relationships )
        {
            if (!rel.isEmpty())
                list.add(rel);
        }
        return list;
    }
    
    public void setRelationships(List<PersonalRelationship> set)
    {
        this.relationships = set;

        List elements = XmlUtils.getList(this.element, PersonalRelationshipList.personalRelationshipsTag,
                PersonalRelationshipList.personalRelationshipTag) ;
        int size = elements.size();
        Element parent = XmlUtils.getFirstChild(this.element, PersonalRelationshipList.personalRelationshipsTag);
        // Loops as many times as getList found elements, each time removing its first entry from
        // the personalRelationships parent. The replacement list's elements are then appended in
        // order.
        for (int i = 0; i < size; i++)
        {
            Element child = (Element) elements.get(0);
            parent.removeChild(child);
        }
        
        for (int i = 0; i < this.relationships.size(); i++)
        {
            PersonalRelationship r = this.relationships.get(i);
            parent.appendChild(r.getElement());
        }     
        
        
    }   
    
    public int getCount()
    {
        return this.relationships.size();
    }
    
    public void addRelationship(PersonalRelationship rel)
    {
        this.relationships.add(rel);
        // Appends under this list's own element rather than the personalRelationships child used
        // by setRelationships.
        this.element.appendChild(rel.getElement());
    }

    public int countVisibleRelationships()
    {
        int count = 0;
        for (int i = 0; i < this.relationships.size(); i++)
        {
           if (!relationships.get(i).isEmpty())
               count++;
        }
        return count;
    }
    
}
