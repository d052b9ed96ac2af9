/*
 * Adds missing reciprocal family relationships across the current project's characters and returns
 * the ones it created. setRoot must first be given a story root, which getRelationships checks. It
 * then walks each character's family relationships and looks up the named other character. It asks
 * RelationshipRepository for the reciprocal description for that character's gender and adds it
 * back unless it already exists. Both the story and the returned list gain the new entries.
 */
package app.relationships;

import app.family.ui.RelationshipRepository;
import app.story.CharacterUtils;
import app.story.StoryXml;
import app.story2.CharacterItem;
import app.story2.Story;
import app.story2.StoryItem;
import story.session.CurrentProject;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Find reciprocal relationship for characters in the story,
 * e.g. if Pat is a father of Vic then find that Vic is a son of Pat.
 */
public class ReciprocalRelationshipFinder implements RelationshipOwner
{
    /**
     * Only checked against StoryXml.isRoot; the characters are read from CurrentProject instead.
     */
    Element root = null;
    @Override
    public void setRoot(Element element)
    {
        if (!StoryXml.isRoot(element))
            throw new IllegalArgumentException("Element is not a Story root Element");
        
        this.root = element;
    }

    @Override
    public List<FamilyRelationship> getRelationships()
    {
        RelationshipRepository utils = new RelationshipRepository();
        
        // Throws before anything in the story changes if setRoot has not supplied a story root.
        if (!StoryXml.isRoot(root))
            throw new IllegalStateException("Call setRoot() first.");
        
        Story project = CurrentProject.getProject();
        List<FamilyRelationship> result = new ArrayList<>(); 
        List<StoryItem> characters = project.getCharacterList();
        for (StoryItem item : characters)
        {
            CharacterItem character = (CharacterItem)item;
            FamilyRelationshipSet relationships = character.getFamilyRelationships();
            for (int i = 0; i < relationships.getCount(); i++)
            {
                FamilyRelationship relationship = relationships.getRelationship(i);
                // Blank relationships and unnamed characters are skipped, since this character's
                // name becomes the new relationship's name.
                if (!relationship.isEmpty() && character.getName().length() > 0)
                {
                    // Find the associated person and add this one's reciprocal relationship to them, if it isn't there.
                    Element el = CharacterUtils.findCharacterInStory(relationship.getName());
                    if (el != null)
                    {
                        CharacterItem whoWith = new CharacterItem(el);
                        String reciprocal = utils.getReciprocalDescription(relationship.getDescription(), whoWith.getGender());
                        // Skip relationships without a reciprocal for that gender, and ones already there.
                        if (reciprocal != null && !reciprocal.isEmpty() && !whoWith.hasFamilyRelationship(character.getName(), reciprocal))
                        {
                            // The relationship is added to whoWith as well as the result, so a
                            // later call sees it through hasFamilyRelationship and does not add it
                            // twice.
                            FamilyRelationship fr = new FamilyRelationship(whoWith.createFamilyRelationship());
                            fr.setDescription(reciprocal);
                            fr.setName(character.getName());
                            fr.setStartDate(null);
                            result.add(fr);
                            whoWith.addFamilyRelationship(fr);
                        }
                    }
                }
            }
        }
        return result;
    }
    
}
