/*
 * Represents a character's gender and converts between constants, stored integer codes 0–3, names
 * and English pronouns. fromElement reads the integer from the element's gender child through
 * fromCode, and getInt is the reverse mapping. parse and fromCode report invalid input through
 * Messages.showError and return null instead of throwing, so callers must handle a null result.
 */
package character;

import java.util.Locale;

import message.Messages;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

import app.xml.NodeName;

public enum Gender {
    Male("Male"),
    Female("Female"),
    Neuter("Neuter"),
    Unknown("Unknown");
    
    /**
     * These codes are the values fromElement reads back through fromCode, so renumbering them
     * would reinterpret existing stored documents.
     */
    private static final int UNKNOWN_CODE = 0;
    private static final int MALE_CODE = 1;
    private static final int FEMALE_CODE = 2;
    private static final int NEUTER_CODE = 3;
    
    private String _name = null;
    
    private Gender(String name) {
        setName(name);
    }
    
    public static Gender fromElement(Element element) {
        return fromCode(XmlUtils.getInt(element, NodeName.gender.getNodeName()));
    }
    
    /**
     * Neuter and Unknown both map to Neuter.
     */
    public Gender getOpposite() {
    	if (isFemale())
    		return Male;
    	else if (isMale()) 
    		return Female;
    	else
    		return Neuter;
    }
    
    public static Gender parse(String name) {
        Gender result = null;
        // Null becomes empty and falls to the default branch, so parse(null) shows an error and
        // returns null. The English locale keeps lowercasing independent of the default locale, so
        // " FEMALE " parses to Female.
        name = (name == null) ? "" : name.toLowerCase(Locale.ENGLISH).trim();
        
        switch (name) {
        case "male":    result = Gender.Male; break;
        case "female":  result = Gender.Female; break;
        case "neuter":  result = Gender.Neuter; break;
        case "unknown": result = Gender.Unknown; break;
        default: Messages.showError("Invalid gender '" + name + "'");
        }
        
        return result;
    }
    
    public static Gender fromCode(int code) {
        Gender result = null;
        
        switch (code) {
        case Gender.UNKNOWN_CODE: result = Unknown; break;
        case Gender.MALE_CODE:    result = Male; break;
        case Gender.FEMALE_CODE:  result = Female; break;
        case Gender.NEUTER_CODE:  result = Neuter; break;
        default: Messages.showError("Invalid gender '" + code + "'");
        }
        
        return result;
    }
    
    public String getName() {
        return _name;
    }

    public boolean isFemale() {
        return equals(Female);
    }
    
    public boolean isMale() {
        return equals(Male);
    }

    public void setName(String name) {
        _name = name;
    }
    
    public int getInt() {
        int value;
        
        switch (this) {
        case Female: value = FEMALE_CODE; break;
        case Male:   value = MALE_CODE; break;
        case Neuter: value = NEUTER_CODE; break;
        // Unknown is the only constant reaching this branch, giving code 0.
        default:     value = UNKNOWN_CODE; break;
        }
        
        return value;
    }

    public String getPronoun() {
        String result;
        
        switch (this) {
        case Male: result = "he"; break;
        case Female: result = "she"; break;
        case Neuter: result = "it"; break;
        default: result = "?"; break;
        }
        
        return result;
    }

    /**
     * Neuter and Unknown both give "its", whereas getPronoun returns "?" for Unknown.
     */
    public String getPossessive() {
        String result;
        
        switch (this) {
        case Male: result = "his"; break;
        case Female: result = "her"; break;
        default: result = "its"; break;
        }
        
        return result;
    }
}
