/*
 * Computes reciprocal family relationships for the project root and reports them in an information
 * message. The root comes from the constructor and is then replaced by each ElementHolder event
 * published on the EventBus, so the action follows project changes. On each run the root is
 * registered with CurrentProject and a ReciprocalRelationshipFinder produces the list.
 * showAddedRelationships then formats that list and announces each affected character with an
 * ElementRenamedEvent.
 */
package app.action;

import app.events.ElementHolder;
import app.events.ElementRenamedEvent;
import app.relationships.FamilyRelationship;
import app.relationships.ReciprocalRelationshipFinder;
import app.relationships.RelationshipOwner;
import app.story.StoryXml;
import language.ResourceStrings;
import message.Messages;
import story.session.CurrentProject;
import text.TextUtils;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

@SuppressWarnings("serial")
public class AddRelationshipsAction extends AbstractAction implements EventSubscriber
{
    /**
     * Null only if the constructor received null and no ElementHolder event has arrived since;
     * actionPerformed rejects that state with an exception.
     */
    private Element root = null;

    public AddRelationshipsAction(Element root)
    {
        this.root = root;
        subscribe();
    }

    private void subscribe()
    {
        EventBus.subscribe(ElementHolder.class, this);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        if (root == null)
        {
            throw new IllegalStateException("Project root element is null");
        }

        // Registered as the session's project root before relationships are computed from it.
        CurrentProject.setProjectRoot(root);

        RelationshipOwner updater = new ReciprocalRelationshipFinder();
        updater.setRoot(root);
        List<FamilyRelationship> relationships = updater.getRelationships();
        showAddedRelationships(relationships);
    }

    public void onEvent(Object event)
    {
        if (event instanceof ElementHolder)
        {
            Element newRoot = ((ElementHolder)event).getElement();
            assert StoryXml.isRoot(newRoot);
            root = newRoot;
        }
    }

    private void showAddedRelationships(List<FamilyRelationship> relationships)
    {
        // The header uses the singular string only for exactly one result: 1 gives NEW
        // RELATIONSHIP, while 0 or 3 give NEW RELATIONSHIPS; two line breaks separate it from the
        // list.
        String message = ResourceStrings.getString("ADDED")
                    + " " + relationships.size()
                    + " "
                    + (relationships.size() == 1
                            ? ResourceStrings.getString("NEW RELATIONSHIP")
                            : ResourceStrings.getString("NEW RELATIONSHIPS")) + TextUtils.NEW_LINE + TextUtils.NEW_LINE;

        for (int i = 0; i < relationships.size(); ++i)
        {
            FamilyRelationship fr = relationships.get(i);
            // Entries are numbered from 1, so index 0 prints as [1], and each reads character
            // name, IS THE, short description, OF, name.
            message += "[" + (i + 1) + "] " + fr.getCharacterName() + " " + ResourceStrings.getString("IS THE")
                    + " "
                    + fr.getShortDescription() + " " + ResourceStrings.getString("OF") + " " + fr.getName()
                    + TextUtils.NEW_LINE;

            // One rename event per listed character element lets listeners refresh the characters
            // whose relationships changed.
            EventBus.publish(new ElementRenamedEvent(fr.getCharacter().getElement()));
        }

        Messages.showInformation(message);
    }
}
