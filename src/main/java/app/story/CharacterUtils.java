/*
 * Static helpers for character records held as XML elements: they build a readable display name
 * from the name fields, look a character up by a typed name, attach relationship elements and
 * decode the stored gender code. Each lookup lowercases the typed name with the English locale and
 * trims it, then matchCharacter compares it against each candidate's display name and raw name
 * fields. So the naming rules in getDisplayName decide which full names a search can hit. The
 * story-wide search takes its candidates from StoryXml.getCharacterElements rather than from a
 * caller's list.
 */
package app.story;

import character.Gender;

import java.util.List;
import java.util.Locale;

import message.Messages;

import org.w3c.dom.Element;

import text.TextUtils;

import app.xml.NodeName;

import xmlutils.XmlUtils;

/**
 * General character handling static utilities
 */
public class CharacterUtils {

    private CharacterUtils() {
    }

    /**
     * Uses no fallback name, so a character with no usable name fields gives an empty result.
     */
    public static String getCharacterName(Element element) {
        return getDisplayName(element, "");
    }

    /**
     * Null becomes empty, and carriage returns and line feeds are removed rather than replaced
     * with spaces, so a name split across lines is joined directly before trimming.
     */
    private static String tidyText(String aText) {
        String text = aText == null ? "" : aText.replace("\n", "");
        text = text.replace("\r", "");
        return text.trim();
    }

    /**
     * Precedence is the usual name alone; otherwise first and last name, with the title placed
     * before the last name only when there is no first name; then the middle name; then
     * defaultName. Example: empty first name, title "Dr", last "Lee" gives "Dr Lee", while first
     * "Ann" with the same title and last gives "Ann Lee".
     */
    public static String getDisplayName(Element element, String defaultName) {
        String name = "";
        String usualName = tidyText(XmlUtils.getChildText(element, NodeName.usualName.getNodeName()));
        String firstName = tidyText(XmlUtils.getChildText(element, NodeName.firstName.getNodeName()));
        String middleName = tidyText(XmlUtils.getChildText(element, NodeName.middleName.getNodeName()));
        String lastName = tidyText(XmlUtils.getChildText(element, NodeName.lastName.getNodeName()));
        String title = tidyText(XmlUtils.getChildText(element, NodeName.title.getNodeName()));
        if (TextUtils.valid(usualName)) {
            name = usualName;
        } else {
            if (TextUtils.valid(firstName)) {
                name += firstName + " ";
            }
            if (TextUtils.valid(lastName)) {
                if (name.trim().isEmpty()) {
                    if (title.length() > 0) {
                        name = title + " ";
                    }
                }
                name += lastName;
            }
            // Drops the trailing space left by a first name with no last name, so "Ann " becomes
            // "Ann".
            name = name.trim();
            if (name.isEmpty()) {
                name = middleName;
            }
        }
        // Reached when every field, the middle name included, is empty after tidying.
        if (name == null || name.trim().isEmpty()) {
            name = defaultName;
        }
        return name;
    }

    /*  Try to match the given name with an existing character.
     */
    public static Element findCharacter(String aName, List<Element> characters) {
        Element newCharacter = null;
        // aName must not be null, because toLowerCase would throw; a name that TextUtils.valid
        // rejects skips the search and returns null.
        String name = aName.toLowerCase(Locale.ENGLISH).trim();
        if (TextUtils.valid(name)) {
            newCharacter = matchCharacter(name, characters);
        }
        return newCharacter;
    }

    /*  Try to match the given name with an existing character.
     */
    public static Element findCharacterInStory(String aName) {
        Element newCharacter = null;
        String name = aName.toLowerCase(Locale.ENGLISH).trim();
        if (TextUtils.valid(name)) {
            // Candidates come from the whole story here, not from the caller.
            List<Element> characters = StoryXml.getCharacterElements();
            newCharacter = matchCharacter(name, characters);
        }
        return newCharacter;
    }

    /*  Try to match the given name with an existing character.
     */
    public static long findCharacterId(String aName, List<Element> characters) {
        // -1 stands for both an invalid name and no match; on a match the element's id child is
        // read as a long.
        long id = -1;
        String name = aName.toLowerCase(Locale.ENGLISH).trim();
        // Ensure we have a valid name
        if (TextUtils.valid(name)) {
            // See if we can find an existing character
            Element newCharacter = matchCharacter(name, characters);
            if (newCharacter != null) {
                id = XmlUtils.getLong(newCharacter, NodeName.id.getNodeName());
            }
        }
        return id;
    }

    /**
     * Returns the first character in list order whose display name, usual name, first name or last
     * name equals the already lowercased name, so with duplicates the earliest entry wins; a null
     * list or no match gives null.
     */
    private static Element matchCharacter(String name, List<Element> characters) {
        Element newCharacter = null;
        // Is the new name in the list?
        if (characters != null) {
            // Loop through all the existing characters
            for (int i = 0; i < characters.size(); i++) {
                // Get the current element
                Element character = characters.get(i);
                // Get the current character's name data
                String reasonableName = CharacterUtils.getCharacterName(character).toLowerCase(Locale.ENGLISH);
                // These raw fields are not passed through tidyText, so stray spaces or line breaks
                // in them prevent an exact match, whereas the display name is tidied.
                String usualName = XmlUtils.getChildText(character, NodeName.usualName.getNodeName()).toLowerCase(Locale.ENGLISH);
                String firstName = XmlUtils.getChildText(character, NodeName.firstName.getNodeName()).toLowerCase(Locale.ENGLISH);
                String lastName = XmlUtils.getChildText(character, NodeName.lastName.getNodeName()).toLowerCase(Locale.ENGLISH);
                // See if we are the same
                if (name.equals(reasonableName)) {
                    newCharacter = character;
                    break;
                }
                if (name.equals(usualName)) {
                    newCharacter = character;
                    break;
                }
                if (name.equals(firstName)) {
                    newCharacter = character;
                    break;
                }
                if (name.equals(lastName)) {
                    newCharacter = character;
                    break;
                }
            }
        }
        return newCharacter;
    }

    /**
     * The relationship is attached only when the character already has a relationships child; none
     * is created, and otherwise an error naming the character is shown and nothing is appended.
     */
    public static void addRelationship(Element character, Element relationship) {
        Element relationships = XmlUtils.getFirstChild(character, NodeName.relationships.getNodeName());
        if (relationships != null) {
            relationships.appendChild(relationship);
        } else {
            Messages.showError("Cannot get relationships for " + getCharacterName(character));
        }
    }

    /** Get the gender of the character with the element
     * @param character The character element with the data
     * @return The character's gender
     */
    public static Gender getGender(Element character) {
        // Gender is stored as an integer code in the gender child and mapped through
        // Gender.fromCode.
        int iGender = XmlUtils.getInt(character, NodeName.gender.getNodeName());
        return Gender.fromCode(iGender);
    }

}
