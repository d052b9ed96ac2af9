package ui.prop;

import app.model.AbstractItemEditor;
import app.model.ElementType;
import app.model.TabLabels;

import editor.Refreshable;

import app.story2.DocumentModel;
import app.story2.PropertyItem;

import app.prompts.PromptSetAdapter;

import javax.swing.JFrame;

import language.ResourceStrings;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import app.screen.ItemSelectorListener;

import app.events.ElementAttachedEvent;
import app.events.ElementEvent;
import app.events.ElementRemovedEvent;

import at.item.IndexedTitledDescribedItem;
import at.item.IndexedDeletableItem;
import at.item.IndexedTitleItem;
import at.item.IndexedDescribedItem;

import at.item.fourth.FourthTitledDescribedItem;
import at.item.fourth.FourthDeletableItem;
import at.item.fourth.FourthTitleItem;
import at.item.fourth.FourthDescribedItem;

import app.story.StoryXml;
import app.xml.NodeName;
import app.swing.factory.ComponentFactory;
import app.ui.HelpButton;
import app.ui.HelpTopic;

/**
 * Responsible for editing prop's in the story.
 */
public class PropEditor extends AbstractItemEditor
		implements Refreshable, EventSubscriber, ItemSelectorListener
{
	// Components
	private HelpButton introText;

	public PropEditor(JFrame frame, DocumentModel storyData)
	{
		super(frame, storyData, NodeName.props.getNodeName(), 
			  NodeName.prop.getNodeName(), 
			  "currentProp",
			  ElementType.prop.getSentenceCaseName());
		
		// Subscriptions start in the constructor, so events can arrive as soon as the editor
		// exists.
		subscribeEvents();
		getEditor().setTitle(TabLabels.getCapitalizedPropLabel() +  
						" " + ResourceStrings.getString("EDITOR"));
	}
	
	/***********************************************************************
	 * Set up all the event subscriptions 
	 ***********************************************************************/
	private void subscribeEvents()
	{
		EventBus.subscribe(FourthTitledDescribedItem.class, this);
		EventBus.subscribe(FourthDeletableItem.class, this);
		EventBus.subscribe(FourthTitleItem.class, this);
		EventBus.subscribe(FourthDescribedItem.class, this);
		EventBus.subscribe(ElementAttachedEvent.class, this);
		EventBus.subscribe(ElementRemovedEvent.class, this);
		EventBus.subscribe(PromptSetAdapter.class, this);
	}


	@Override
	public Element getContainerElement() 
	{
		return getStoryData().getPropsRoot();
	}
	
	/**
	 * React to events published by the parent and related items in the Editor.
	 * @param event - should be an indexed item event
	 */
	@Override
	public void onEvent(Object event)
	{
		// Inform the parent class to possibly refresh the local refresh button
		super.onEvent(event);
		
		// An attached prop or props element is routed through onSelect, which selects a prop or
		// applies a props container. Other attached elements are ignored.
		if ((event instanceof ElementAttachedEvent))
		{
			// Show the attached element
			Element subject = ((ElementEvent)event).getElement(); 
			if (StoryXml.isProp(subject) || StoryXml.isProps(subject))
				onSelect(subject);
		}
    	else if ((event instanceof  FourthTitledDescribedItem))
		{
			onTitledDescribedItem( (IndexedTitledDescribedItem)event );
		}
		else if (event instanceof FourthDeletableItem)
		{
			// Delete property at this index
			deleteItem(((IndexedDeletableItem)event).getIndex().intValue(), 
					   ((IndexedDeletableItem)event).isForceDelete());
		}
    	else if ((event instanceof FourthTitleItem))
		{
			onTitleItemEvent((IndexedTitleItem) event);
		} 
		else if ((event instanceof FourthDescribedItem))
		{
			onDescribedItemEvent((IndexedDescribedItem) event);
		} 		
	    else if ((event instanceof ElementRemovedEvent))
	    {
			// A prop may have been deleted - if it is associated with this panel
	    	// load the element to update the buttons. 
	    	Element element = ((ElementEvent)event).getElement();
	    	// A removed prop causes a reload only when it is the element currently in the
	    	// selector.
	    	if (StoryXml.isProp(element)) 
	    		if (element.equals(getItemSelector().getElement()))
	    			loadElement(element);
    	} 
	    else if ((event instanceof PromptSetAdapter))
		// Rebuild the options menu as the list of prompt sets has changed
		{
			// The menu is rebuilt only when there is an editor and a selected element to build it
			// for.
			if ((getEditor() != null) &&
				(getItemSelector().getElement() != null))
				buildOptionsMenu(getEditor(), getNodeName(), getItemSelector().getElement());
		}
	}
	
	@Override
	public String getNodeName() 
	{
		return NodeName.prop.getNodeName();
	}	
	
	/**
	 * Show the given prop or props element.
	 * @param subject
	 */
	@Override
	public void onSelect(Element subject)
	{
		// Elements that are neither prop nor props are only passed to the parent class.
		if (StoryXml.isProp(subject))
			selectElement(subject);
		else if (StoryXml.isProps(subject))
			applyElement(subject);
			
		super.onSelect(subject);
	}
	
	private void selectElement(Element subject)
	{
		// Content is refreshed before the child check. A subject that is not a child of the
		// current parent is left unselected.
		refreshContent();
		// Make sure the element is a child of the current parent.
		if (getItemSelector().containsElement(subject))
		{
			getItemSelector().setElement(subject);
			onElementSet(subject);
			// No need to create a new popup if we already have a popup builder created
			if (getOptionsBuilder() == null)
			{
				setOptionsBuilder(new PropPopupEditor());
				// Build the pull down menu which is on display.
				buildDefaultMenu(subject);
				buildOptionsMenu(getEditor(), getNodeName(), subject);
			}
			// The parent comes from the subject's DOM parent, not from the current selector state.
			getItemSelector().setParentElement((Element)subject.getParentNode());
			getOptionsBuilder().setElement(subject);
		}	
	}
	

	@Override
	protected void onElementSet(Element subject)
	{
		// Checked only when assertions are enabled.
		assert StoryXml.isProp(subject);
		
		super.onElementSet(subject);
	}
	
	@Override
	public void onParentChanged()
	{
		// This editor subscribes to FourthTitledDescribedItem, so it also receives this event
		// itself.
		EventBus.publish(new FourthTitledDescribedItem(getItemSelector().getIndex()));			
	}	
	
	@Override
	public void initialise()
	{
		// Only the first call sets the parent. Later calls keep the current one.
		if (getParentElement() == null)
		{
			// If this is the first time through, set the parent element.
			selectParent(getStoryData().getPropsRoot());
		}
	}
	
	@Override
	public void onDeleteIndex(int deleteIndex)
	{
		// Deletion goes through the event bus and reaches deleteItem in onEvent, so other
		// subscribers see it too.
		EventBus.publish(new FourthDeletableItem(deleteIndex));
	}
	
	/**
	 * @param itemIndex the index of the selected item.  
	 */
	@Override
	public boolean isItemDeletable(int itemIndex)
	{
		Element item;
		
		item = getItemSelector().getElementAt(itemIndex);
		// A prop can be deleted only when its PropertyItem reports it as edited.
		return new PropertyItem(item).isEdited();
	}
	
	@Override
	public HelpButton getHelpButton()
	{
		// Created lazily on first request, then the same button is returned every time.
		if (introText  == null)
		{
			introText = ComponentFactory.createPopupHelp(HelpTopic.IntroductionToProps.getHelpFile(), 
									ResourceStrings.getString("KEEP DETAILS OF EACH {0} HERE", 
															 ElementType.prop.getDisplayName()));
		}
		return introText;
	}	
}
