/*
 * Keeps a list of OtherRelationship wrappers in step with the otherRelationship elements under one
 * XML element. setElement builds the list from the XML. addRelationship and setRelationships
 * change both the list and the XML. removeRelationship drops the matching wrapper and then passes
 * the call on to RelationshipRemover. A relationship is visible when its isEmpty is false.
 */
package app.relationships;

import app.story2.RelationshipRemover;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import xmlutils.XmlUtils;

public final  class  OtherRelationshipList extends RelationshipRemover
{
    private static final String otherRelationshipTag = "otherRelationship";
    private static final String otherRelationshipsTag = "otherRelationships";
    
    private Element element = null;
    private List<OtherRelationship> relationships = null;

    public OtherRelationshipList(Element element)
    {
        setElement(element);
    }
    
    @Override
    public void removeRelationship(Relationship aRelationship)
    {
        // Matches on the wrapped DOM element rather than on the wrapper object, so at most the
        // first match is removed. The break right after remove ends the loop before the iterator
        // advances over the changed list.
        for (OtherRelationship relationship : this.relationships)
        {
            if (aRelationship.getElement().equals(relationship.getElement()))
            {
                this.relationships.remove(relationship);
                break;    // Out of for
            }
        }
        
        super.removeRelationship(aRelationship);
        
    }


    public Element getElement()
    {
        return this.element;
    }
    
    public void setElement(Element element)
    {
        this.element = element;
        // getElementsByTagName searches all descendants, not only direct children, and returns
        // them in document order, so nested otherRelationship elements are wrapped too.
        NodeList list = this.element.getElementsByTagName(OtherRelationshipList.otherRelationshipTag );
        this.relationships = new ArrayList<>();
        for (int i = 0; i < list.getLength(); i++)
        {
            Element e = (Element) list.item(i);
            this.relationships.add(new OtherRelationship(e));
        }
    }
    
    public List<OtherRelationship> getVisibleRelationships()
    {
        List<OtherRelationship> list = new ArrayList<>();
        for (OtherRelationship rel : this.relationships )
        {
            if (!rel.isEmpty())
                list.add(rel);
        }
        return list;
    }

    public List<OtherRelationship> getRelationships()
    {
        // Returns the internal list itself, so changes made through it are not written to the XML.
        return this.relationships;
    }
    
    public void setRelationships(List<OtherRelationship> set)
    {
        this.relationships = set;
        List elements = XmlUtils.getList(element, OtherRelationshipList.otherRelationshipsTag , OtherRelationshipList.otherRelationshipTag);
        int size = elements.size();
        Element parent = XmlUtils.getFirstChild(element, OtherRelationshipList.otherRelationshipsTag);
        // Runs once per element found, and each pass removes the list's first entry from the
        // otherRelationships parent; only then are the new list's elements appended, in list
        // order.
        for (int i = 0; i < size; i++)
        {
            Element child = (Element) elements.get(0);
            parent.removeChild(child);
        }
        
        for (int i = 0; i < this.relationships.size(); i++)
        {
            OtherRelationship r = this.relationships.get(i);
            parent.appendChild(r.getElement());
        }        
        
    }
    
    public int getCount()
    {
        return this.relationships.size();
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
    
    public void addRelationship(OtherRelationship rel)
    {
        this.relationships.add(rel);
        // Appends directly to this list's element, not to the otherRelationships child that
        // setRelationships writes to.
        this.element.appendChild(rel.getElement());
    }

    
    
}
