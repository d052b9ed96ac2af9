/*
 * Keeps a character's title, usual, first, middle and last names in sync with child text nodes of
 * a character XML element. setElement loads and trims all five values. Each setter rejects null,
 * trims the value, stores it and writes it straight back into the element, so setElement should
 * run before any setter. getFullName and getNameOrDefault build display strings from the same
 * fields using different precedence.
 */
package character;

import org.w3c.dom.Element;

import text.TextUtils;

import xmlutils.XmlUtils;

import app.xml.NodeName;

public class CharacterName {
    private Element _element = null;
    private String _first = "";
    /**
     * _last and _title are set to empty in the constructor, so all five name parts start empty.
     */
    private String _last ;
    private String _middle = "";
    private String _title ;
    private String _usual = "";
    
    public CharacterName() {
        _last = "";
        _title = "";
    }
    
    public Element getElement() {
        return _element;
    }

    public void setElement(Element characterElement) {
        // The null test comes first so getNodeName is never called on null; any element not named
        // as a character is rejected.
        if ((characterElement != null) && (characterElement.getNodeName().equals(NodeName.character.getNodeName()))) {
            _element = characterElement;
            _title = XmlUtils.getText(_element, NodeName.title.getNodeName()).trim();
            _usual = XmlUtils.getText(_element, NodeName.usualName.getNodeName()).trim();
            _first = XmlUtils.getText(_element, NodeName.firstName.getNodeName()).trim();
            _middle = XmlUtils.getText(_element, NodeName.middleName.getNodeName()).trim();
            _last = XmlUtils.getText(_element, NodeName.lastName.getNodeName()).trim();
        } else {
            throw new IllegalArgumentException("Cannot set Element to non-Character Element");
        }
    }

    public String getUsualName() {
        return _usual;
    }
    
    public void setUsualName(String usualName) {
        if (usualName == null)
            throw new IllegalArgumentException("Cannot set usual name to null");
        
        _usual = usualName.trim();
        // Writes to whatever element setElement stored; before setElement has run, that reference
        // is still null.
        XmlUtils.setText(_element, NodeName.usualName.getNodeName(), _usual);
    }
    
    public void setFirstName(String first) {
        if (first == null)
            throw new IllegalArgumentException("Cannot set first name to null");
        
        _first = first.trim();
        XmlUtils.setText(_element, NodeName.firstName.getNodeName(), _first);
    }
    
    public String getFirstName() {
        return _first;
    }
    
    public void setMiddleName(String middle) {
        if (middle == null)
            throw new IllegalArgumentException("Cannot set middle name to null");
        
        _middle = middle.trim();
        XmlUtils.setText(_element, NodeName.middleName.getNodeName(), _middle);
    }
    
    public String getMiddleName() {
        return _middle;
    }
    
    public void setLastName(String last) {
        if (last == null)
            throw new IllegalArgumentException("Cannot set last name to null");
        
        _last = last.trim();
        XmlUtils.setText(_element, NodeName.lastName.getNodeName(), _last);
    }
    
    public String getLastName() {
        return _last;
    }
    
    /**
     * Joins the title, first, middle and last names, then adds the usual name in quotes and
     * parentheses unless it equals the joined text. For example, "Dr", "Ann", "" and "Lee" with
     * usual name "Annie" trace to "Dr Ann Lee " and then give "Dr Ann Lee ('Annie')".
     */
    public String getFullName() {
        String result = "";
        
        if (TextUtils.valid(_title)) {
            result += _title.trim() + " ";
        }
        
        if (TextUtils.valid(getFirstName())) {
            result += getFirstName() + " ";
        }
        
        if (TextUtils.valid(getMiddleName())) {
            result += getMiddleName() + " ";
        }
        
        if (TextUtils.valid(getLastName())) {
            result += getLastName() + " ";
        }
        
        if (TextUtils.valid(getUsualName()) && ! result.trim().equals(getUsualName())) {
            // An empty result means no other part was present, so the usual name stands alone
            // without parentheses, for example just "Annie".
            if (result.length() == 0)
                result += getUsualName();
            else
                result += "('" + getUsualName() + "') ";
        }
        
        return result.trim();
    }
    
    public String getName() {
        return getNameOrDefault("?");
    }
    
    /**
     * Precedence is the usual name, then "first last", then the middle name, then the title, then
     * defaultName. The title is only prefixed to a last name when there is no first name, so title
     * "Dr" with last name "Lee" gives "Dr Lee". If every part is empty, getName returns "?".
     */
    public String getNameOrDefault(String defaultName) {
        String result = "";
        
        if (TextUtils.valid(getUsualName())) {
            result = getUsualName();
        } else {
            if (TextUtils.valid(getFirstName())) {
                result += getFirstName() + " ";
            }
            if (TextUtils.valid(getLastName())) {
                if (result.trim().isEmpty() && getTitle().length() > 0)
                    result = getTitle() + " ";
                result += getLastName();
            }
            
            result = result.trim();
            
            if (result.isEmpty())
                result = getMiddleName();
            if (result.isEmpty())
                result = getUsualName();
        }
        
        if (result.trim().isEmpty()) {
            result = getTitle();
            if (result.trim().isEmpty())
                result = defaultName;
        }
        
        return result.trim();
    }
    
    public String getTitle() {
        return _title;
    }

    public void setTitle(String title) {
        if (title == null)
            throw new IllegalArgumentException("Cannot set title to null");
        
        _title = title.trim();
        XmlUtils.setText(_element, NodeName.title.getNodeName(), _title);
    }
}
