package app.relationships;

import app.story2.DocumentModel;
import app.story2.Story;

import java.util.List;
import java.util.Locale;

import javax.swing.JComboBox;

import message.Messages;

import text.TextUtils;

import utils.Args;

public class RelationshipComboHelper 
{
    public void populateFromRelationships(JComboBox jCombo, List<HasDisplayName> relationships)
    {
        if (jCombo == null)
            throw new IllegalArgumentException("JComboBox is null");
        if (relationships == null)
            throw new IllegalArgumentException("IStoryData is null");
        
        jCombo.removeAllItems();
        for (int i = 0; i < relationships.size(); i++)
        {
            HasDisplayName relationship = relationships.get(i);
            String displayName = relationship.getDisplayName();
            // A null display name is reported and skipped, so combo indexes can then differ from
            // list indexes. The number shown counts from zero.
            if (displayName != null)
            {
                // Lower-casing with Locale.ENGLISH keeps the result the same whatever the default
                // locale is, e.g. under Turkish casing rules for "I".
                displayName = TextUtils.upperCaseStart(displayName.toLowerCase(Locale.ENGLISH));
                jCombo.addItem(displayName);
            }
            else
                Messages.showError("Problem reading item #" + i);
        }
        
    }
    
    /**
     * Select the matching item in the combo.
     * @param name 
     * The name of the item in the combo to select. 
     * If no matching name is found then the name is put in the combo's editor.
     */
    public void selectByName(JComboBox combo, String name)
    {
        Args.checkArgument(combo, "JComboBox is null");
        Args.checkArgument(name, "Name is null");
        
        boolean match = false;
        for (int i=0; i<combo.getItemCount();i++)
        {
            String itemName = (String)combo.getItemAt(i);
            itemName = itemName.toLowerCase(Locale.ENGLISH).trim();
            
            // The comparison ignores case and surrounding whitespace on both sides.
            if (itemName.equals(name.trim().toLowerCase(Locale.ENGLISH)))
            {
                match = true;
                combo.setSelectedIndex(i);
                break; // out of for
            }
        }
        if (!match)
        {
            // The untrimmed name goes into the editor, and it can only be seen if the combo is
            // editable. It is also made the selection, so the index is -1 and the name is kept.
            combo.setSelectedItem(name);
            combo.getEditor().setItem(name);
        }
    }    
    
    /**
     * Populate by character names.
     */
    public void populateFromProject(JComboBox combo, DocumentModel storyData)
    {
        Args.checkArgument(combo, "JComboBox is null");
        Args.checkArgument(storyData, "StoryData is null");
        // Existing items are cleared first so repeated calls do not pile up duplicates.
        combo.removeAllItems();
        Story project = storyData.getStory();
        for (String name : project.getCharacterNames())
        {
            combo.addItem(name);
        }        
    }    
    
    public String formatRelationshipName(String name)
    {
        String relationshipName = name.trim();
        return TextUtils.upperCaseStart(relationshipName);
        
    }
}
