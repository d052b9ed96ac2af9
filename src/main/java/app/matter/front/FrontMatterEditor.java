/*
 * Edits the items under the story's front matter node, with an item selector above a panel that
 * holds a title field and a styled editor for the chosen item's description. onSelect sends an
 * item whose parent is the front matter node to applyChange, which writes the editor text back
 * into the previous item and then switches the selector, bound title, editor, options menu and
 * completion action to the new one. New and deleted items go through the selector, after which the
 * story root is pushed to CurrentProject. updateVisibility shows the help panel instead of the
 * editor whenever no items exist.
 */
package app.matter.front;

import app.element2.ElementPanel;

import app.events.ElementAttachedEvent;
import app.events.ElementRemovedEvent;
import app.find.FindResult;
import app.model.ElementType;
import app.model.TabLabels;
import app.prompts.PromptSetAdapter;
import app.resources.ImageUtils;
import app.screen.ItemSelectorListener;
import app.screen.ItemSelectorPanel;
import app.settings2.Setting;
import app.story.StoryXml;
import app.story2.DocumentModel;
import app.story2.MatterItem;
import app.swing.factory.ComponentFactory;
import app.tree.events.ElementChangedEvent;
import app.ui.HelpTopic;
import app.xml.NodeName;
import listeners.AncestorAdapter;
import completion.CompletionAction;
import editor.FocusChangeListener;
import editor.MouseExitChangeListener;
import editor.Refreshable;
import language.ResourceStrings;
import message.Messages;
import story.session.CurrentProject;
import ui.xml.ElementItem;
import widgets.field.LimitedTextField;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.AncestorEvent;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.w3c.dom.Element;

import xmlutils.XmlBean;
import xmlutils.XmlUtils;

/**
 * Editor panel for front matter items.
 * 
 *
 */
public class FrontMatterEditor extends ElementPanel implements Refreshable, EventSubscriber, ItemSelectorListener
{
	
	/**
	 * Title row plus editor, shown only while the front matter has items.
	 */
	private JPanel panel;
	
	private LimitedTextField titleField;
	
	/**
	 * Retargeted to each selected item in onElementSet, and bound both ways to titleField's text.
	 */
	private XmlBean titleBean;
	
	private BindingGroup bindingGroup;
	
	/**
	 * Source of the front matter root, and of the story root handed to CurrentProject after adds
	 * and deletes.
	 */
	private final DocumentModel storyData;
	
	private CompletionAction completionStatus;

	
	/**
	 * Class Constructor
	 * 
	 * @param frame - the parent frame
	 * @param storyData - the story model
	 */
	public FrontMatterEditor(JFrame frame,
			DocumentModel storyData)
	{
		super(frame, NodeName.frontMatter.getNodeName(), NodeName.matterItem.getNodeName(), "currentFrontItem");
		this.storyData = storyData;
		// init, through initLayout, creates the components that layoutComponents places, and
		// events are subscribed only after both have run.
		init();
		layoutComponents();
		subscribeEvents();
		getEditor().setTitle(TabLabels.getCapitalizedFrontMatterLabel()+" "+ResourceStrings.getString("EDITOR"));
	}
	

	
	private void subscribeEvents()
	{
		EventBus.subscribe(ElementAttachedEvent.class, this);
		EventBus.subscribe(ElementRemovedEvent.class, this);
		EventBus.subscribe(PromptSetAdapter.class, this);
	}

	@Override
	public Element getContainerElement()
	{
		return storyData.getFrontMatterRoot();
	}

	private void init()
	{
		// Must come first, because the binding below needs the titleBean, titleField and
		// bindingGroup that initLayout creates.
		initLayout();
		// bind the title field to the title element
	    Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, titleBean, ELProperty.create("${text}"), titleField, BeanProperty.create("text"));
	    bindingGroup.addBinding(binding);
	    bindingGroup.bind();

	    // selector will not be visible if there are no front matter items so watch for an 'add' so we can
    	// update the visibility of the help panel
    	getItemSelector().addAncestorListener(new AncestorAdapter() 
    	{
		    public void ancestorAdded(AncestorEvent event) 
		    {
		    	updateVisibility();
		    }
		});
	}
	
	private void layoutComponents()
	{
		// build layout
		setLayout(ComponentFactory.createMigLayout(ComponentFactory.noInsetsConstraints(), "[grow,fill]", "[]0[grow,fill]0"));
    	add(getItemSelector(), "span, wrap");
    	// Holds a label, a growing title field and a help button kept 32 wide, with the editor
    	// spanning the row below.
    	panel.setLayout(ComponentFactory.createMigLayout(ComponentFactory.noInsetsConstraints(), "[][grow,fill][]", "[][grow,fill]0"));
		panel.add(ComponentFactory.createLabel(" "+ResourceStrings.getString("TITLE")), "align right");
		panel.add(titleField);
		panel.add(getHelpButton(), "width 32:32:,wrap");

		panel.add(getEditor(), "grow 100, span, wrap");
		add(panel, "wrap");
	}

	private void initLayout()
	{
		// build gui components
		setHelpButton(ComponentFactory.createPopupHelp(HelpTopic.IntroductionToFrontMatter.getHelpFile(),
				ResourceStrings.getString("KEEP DETAILS OF EACH {0} HERE", ElementType.frontMatter.getSentenceCaseName())));
		setHelpPanel(ComponentFactory.createFileItem("getting_started/adding_and_deleting.png", ElementType.frontMatter.getDisplayName()));
		bindingGroup = new BindingGroup();
		titleBean = new XmlBean(NodeName.title.getNodeName());

		// Set before getSelectedItem is called below, which throws when there is no selector.
		setItemSelector(createItemSelector());
		panel = ComponentFactory.getPanel();
		setEditor(ComponentFactory.createStyledPanel());
		completionStatus = new CompletionAction(getSelectedItem());
		// Read only once, so the quick completion button reflects the setting at construction
		// time.
		if (Setting.EDITOR_QUICK_BUTTONS.getBoolean())
			getEditor().addButton(ComponentFactory.createActionIconButton(completionStatus, ImageUtils.getIcon("CompletionStatus16"), "", ResourceStrings.getString("SET COMPLETION STATUS")));
		titleField = new LimitedTextField();
		titleField.addMouseListener(new MouseExitChangeListener(this));
		titleField.addFocusListener(new FocusChangeListener(this));
	}

	
	@Override
	protected void buildDefaultMenu(Element element) 
	{
		// Created only on the first call; later calls reuse the same FrontMatterMenu.
		if (getOptionsBuilder() == null)
			setOptionsBuilder(new FrontMatterMenu());
		if (getSelectedItem() != null) 
		{
			JPopupMenu menu = getOptionsBuilder().getPopupMenu();
			// Fills the new popup with the export entries and the completion action for this
			// element, which the menu's setElement depends on.
			getOptionsBuilder().attach(menu, element);
			getEditor().setPopupMenu(menu);
		}
	}

	@Override
	public void onEvent(Object event)
	{
		super.onEvent(event);
		if (event instanceof ElementAttachedEvent)
		{
			Element e = ((ElementAttachedEvent) event).getElement();
			// An attached front matter node or item goes through onSelect, which reselects the
			// item or applies the section.
			if (StoryXml.isFrontMatter(e) || StoryXml.isMatterItem(e)) // the front matter node or one of its items was added
				onSelect(e);
		}
		else if (event instanceof ElementRemovedEvent)
		{
			Element e = ((ElementRemovedEvent) event).getElement();
			// Reloads the title and editor only when the removed element is the one the selector
			// holds.
			if (StoryXml.isMatterItem(e) && e.equals(getItemSelector().getElement()))
				onItemSelected(e);
		}
		else if (event instanceof PromptSetAdapter)
		{
			// Prompt changes rebuild the options menu once both an editor and a current element
			// exist.
			if (getEditor() != null && getItemSelector().getElement() != null)
				buildOptionsMenu(getEditor(), getNodeName(), getItemSelector().getElement());
		}
	}



	private void onItemSelected(Element element) 
	{
		onElementSet(element);
	}
	
	@Override
	public String getNodeName()
	{
		return NodeName.matterItem.getNodeName();
	}

	@Override
	public void onSelect(Element element) 
	{
		// An item counts only when it sits directly under the front matter node; the node itself
		// is applied as a whole.
		if (StoryXml.isFrontMatter((Element)element.getParentNode()) && StoryXml.isMatterItem(element))
			applyChange(element);
		else if (StoryXml.isFrontMatter(element))
			applyElement(element);	
		// Always run, whatever element was passed in.
		getItemSelector().refreshCounter();
		updateVisibility();
	}

	private void applyChange(Element subject) 
	{
		// The element already shown is skipped, as selectElement below announces it again.
		if (getItemSelector().containsElement(subject) && getItemSelector().isElementChanged(subject))
		{
			// Makes sure the options builder exists and has its completion action before its
			// setElement below.
			buildDefaultMenu(subject);
			// Must come before the selector update, because it stores the editor text in the item
			// the selector still holds.
			refreshContent();
			getItemSelector().setElement(subject);
			onElementSet(subject);
			getOptionsBuilder().setElement(subject);
			getItemSelector().selectElement(subject);
			completionStatus.setElement(subject);
		}
	}

	@Override
	protected void onElementSet(Element element)
	{
		// Checked only with assertions enabled: the element must be a matter item under front
		// matter.
		assert StoryXml.isMatterItem(element);
		assert StoryXml.isFrontMatter((Element) element.getParentNode());
		titleBean.setElement(element);
    	titleField.setText(XmlUtils.getText(element, NodeName.title.getNodeName()));		
    	getEditor().setElement(element);
	}
	
	@Override
	public void onParentChanged()
	{
		// create the target element
		Element newItem = XmlUtils.createElement(getParentElement(), NodeName.matterItem.getNodeName());
		// Gives the new item the title and description children that the title field and editor
		// use.
		newItem.appendChild(XmlUtils.createElement(newItem, NodeName.title.getNodeName()));
		newItem.appendChild(XmlUtils.createElement(newItem, NodeName.description.getNodeName()));
		addNewItem(newItem);
		updateVisibility();
		titleField.requestFocusInWindow();
	}

	
	/**
	 * Adds the given element as a new item.
	 * @param newItem
	 */
	public void addNewItem(Element newItem)
	{
		// A non-matter element only triggers an error message and is never added.
		if (!StoryXml.isMatterItem(newItem))
			Messages.showError("Trying to add invalid item.");
		else
		{
			// tell selector about new item
			getItemSelector().addChild(newItem);
			// update the current project with the changed XML
			CurrentProject.setProjectRoot(storyData.getRoot());
			updateVisibility();
		}
	}
	
	@Override
	public void onDeleteIndex(int index)
	{
		// The edited flag is read from the item at this index before deleteCurrent runs.
		getItemSelector().deleteCurrent(isItemValid(index));
		// update the current project with the changed XML
		CurrentProject.setProjectRoot(storyData.getRoot());
		updateVisibility();
	}

	private void updateVisibility() 
	{
		// if there are no frontmatter items, hide editor
		panel.setVisible(hasChildren());
		getHelpPanel().setVisible(!hasChildren());
		// Removing both first leaves exactly one of the panel or the help panel in the layout.
		this.remove(getHelpPanel());
		this.remove(panel);
		// if there are any children, show the child editor panel
		if (hasChildren())
			this.add(panel, "spany, wrap");
		else
			this.add(getHelpPanel(), "spany, wrap");
	}

	private boolean isItemValid(int index)
	{
		Element element = getItemSelector().getElementAt(index);
		// MatterItem decides whether the item at this index has been edited.
		return new MatterItem(element).isEdited();
	}
	
	@Override
	public void selectParent(Element parent)
	{
		assert StoryXml.isFrontMatter(parent);
		super.selectParent(parent);
		// Children are loaded and the list reloaded once the base panel has the new parent.
		getItemSelector().loadChildren(parent);
		getItemSelector().reloadList(parent);
	}
	
	@Override
	public void onItemFound(FindResult found)
	{
		focusFound(getEditor(), found);
	}
	

	@Override
	public void refreshContent()
	{
		// Stores the editor text in the current item's description, and does nothing when there is
		// no current item.
		if (getItemSelector().getElement() != null)
			XmlUtils.setText(
				getItemSelector().getElement(),
				NodeName.description.getNodeName(), 
				getEditor().getText());
	}


	private ItemSelectorPanel createItemSelector() 
	{
		return new ItemSelectorPanel(getItemName(),  this);
	}

	public Element getSelectedItem()
	{
		if (getItemSelector() == null)
			throw new IllegalArgumentException("Item selector is null");
		return getItemSelector().getCurrentElement();
	}
	
	
	@Override
	public void refresh()
	{
		// Publishes a container event and an item change event, but only while an item is
		// selected.
		if (getSelectedItem() != null)
		{
			EventBus.publish(new ElementItem(getContainerElement()));
			EventBus.publish(new ElementChangedEvent(getSelectedItem()));
		}
	}

}
