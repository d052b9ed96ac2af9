/*
 * Opens a padding critique for the element carried by the latest ElementHolder event, titling it
 * with that element's title text. The dialog runs its search while it is being built, and it is
 * shown only when that search found at least one match.
 */
package app.critique;

import app.dialog.DialogSpec;
import app.xml.NodeName;

import editor.ElementHolder;

import java.awt.event.ActionEvent;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;

import xmlutils.XmlUtils;

/**
 * Action to critique document pane for padding words and phrases.
 */
public class PaddingAction extends CritiqueAction implements EventSubscriber
{
    public PaddingAction()
    {
        subscribeToEvents();
    }

    /**
     * Subscribe to element change events.
     * @see EventBus
     */
    private void subscribeToEvents() 
    {
        EventBus.subscribe(ElementHolder.class, this);
    }

    /* (non-Javadoc)
     * @see app.critique.CritiqueAction#getTitle()
     */
    @Override
    public String getTitle()
    {
        String result = "Padding  phrases found in " + "'" + 
                XmlUtils.getText(getElement(), NodeName.title.getNodeName())
                + "'";
        return result;
    }

    /* (non-Javadoc)
     * @see app.critique.CritiqueAction#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Throws IllegalStateException before any dialog is built if no element has arrived yet.
        requireElement();
        PaddingDialog pd = new PaddingDialog(getElement(), DialogSpec.PaddingDialog, getTitle());
        // With no matches, PaddingDialog has already shown its own message and closed itself, so
        // nothing is shown here.
        if(pd.matchCount() > 0)
        {
            pd.setVisible(true);
        }
    }

    @Override
    public void onEvent(Object event)
    {
        if(event instanceof ElementHolder)
        {
            setElement(((ElementHolder)event).getElement());
        }
    }
}
