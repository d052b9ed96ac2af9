/*
 * Adapts the characters container element to the generic ItemSet and wraps each character child
 * element in a CharacterItem. addNewItem creates a new character child element under the container
 * and initialises it. A new character gets an empty title and description, a Blue background
 * index, a yellow identifying colour and a random positive id.
 */
package character;

import java.awt.Color;

import org.w3c.dom.Element;

import utils.RandomUtils;

import xmlutils.XmlUtils;

import app.story2.CharacterItem;
import app.story2.ItemSet;
import app.story2.StoryItem;
import app.story.StoryXml;
import app.xml.NodeName;

public class CharacterSet extends ItemSet {

    public CharacterSet(Element characters) {
        setElement(characters);
    }

    @Override
    public String getDisplayName() {
        return "Character Set";
    }
    
    @Override
    public String getItemName() {
        return NodeName.characters.getNodeName();
    }

    @Override
    public String getPlaceholder() {
        return NodeName.character.getNodeName();
    }

    @Override
    public StoryItem wrapItem(Element element) {
        return new CharacterItem(element);
    }
    
    @Override
    public StoryItem addNewItem() {
        // element is the inherited container stored by the constructor's setElement call; the new
        // child is named by getPlaceholder and checked before initialisation.
        Element newCharacter = XmlUtils.createElement(element, getPlaceholder());
        StoryXml.checkElementNotNull(newCharacter);
        return initializeItem(newCharacter);
    }

    @Override
    public StoryItem initializeItem(Element element) {
        CharacterItem newCharacter = new CharacterItem(element);
        
        newCharacter.setTitle("");
        newCharacter.setDescription("");
        newCharacter.setBackgroundIndex(CharacterColor.Blue.getIndex());
        newCharacter.setIdentifyingColor(Color.YELLOW);
        newCharacter.setId(RandomUtils.nextPositiveLong());
        
        return newCharacter;
    }

    @Override
    public boolean isEdited() {
        // Any set that holds one or more characters counts as edited, and an empty set never does.
        return size() > 0;
    }
}
