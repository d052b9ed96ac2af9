/*
 * Swing panel for creating, editing and deleting story events, which are XML elements under the
 * document model's events container. An item selector lists the events, and choosing one runs
 * onSelect, then showEvent, then onElementSet, which points the title binding, rich-text editor,
 * start and end date fields, character timeline and picture panel at that element. Changes that
 * arrive over the EventBus, such as date edits, attach and remove notices, file choices and
 * reloads, are handled in onEvent. Adds and deletes reset the project root and publish
 * EventsChanged. refreshLayout shows the tab pane when the selector has children and the help
 * panel when it has none.
 */
package app.events2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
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

import listeners.AncestorAdapter;
import app.element2.ElementPanel;
import app.events.ElementAttachedEvent;
import app.events.ElementRemovedEvent;
import app.find.FindResult;
import app.lifespan.DateChangedEvent;
import app.lifespan.DateField;
import app.lifespan.EventReloadedEvent;
import app.lifespan.StoryDate;
import app.model.ElementType;
import app.model.events.charts.EmptyComponentHolder;
import app.model.events.charts.EmptyTextHolder;
import app.prompts.PromptSetAdapter;
import app.resources.FileSelectEvent;
import app.resources.ImageUtils;
import app.resources.PicturePanel;
import app.settings2.Setting;
import app.story.StoryXml;
import app.story2.Chapter;
import app.story2.DocumentModel;
import app.story2.EventItem;
import app.swing.factory.ComponentFactory;
import app.tree.events.ElementChangedEvent;
import app.ui.HelpTopic;
import app.xml.NodeName;
import character.ReadOnlyElementWrapper;
import editor.ElementHolder;
import editor.FocusChangeListener;
import editor.MouseExitChangeListener;
import editor.Refreshable;
import language.ResourceStrings;
import story.session.CurrentProject;
import app.screen.ItemSelectorListener;
import app.screen.ItemSelectorPanel;
import ui.xml.ElementItem;
import widgets.field.LimitedTextField;

/**
 * An editor for adding and editing existing events.
 * 
 */
@SuppressWarnings("serial")
public class EventEditor extends ElementPanel implements Refreshable, EventSubscriber,
		ItemSelectorListener {

	/**
	 * Keys given to the two DateFields and compared with DateChangedEvent.getDateKey in onEvent to
	 * decide which field receives a changed date.
	 */
	public static final String DATE_KEY_START = "DATE_KEY_EVENT_START";
	public static final String DATE_KEY_END = "DATE_KEY_EVENT_END";

	/**
	 * Supplies the events container element and the root that is set as the project root after
	 * each add and delete.
	 */
	private final DocumentModel storyData;

	// UI elements
	private JButton copyStartButton;
	private JButton copyEndButton;

	private DateField startDateField;
	private DateField endDateField;
	private EventCharacterPanel timelineView;
	private LimitedTextField titleField;
	/**
	 * Wraps the current element's title node; the READ_WRITE binding to titleField carries typed
	 * text into it and its text into the field.
	 */
	private XmlBean titleBean;

	private BindingGroup bindingGroup;
	private JPanel detailsPanel;
	/**
	 * Created on the first onElementSet and re-pointed at each later element, so getStartDate and
	 * getEndDate need an event to have been shown first.
	 */
	private EventItem currentEvent;

	private JTabbedPane tabPane;
	private PicturePanel picturePanel;

	public EventEditor(JFrame parent, DocumentModel storyData) {
		super(parent, NodeName.events.getNodeName(), NodeName.event.getNodeName(), "currentEvent");

		this.currentEvent = null;
		this.copyStartButton = null;
		this.copyEndButton = null;
		this.storyData = storyData;

		// initComponents creates the item selector and fields that layoutComponents and the
		// ancestor listener below use, so these steps must run in this order.
		initComponents();
		layoutComponents();
		// Each time the selector joins a displayed hierarchy, the choice between tab pane and help
		// panel is made again.
		getItemSelector().addAncestorListener(new AncestorAdapter() {
			@Override
			public void ancestorAdded(AncestorEvent e) {
				refreshLayout();
			}
		});
		getEditor().setTitle(ResourceStrings.getString("EVENT EDITOR"));
		// Subscribing last means no bus event reaches onEvent before the fields it touches exist.
		subscribeToEvents();

	}

	private void subscribeToEvents() {
		// Every subscription uses this same instance, so onEvent must tell the events apart by
		// their runtime class.
		EventBus.subscribe(DateChangedEvent.class, this);
		EventBus.subscribe(ElementAttachedEvent.class, this);
		EventBus.subscribe(ElementRemovedEvent.class, this);
		EventBus.subscribe(EventReloadedEvent.class, this);
		EventBus.subscribe(PromptSetAdapter.class, this);
		EventBus.subscribe(EditableElementHolder.class, this);
		EventBus.subscribe(FileSelectEvent.class, this);
		EventBus.subscribe(ReadOnlyElementWrapper.class, this);
		EventBus.subscribe(Chapter.class, this);
	}

	/**
	 * Reads the event's fileName child text and hands both the element and that name to the
	 * picture panel.
	 */
	private void loadPicture(Element item) {
		String fileName = XmlUtils.getText(item, NodeName.fileName.getNodeName());
		picturePanel.setElement(item);
		picturePanel.setFileName(fileName);
	}

	@Override
	public Element getContainerElement() {
		return storyData.getEventsElement();
	}

	private void initComponents() {

		picturePanel = new PicturePanel();
		picturePanel.setBorder(ComponentFactory.createThinLineBorder());
		picturePanel.setOpaque(true);
		// Whenever the picture tab becomes part of a displayed hierarchy, an empty text holder and
		// an empty component holder are published on the bus.
		picturePanel.addAncestorListener(new AncestorAdapter() {
			public void ancestorAdded(AncestorEvent event) {
				EventBus.publish(new EmptyTextHolder());
				EventBus.publish(new EmptyComponentHolder());
			}

		});
		setEditor(ComponentFactory.createStyledPanel());
		setHelpButton(ComponentFactory.createPopupHelp(HelpTopic.IntroductionToEvents.getHelpFile(),
				ResourceStrings.getString("KEEP DETAILS OF EACH {0} HERE", ElementType.event.getDisplayName())));
		setHelpPanel(ComponentFactory.createFileItem("getting_started/adding_and_deleting.png", ElementType.event.getDisplayName()));
		copyStartButton = createToolButton("StartDateToEnd", ResourceStrings.getString("COPY START DATE TO END DATE"));
		// Copies the start date and its display format onto the end field, then re-runs
		// onElementSet on the selected element.
		copyStartButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				endDateField.setDate(startDateField.getDate());
				endDateField.setFormat(startDateField.getFormat());
				reloadEvent(getSelectedElement());
			}

		});

		copyEndButton = createToolButton("EndDateToStart", ResourceStrings.getString("COPY END DATE TO START DATE"));
		// Mirror of the start button: the end date and its format are copied onto the start field
		// before the reload.
		copyEndButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				startDateField.setDate(endDateField.getDate());
				startDateField.setFormat(endDateField.getFormat());
				reloadEvent(getSelectedElement());
			}

		});

		// Collects the title binding; bind() near the end of this method activates it only after
		// the bean and field exist.
		bindingGroup = new BindingGroup();

		titleBean = new XmlBean(NodeName.title.getNodeName());
		setItemSelector(createItemSelector());

		startDateField = createStartDateField();
		endDateField = createEndDateField();
		timelineView = new EventCharacterPanel(storyData.getRoot());

		titleField = new LimitedTextField();

		titleField.addMouseListener(new MouseExitChangeListener(this));
		titleField.addFocusListener(new FocusChangeListener(this));
		Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, titleBean,
				ELProperty.create("${text}"), titleField, BeanProperty.create("text"));
		bindingGroup.addBinding(binding);

		tabPane = ComponentFactory.createTabbedPane();
		detailsPanel = ComponentFactory.getPanel();
		// When the tab pane is shown while an event is selected, that element is published wrapped
		// in an ElementHolder.
		tabPane.addAncestorListener(new AncestorAdapter() {
			public void ancestorAdded(AncestorEvent event) {
				if (getItemSelector() != null) {
					if (getElement() != null) {
						EventBus.publish(new ElementHolder(getElement()));
					}
				}
			}
		});

		bindingGroup.bind();
		addRefreshListener(detailsPanel);
		// The quick chart button is added only when this editor setting is on.
		if (Setting.EDITOR_QUICK_BUTTONS.getBoolean()) {
			addQuickButtons();
		}

	}

	/**
	 * Returns the selector's current element, or null while there is no selector; the event
	 * handlers in onEvent check this before use.
	 */
	private Element getElement() {
		Element result = null;
		if (getItemSelector() != null) {
			result = getItemSelector().getElement();
		}
		return result;
	}

	private void addQuickButtons() {
		getEditor().addButton(
				ComponentFactory.createActionIconButton(new EventPublishAction(), ImageUtils.getIcon("Timeline16"),
						"", ResourceStrings.getString("EVENT CHART")));
	}

	/**
	 * The icon name is the file root plus "24", so "StartDateToEnd" loads "StartDateToEnd24". With
	 * no border or background painted, only the icon shows.
	 */
	private JButton createToolButton(String fileRoot, String tooltip) {
		JButton result;
		result = ComponentFactory.createButtonWithTip("", tooltip);
		result.setIcon(ImageUtils.getIcon(fileRoot + "24"));
		result.setBorder(null);
		result.setBorderPainted(false);
		result.setOpaque(false);
		return result;
	}

	private void layoutComponents() {
		// Add UI elements
		setLayout(ComponentFactory.createMigLayout(ComponentFactory.noInsetsConstraints(), "[grow, fill]", "0[]0[grow, fill]0[]0"));

		add(getItemSelector(), "wrap");

		// Five columns: label, growing field, button, growing field, button. The first row holds
		// the title (spanning three columns) and the help button, the second the two copy buttons
		// each before its date field, and the last the edit panel.
		detailsPanel.setLayout(ComponentFactory.createMigLayout(ComponentFactory.noInsetsConstraints(), "[][grow, fill][][grow, fill][]", "10[]10[]0[grow,fill]0"));
		detailsPanel.add(ComponentFactory.createLabel(" " + ResourceStrings.getString("TITLE")));
		detailsPanel.add(titleField, "span 3");
		detailsPanel.add(getHelpButton(), "width 32:32:,wrap");
		detailsPanel.add(copyStartButton, "aligny top, alignx right");
		detailsPanel.add(startDateField, "alignx left");
		detailsPanel.add(copyEndButton, "aligny top");
		detailsPanel.add(endDateField, "wrap");

		JPanel editPanel = ComponentFactory.getPanel();
		// The editor controls span the top row; below them the editor grows and the timeline view
		// takes only its preferred width.
		editPanel.setLayout(ComponentFactory.createMigLayout("", "0[grow, fill]0[shrink]0", "[]0[grow,fill]0"));
		editPanel.add(getEditor().getEditorControls(), "spanx, wrap");

		editPanel.add(getEditor(), "split 2");
		editPanel.add(timelineView, "wrap");

		detailsPanel.add(editPanel, "span x,wrap");
		tabPane.add(detailsPanel, ResourceStrings.getString("DETAILS"));
		tabPane.add(picturePanel, ResourceStrings.getString("PICTURE"));
		add(tabPane, "wrap");

	}

	@Override
	public void onEvent(Object event) {
		// The inherited handler runs first, and then this method acts on the event types it adds.
		super.onEvent(event);
		if (event instanceof ElementAttachedEvent) {
			Element element = ((ElementAttachedEvent) event).getElement();
			// Attaching an event or the events container both go through onSelect, which shows or
			// applies it and refreshes the layout.
			if (StoryXml.isEvent(element) || StoryXml.isEvents(element)) {
				onSelect(element);
			}
		} else if (event instanceof ElementRemovedEvent) {
			Element element = ((ElementRemovedEvent) event).getElement();
			// Only removal of the event now being shown re-runs onElementSet on it; removals of
			// other events are ignored here.
			if (StoryXml.isEvent(element)) {
				if (element.equals(getElement())) {
					reloadEvent(element);
				}
			}
		} else if (event instanceof DateChangedEvent) {
			StoryDate date = ((DateChangedEvent) event).getStoryDate();
			String dateKey = ((DateChangedEvent) event).getDateKey();
			// Keys other than the two constants are ignored; either match updates its field and
			// publishes EventsChanged.
			switch (dateKey) {
			case DATE_KEY_START:
				startDateField.setStoryDate(date);
				EventBus.publish(new EventsChanged());
				break;
			case DATE_KEY_END:
				endDateField.setStoryDate(date);
				EventBus.publish(new EventsChanged());
				break;
			}
		} else if (event instanceof EventReloadedEvent) {
			reloadEvent(getElement());
		} else if (event instanceof PromptSetAdapter) {
			// The options menu is rebuilt only when both the editor and a shown element exist.
			if (getEditor() != null && getElement() != null) {

				buildOptionsMenu(getEditor(), getNodeName(), getElement());
			}
		} else if (event instanceof EditableElementHolder) {
			addEvent(((EditableElementHolder) event).getElement());
		} else if (event instanceof FileSelectEvent) {
			// A chosen file is stored as the fileName child text, and only when the event names
			// the element now shown.
			if (getElement() != null) {
				if (getElement().equals(((FileSelectEvent) event).getElement())) {
					XmlUtils.setText(getElement(), NodeName.fileName.getNodeName(),
							((FileSelectEvent) event).getFileName());
				}
			}
		} else if (event instanceof ReadOnlyElementWrapper) {
			// The same element check applies here, and the fileName child text is set to empty.
			if (getElement() != null && getElement().equals(((ReadOnlyElementWrapper) event).getElement())) {
				XmlUtils.setText(getElement(), NodeName.fileName.getNodeName(), "");
			}

		} else if (event instanceof Chapter) {
			// A Chapter object for the shown element redisplays that element through showEvent.
			if (getElement() != null && getElement().equals(((Chapter) event).getElement())) {
				showEvent(((Chapter) event).getElement());
			}
		}
	}

	/**
	 * Delegates to onElementSet, which reloads every field from the element.
	 */
	private void reloadEvent(Element element) {
		onElementSet(element);
	}

	@Override
	public String getNodeName() {

		return NodeName.event.getNodeName();
	}

	@Override
	protected void buildDefaultMenu(Element parent) {
		if (getOptionsBuilder() == null) {

			setOptionsBuilder(new EventMenu());
			JPopupMenu menu = getOptionsBuilder().getPopupMenu();
			getOptionsBuilder().attach(menu, parent);
			getEditor().setPopupMenu(menu);

		}
	}

	/**
	 * Performs actions when an item is found by the search system.
	 * 
	 * @param found
	 *            the {@link FindResult} used to identify the result.
	 */
	@Override
	public void onItemFound(FindResult found) {
		focusFound(getEditor(), found);
	}

	@Override
	public void onSelect(Element element) {
		if (StoryXml.isEvent(element)) {
			showEvent(element);
		} else if (StoryXml.isEvents(element)) {
			applyElement(element);
		}
		getItemSelector().refreshCounter();
		refreshLayout();
	}

	private void showEvent(Element subject) {
		// Must come first: refreshContent saves the editor text into the element still returned by
		// getElement, before the selector switches to subject.
		refreshContent();
		getItemSelector().setElement(subject);
		onElementSet(subject);
		// The first event shown also creates the options builder and builds both the default and
		// the options menus for it.
		if (getOptionsBuilder() == null) {
			setOptionsBuilder(new EventMenu());
			buildDefaultMenu(subject);
			buildOptionsMenu(getEditor(), getNodeName(), subject);

		}
		getOptionsBuilder().setElement(subject);
		startDateField.setStoryDate(currentEvent.getStartDate());
		endDateField.setStoryDate(currentEvent.getEndDate());
		// The list is reloaded from the event's parent node, so the subject must already be
		// attached to a parent.
		getItemSelector().reloadList((Element) subject.getParentNode());
		timelineView.setEventElement(subject);
	}

	@Override
	protected void onElementSet(Element element) {
		// Checked only when assertions are enabled; otherwise a non-event element passes through
		// unchecked.
		assert (StoryXml.isEvent(element));
		titleBean.setElement(element);
		getEditor().setElement(element);
		getItemSelector().selectInParent(element);
		// The single-line form of the title text is used, so the field never receives multi-line
		// text.
		titleField.setText(XmlUtils.getSingleLineText(element, NodeName.title.getNodeName()));

		if (currentEvent == null) {
			currentEvent = new EventItem(element);
		} else {
			currentEvent.setElement(element);
		}

		startDateField.setStoryDate(currentEvent.getStartDate());
		endDateField.setStoryDate(currentEvent.getEndDate());
		timelineView.setEventElement(element);
		loadPicture(element);

	}

	/**
	 * Moves the selection to the last item, then passes item through addEvent, which republishes
	 * the list and sets the layout again.
	 */
	public void deleteEvent(Element item) {
		getItemSelector().selectLast();
		addEvent(item);
		refreshLayout();
	}

	/**
	 * A high-level method to add a new item and set up all of the elements.
	 * 
	 */
	@Override
	public void onParentChanged() {
		// Ensures a parent exists, falling back to the events container, before the new element is
		// created under it.
		initialise();

		Element newItem = XmlUtils.createElement(getParentElement(), getNodeName());
		// The new event starts with an empty title and description, and both dates are set to the
		// story's current date with a format showing hour:minute, day name, day, month
		// abbreviation and year.
		EventItem event = new EventItem(newItem);
		event.setTitle("");
		event.setDescription("");
		event.setStartDate(new StoryDate(XmlUtils.getFirstChild(newItem, NodeName.startDate.getNodeName())));
		event.getStartDate().setDate(StoryXml.getStoryDate());
		event.getStartDate().setFormat("HH:mm E dd MMM yyyy");
		event.setEndDate(new StoryDate(XmlUtils.getFirstChild(newItem, NodeName.endDate.getNodeName())));
		event.getEndDate().setDate(StoryXml.getStoryDate());
		event.getEndDate().setFormat("HH:mm E dd MMM yyyy");
		addEvent(newItem);
		refreshLayout();
		titleField.requestFocusInWindow();

	}

	/**
	 * Chooses the events container as the parent only when none is selected, so an existing parent
	 * is kept.
	 */
	public void initialise() {
		if (getParentElement() == null) {
			selectParent(storyData.getEventsElement());
		}
	}

	public void addEvent(Element newItem) {

		// The selector is created lazily here in case this runs before it exists.
		if (getItemSelector() == null) {
			setItemSelector(createItemSelector());
		}
		getItemSelector().addChild(newItem);

		// The project root is reset and EventsChanged is published after every add or delete, so
		// listeners see the changed list.
		CurrentProject.setProjectRoot(storyData.getRoot());
		refreshLayout();
		EventBus.publish(new EventsChanged());

	}

	@Override
	public void onDeleteIndex(int deleteIndex) {
		// hasContent tells deleteCurrent whether the event at that index holds edits.
		getItemSelector().deleteCurrent(hasContent(deleteIndex));
		CurrentProject.setProjectRoot(storyData.getRoot());
		EventBus.publish(new EventsChanged());
		refreshLayout();
	}

	private void refreshLayout() {
		// Both components are removed first so that only one of them is present after the add
		// below, whichever was shown before.
		remove(getHelpPanel());
		remove(tabPane);

		if (getItemSelector().getChildCount() > 0) {
			add(tabPane, "spany, wrap");
		} else {
			add(getHelpPanel(), "spany, wrap");
		}
		updateUI();
	}

	/**
	 * Wraps the element at the index in an EventItem and reports its edited state.
	 */
	private boolean hasContent(int currentIndex) {
		boolean result = false;
		EventItem currentItem = new EventItem(getItemSelector().getElementAt(currentIndex));
		result = currentItem.isEdited();
		return result;
	}

	@Override
	public void selectParent(Element parent) {
		super.selectParent(parent);

		// After the inherited selection, the selector loads the parent's children and rebuilds its
		// list from that parent.
		getItemSelector().loadChildren(parent);
		getItemSelector().reloadList(parent);
	}

	@Override
	public void refreshContent() {
		// Copies the editor text into the description child of the shown element, and does nothing
		// when no element is selected.
		if (getElement() != null) {
			XmlUtils.setText(getElement(), NodeName.description.getNodeName(), getEditor().getText());
		}
	}

	private ItemSelectorPanel createItemSelector() {
		return new ItemSelectorPanel(getItemName(), this);
	}

	private DateField createStartDateField() {
		// Both date fields use the same display pattern as the dates given to new events in
		// onParentChanged.
		return new DateField(DATE_KEY_START, ResourceStrings.getString("START DATE"), "HH:mm E dd MMM yyyy", true);
	}

	private DateField createEndDateField() {
		return new DateField(DATE_KEY_END, ResourceStrings.getString("END DATE"), "HH:mm E dd MMM yyyy", true);
	}

	public String getTitle() {
		return titleField.getText();
	}

	public String getDescription() {
		return getEditor().getText();
	}

	public StoryDate getStartDate() {
		return currentEvent.getStartDate();
	}

	public StoryDate getEndDate() {
		return currentEvent.getEndDate();
	}

	public Element getSelectedElement() {
		// Unlike getElement, this throws when no selector exists instead of returning null.
		if (getItemSelector() == null) {
			throw new IllegalArgumentException("Item selector is null");
		}
		return getItemSelector().getCurrentElement();
	}

	@Override
	public void refresh() {
		// With a selection, the container is published as an ElementItem and then the selected
		// element as an ElementChangedEvent; with none, nothing is published.
		if (getSelectedElement() != null) {
			EventBus.publish(new ElementItem(getContainerElement()));
			// notify of the currently selected element
			EventBus.publish(new ElementChangedEvent(getSelectedElement()));
		}
	}

}
