/*
 * Lets the user compare an element's description with saved snapshots and write back the edited
 * text. The action learns its target from ElementHolder events on the EventBus, so an element must
 * have been published before the action fires. On confirmation it stores the new description,
 * publishes an ElementRemovedEvent for the element, and shows a notice only when the trimmed
 * length changed.
 */
package app.snapshot;

import app.story.StoryXml;

import app.tree.StoryTreeLabelProvider;

import app.dialog.DialogSpec;

import app.events.ElementRemovedEvent;

import app.xml.NodeName;

import editor.ElementHolder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/**
 * Compare snapshot text with current text.
 */
public class CompareTextAction extends AbstractAction implements EventSubscriber
{
    private Element element;

    public CompareTextAction()
    {
        super();
        subscribeToEvents();
    }

    private void subscribeToEvents()
    {
        EventBus.subscribe(ElementHolder.class, this);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        assert getElement() != null;

        // Trimmed length before editing; a change that keeps the same trimmed length, such as
        // swapping one word for another of equal size, gets no notice.
        int oldSize = XmlUtils.getText(getElement(),
            NodeName.description.getNodeName()).trim().length();

        CompareDialog dialog = new CompareDialog(getElement(), DialogSpec.CompareDialog,
            "Compare Text For '" + new StoryTreeLabelProvider().getLabel(getElement()) + "'");
        dialog.setVisible(true);

        if (dialog.isOkPressed())
        {
            StoryXml.setDescription(getElement(), dialog.getText());
            EventBus.publish(new ElementRemovedEvent(getElement()));

            if (oldSize != dialog.getText().trim().length())
            {
                Messages.showInformation("Project updated with changes");
            }
        }
    }

    private Element getElement()
    {
        return element;
    }

    public void setElement(Element element)
    {
        // Null is ignored, so the last non-null element stays the target.
        if (element != null)
        {
            this.element = element;
        }
    }

    @Override
    public void onEvent(Object event)
    {
        if (event instanceof ElementHolder)
        {
            setElement(((ElementHolder) event).getElement());
        }
    }
}
