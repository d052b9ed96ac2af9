/*
 * Opens a viewer for one prompt set file, tailored to a character's name and gender. Those values
 * start as null and Neuter, can be set directly, and are refreshed from each attached character
 * element received over the EventBus. Each invocation builds a new non-modal PromptSetViewerDialog
 * owned by the main window.
 */
package app.action;

import character.Gender;
import app.events.ElementAttachedEvent;
import app.main.MainWindow;
import app.prompts.PromptSetViewerDialog;
import app.story2.CharacterItem;
import app.xml.NodeName;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

/**
 * View a prompt set.
 *
 */
@SuppressWarnings("serial")
public class ViewPromptSetAction extends AbstractAction implements EventSubscriber
{
    private String name = null;
    private Gender gender = Gender.Neuter;
    private final String fileName;

    public ViewPromptSetAction(String fileName)
    {
        this.fileName = fileName;
        subscribe();
    }

    private void subscribe()
    {
        EventBus.subscribe(ElementAttachedEvent.class, this);
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        PromptSetViewerDialog viewer = new PromptSetViewerDialog(MainWindow.getInstance());
        viewer.setGender(gender);
        viewer.setName(name);
        // The dialog is shown only when a file name was given and openFile reports success;
        // otherwise the new viewer is never displayed.
        if ((fileName != null) && (viewer.openFile(fileName)))
        {
            viewer.setModal(false);
            viewer.setVisible(true);
        }
    }

    public void setGender(Gender gender)
    {
        this.gender = gender;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void onEvent(Object event)
    {
        if (event instanceof ElementAttachedEvent)
        {
            updateFromEvent(event);
        }
    }

    private void updateFromEvent(Object event)
    {
        ElementAttachedEvent selected = (ElementAttachedEvent)event;
        Element element = selected.getElement();
        // Matches by tag name against the character node name, so other attached elements leave
        // name and gender unchanged.
        if (element.getTagName().equals(NodeName.character.getNodeName()))
        {
            CharacterItem character = new CharacterItem(element);
            setGender(character.getGender());
            setName(character.getName());
        }
    }

}
