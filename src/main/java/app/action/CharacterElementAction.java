/*
 * Base for actions that work on a character element: it holds the element given at construction
 * and, through an EventBus subscription, swaps in each newly attached element that StoryXml
 * identifies as a character, so subclasses read the current one via getElement.
 */
package app.action;

import app.events.ElementAttachedEvent;
import app.story.StoryXml;

import javax.swing.AbstractAction;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

public abstract class CharacterElementAction extends AbstractAction implements EventSubscriber
{
    private Element element;

    public CharacterElementAction(Element element)
    {
        assert element != null;
        this.element = element;
        subscribe();
    }

    private void subscribe()
    {
        EventBus.subscribe(ElementAttachedEvent.class, this);
    }


    public void onEvent(Object event)
    {
        if (event instanceof ElementAttachedEvent)
        {
            Element el = ((ElementAttachedEvent)event).getElement();
            // Attached elements of other types are ignored, keeping the last character.
            if (StoryXml.isCharacter(el))
            {
                setElement(el);
            }
        }
    }

    private void setElement(Element element)
    {
        this.element = element;
    }

    public Element getElement()
    {
        return element;
    }
}
