package app.critique;

import app.dialog.DialogSpec;
import app.xml.NodeName;

import editor.ElementHolder;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/**
 * Action to spawn critique dialog for element.
 * @see editor.ElementHolder
 * @see EventSubscriber
 * @see CritiqueDialog
 * @see CritiquePanel
 */
public class CritiqueAction extends AbstractAction implements EventSubscriber
{
	/** Element whose text to critique. */
	private Element element;
	
	/**
	 * Create action to show critique for editor text.
	 */
	public CritiqueAction()
	{
		setEnabled(true);
		subscribeToEvents();
	}

	/**
	 * Subscribe to element change events.
	 * @see EventBus
	 */
	private void subscribeToEvents() 
	{
	    // ElementHolder events keep this action pointed at the element currently in the editor.
	    EventBus.subscribe(ElementHolder.class, this);
	}
	
	/**
	 * Get title of element to show as dialog title.
	 * @return element title.
	 */
	public String getTitle()
	{
		// The element must be set first, because the title is read from its title child.
		String result = "Critiques" + " for " 
				+ "'"	+ XmlUtils.getText(element, NodeName.title.getNodeName()) + "'";
		return result;
	}
	
	/**
	 * Set element to show in dialog.
	 * @param element element to show in dialog.
	 */
	public void setElement(Element element)
	{
		// A null element is rejected with IllegalStateException, including one carried by an
		// ElementHolder event.
		checkElement(element);
		this.element = element;
	}
	
	/* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
	@Override
    public void actionPerformed(ActionEvent e)
    {
		// The check fails before any dialog is built if no element has been set yet.
		checkElement(getElement());
    	CritiqueDialog dialog = new CritiqueDialog(getElement(), 
    			DialogSpec.CritiqueDialog, getTitle());
    	dialog.setVisible(true);
    }
	
	/**
	 * Make sure element exists.
	 * @throws IllegalStateException if no element has been set.
	 */
	protected void requireElement()
	{
	    // This is the same null check as checkElement with a different message; subclasses call it
	    // before their own dialogs.
	    if(getElement() == null)
	    {
	        throw new IllegalStateException("Call setElement() before critique");
	    }
	}
	
	/**
	 * Make sure element is non-null.
	 * @param element element to critique.
	 */
	protected void checkElement(Element element)
	{
	    if(element == null)
	    {
	        throw new IllegalStateException("Null element for critique");
	    }
	}

	/**
	 * Get current element to critique.
	 * @see setElement()
	 * @return current element to critique.
	 */
	protected Element getElement()
	{
		return element;
	}

	@Override
	public void onEvent(Object event)
	{
		if(event instanceof ElementHolder)
		{
			// Each holder event replaces the element, so the latest one wins.
			setElement(((ElementHolder)event).getElement());
		}
	}
}
