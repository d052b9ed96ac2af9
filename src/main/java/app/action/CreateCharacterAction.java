/*
 * Lets the user rename a character and set its gender through a name-picker dialog. The target
 * element starts as the constructor's argument and follows every attached character element
 * received via the EventBus. On invocation the dialog is preloaded from a CharacterItem wrapping
 * the element, and confirmed values are written back and announced with two events.
 */
package app.action;

import app.CharacterUpdatedEvent;
import app.events.ElementAttachedEvent;
import app.events.ElementRemovedEvent;
import app.story.StoryXml;
import app.story2.CharacterItem;
import namegen.NamePickerDialog;
import namegen.NamePickerPanel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

@SuppressWarnings("serial")
public class CreateCharacterAction extends AbstractAction implements EventSubscriber
{
    private Element element;

    public CreateCharacterAction(Element element)
    {
        assert element != null;
        this.element = element;
        subscribe();
    }

    private void subscribe()
    {
        EventBus.subscribe(ElementAttachedEvent.class, this);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Checked only with assertions enabled; onEvent adopts only character elements, but the
        // constructor's element is not checked.
        assert StoryXml.isCharacter(element);

        CharacterItem character = new CharacterItem(element);

        NamePickerDialog dialog = new NamePickerDialog();
        NamePickerPanel panel = dialog.getNamePickerPanel();
        panel.setNames(character.getFirstName(), character.getMiddleName(), character.getLastName());
        panel.setGender(character.getGender());

        dialog.setVisible(true);

        // Changes are written back only when isOkPressed() is true after the dialog closes.
        // Otherwise the character is left untouched.
        if (dialog.isOkPressed())
        {
            character.setFirstName(panel.getFirstName());
            // The usual name is overwritten with the chosen first name as well.
            character.setUsualName(panel.getFirstName());
            character.setMiddleName(panel.getMiddleName());
            character.setLastName(panel.getLastName());
            character.setGender(panel.getGender());

            // Listeners first get the character update, then a removal event for the same element.
            EventBus.publish(new CharacterUpdatedEvent(element));
            EventBus.publish(new ElementRemovedEvent(element));
        }

        // Runs on both the confirmed and cancelled paths, so the panel's lists are cleared after
        // every invocation.
        panel.clearLists();
    }

    public void onEvent(Object event)
    {
        if (event instanceof ElementAttachedEvent)
        {
            Element el = ((ElementAttachedEvent)event).getElement();
            if (StoryXml.isCharacter(el))
            {
                setElement(el);
            }
        }
    }

    public void setElement(Element element)
    {
        this.element = element;
    }
}
