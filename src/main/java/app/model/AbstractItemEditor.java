package app.model;

import app.element2.ElementPanel;
import app.find.FindResult;
import app.screen.ItemSelectorListener;
import app.screen.ItemSelectorPanel;
import app.story2.DocumentModel;
import app.swing.factory.ComponentFactory;
import app.tree.events.ElementChangedEvent;
import app.ui.HelpButton;
import app.xml.NodeName;

import at.item.IndexedDescribedItem;
import at.item.IndexedTitleItem;
import at.item.IndexedTitledDescribedItem;

import editor.FocusChangeListener;
import editor.MouseExitChangeListener;
import editor.Refreshable;

import language.ResourceStrings;

import listeners.AncestorAdapter;

import story.session.CurrentProject;

import ui.xml.ElementItem;

import widgets.field.LimitedTextField;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;

import org.bushe.swing.event.EventBus;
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
 * Base of the editors for the simple story items (locations, ideas, notes and props): an item
 * selector, a title field, a help button and a text editor for the item's description. The item
 * events of each subclass's own family are handed to the members here.
 */
public abstract class AbstractItemEditor extends ElementPanel implements Refreshable, ItemSelectorListener
{
	private final DocumentModel storyData;

	private final String displayName;

	private JPanel panel;

	private LimitedTextField titleField;

	private XmlBean titleBean;

	private BindingGroup bindingGroup;

	/**
	 * @param frame - the parent frame
	 * @param storyData - the story model
	 * @param parentTag - tag of the element holding the items, e.g. "locations"
	 * @param itemTag - tag of one item, e.g. "location"
	 * @param currentName - name under which the current item index is kept
	 * @param displayName - name of the item type shown to the user
	 */
	public AbstractItemEditor(JFrame frame, DocumentModel storyData, String parentTag, String itemTag,
			String currentName, String displayName)
	{
		super(frame, parentTag, itemTag, currentName);
		this.storyData = storyData;
		this.displayName = displayName;
		init();
		layoutComponents();
	}

	private void init()
	{
		setHelpPanel(ComponentFactory.createFileItem("getting_started/adding_and_deleting.png", displayName));
		bindingGroup = new BindingGroup();
		titleBean = new XmlBean(NodeName.title.getNodeName());
		setItemSelector(new ItemSelectorPanel(getItemName(), this));
		panel = ComponentFactory.getPanel();
		setEditor(ComponentFactory.createStyledPanel());
		titleField = new LimitedTextField();
		// Both listeners get this editor as the Refreshable to update on mouse exit and focus
		// change.
		titleField.addMouseListener(new MouseExitChangeListener(this));
		titleField.addFocusListener(new FocusChangeListener(this));

		// bind the title field to the title element
		Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, titleBean,
				ELProperty.create("${text}"), titleField, BeanProperty.create("text"));
		bindingGroup.addBinding(binding);
		bindingGroup.bind();

		// The selector is not visible while there are no items, so watch for an 'add' to update
		// the visibility of the help panel.
		getItemSelector().addAncestorListener(new AncestorAdapter()
		{
			@Override
			public void ancestorAdded(AncestorEvent event)
			{
				updateVisibility();
			}
		});
	}

	private void layoutComponents()
	{
		setLayout(ComponentFactory.createMigLayout(ComponentFactory.noInsetsConstraints(), "[grow,fill]", "[]0[grow,fill]0"));
		add(getItemSelector(), "span, wrap");
		panel.setLayout(ComponentFactory.createMigLayout(ComponentFactory.noInsetsConstraints(), "[][grow,fill][]", "[][grow,fill]0"));
		panel.add(ComponentFactory.createLabel(" " + ResourceStrings.getString("TITLE")), "align right");
		panel.add(titleField);
		panel.add(getHelpButton(), "width 32:32:,wrap");
		panel.add(getEditor(), "grow 100, span, wrap");
		add(panel, "wrap");
	}

	/**
	 * Shows the editor while there are items, otherwise the help panel.
	 */
	protected void updateVisibility()
	{
		boolean items = getParentElement() != null && hasChildren();
		panel.setVisible(items);
		getHelpPanel().setVisible(!items);
		// Both are removed first so exactly one is re-added.
		remove(getHelpPanel());
		remove(panel);
		if (items)
			add(panel, "spany, wrap");
		else
			add(getHelpPanel(), "spany, wrap");
		revalidate();
		repaint();
	}

	public DocumentModel getStoryData()
	{
		return storyData;
	}

	@Override
	public HelpButton getHelpButton()
	{
		return super.getHelpButton();
	}

	/**
	 * Sets the parent element of the items if none is set yet.
	 */
	public abstract void initialise();

	/**
	 * @param index - position of the item in the selector
	 * @return true if the item holds anything that the user is asked about before deleting
	 */
	public abstract boolean isItemDeletable(int index);

	/**
	 * The subclasses select the item or apply the container first, then call this.
	 */
	@Override
	public void onSelect(Element element)
	{
		getItemSelector().refreshCounter();
		updateVisibility();
	}

	@Override
	public void selectParent(Element parent)
	{
		super.selectParent(parent);
		getItemSelector().loadChildren(parent);
		getItemSelector().reloadList(parent);
		getItemSelector().refreshCounter();
		updateVisibility();
	}

	/**
	 * Show the title and the description of the given item, and move the selector's position to
	 * it (Delete, Next and Previous work by position).
	 */
	@Override
	protected void onElementSet(Element element)
	{
		titleBean.setElement(element);
		titleField.setText(XmlUtils.getSingleLineText(element, NodeName.title.getNodeName()));
		getEditor().setElement(element);
		getItemSelector().setIndex(getItemSelector().indexOf(element));
	}

	/**
	 * Show the given item again, e.g. after it was changed elsewhere.
	 */
	protected void loadElement(Element element)
	{
		onElementSet(element);
	}

	/**
	 * Add a new item with the title and description of the event after the current item.
	 */
	protected void onTitledDescribedItem(IndexedTitledDescribedItem item)
	{
		initialise();
		Element newItem = XmlUtils.createElement(getParentElement(), getItemName());
		// New items start with title and description children for the binding and
		// refreshContent to fill.
		XmlUtils.setText(newItem, NodeName.title.getNodeName(), item.getTitle());
		XmlUtils.setText(newItem, NodeName.description.getNodeName(), item.getDescription());
		// The editor text goes into the item being left before the new one is shown.
		refreshContent();
		getItemSelector().addChild(newItem);
		CurrentProject.setProjectRoot(storyData.getRoot());
		updateVisibility();
		titleField.requestFocusInWindow();
	}

	/**
	 * Delete the item at the index. The user is asked first if the item is not blank, unless the
	 * delete is forced.
	 */
	protected void deleteItem(int index, boolean forceDelete)
	{
		getItemSelector().deleteElement(isItemDeletable(index), forceDelete);
		CurrentProject.setProjectRoot(storyData.getRoot());
		updateVisibility();
	}

	/**
	 * Set the title of the item at the event's index.
	 */
	protected void onTitleItemEvent(IndexedTitleItem item)
	{
		Element subject = getItemSelector().getElementAt(item.getIndex());
		if (subject != null)
		{
			XmlUtils.setText(subject, NodeName.title.getNodeName(), item.getTitle());
			if (subject.equals(getItemSelector().getElement()))
			{
				refreshContent();
				loadElement(subject);
			}
			EventBus.publish(new ElementItem(getParentElement()));
		}
	}

	/**
	 * Set the description of the item at the event's index.
	 */
	protected void onDescribedItemEvent(IndexedDescribedItem item)
	{
		Element subject = getItemSelector().getElementAt(item.getIndex());
		if (subject != null)
		{
			XmlUtils.setText(subject, NodeName.description.getNodeName(), item.getDescription());
			if (subject.equals(getItemSelector().getElement()))
				loadElement(subject);
		}
	}

	@Override
	public void onItemFound(FindResult found)
	{
		focusFound(getEditor(), found);
	}

	@Override
	public void refreshContent()
	{
		// No text is written when the selector holds no element.
		if (getItemSelector().getElement() != null)
			XmlUtils.setText(getItemSelector().getElement(), NodeName.description.getNodeName(), getEditor().getText());
	}

	@Override
	public void refresh()
	{
		// Nothing is published when no item is selected.
		Element selected = getItemSelector().getElement();
		if (selected != null && getParentElement() != null)
		{
			EventBus.publish(new ElementItem(getParentElement()));
			EventBus.publish(new ElementChangedEvent(selected));
		}
	}
}
