/*
 * Provides the Swing editor for the reference elements of a DocumentModel. An item selector lists
 * the references, and a content panel edits the selected one's title, pages, other text, authors
 * and publication year, while a read-only area previews the assembled reference text. The title,
 * pages and other fields are two-way bound to XmlBeans, which onElementSet points at the selected
 * element, and each key release rebuilds the preview and publishes the selection on the EventBus.
 * EventBus attach, remove and date-change events lead to selecting, refreshing or updating the
 * date. When the references container has no children, the help panel takes the content panel's
 * place.
 */
package app.reference;

import app.model.ElementType;
import app.model.TabLabels;

import app.story.StoryXml;

import app.story2.DocumentModel;
import app.story2.Reference;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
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

import utils.Args;

import app.events.ElementAttachedEvent;
import app.events.ElementRemovedEvent;

import xmlutils.XmlBean;
import xmlutils.XmlUtils;

import app.element2.ElementPanel;

import app.swing.factory.ComponentFactory;

import app.xml.NodeName;

import app.ui.HelpTopic;

import app.screen.ItemSelectorListener;
import app.screen.ItemSelectorPanel;

import app.lifespan.DateChangedEvent;
import app.lifespan.DateField;
import app.lifespan.StoryDate;

import app.model.events.charts.EmptyComponentHolder;
import app.model.events.charts.EmptyTextHolder;

import app.find.FindResult;

import app.settings2.Setting;

import app.tree.events.ElementChangedEvent;

import language.ResourceStrings;

import observer.Observer;

import listeners.AncestorAdapter;

import widgets.field.LimitedTextField;

import ui.xml.ElementItem;

import story.session.CurrentProject;

public class ReferencePanel extends ElementPanel implements Observer, EventSubscriber, ItemSelectorListener
{
	/**
	 * Passed to the date field and matched against DateChangedEvent keys, so date events from
	 * other fields are ignored here.
	 */
	public static final String DATE_KEY = "DATE_KEY_REFERENCE";
	private DateField dateField;
	private AuthorsPanel _authorsPanel;
	private JButton optionsButton;

	private JPanel contentPanel;

	private JPanel otherDetailsPanel;
	private JScrollPane previewScroll;
	private JTextArea previewArea;
	private LimitedTextField otherTextField;
	private LimitedTextField pagesField;
	private XmlBean otherBean;
	private XmlBean pagesBean;
	private LimitedTextField titleField;
	private XmlBean titleBean;
	private BindingGroup bindingGroup;

	private static final String PAGES_TAG = "pages";
	private static final String OTHER_TAG = "other";
	private static final String AUTHORS_TAG = "authors";
	private static final String PUBLICATION_DATE_TAG = "publicationDate";

	/**
	 * A single wrapper reused across selections: ensureCurrentReference rebinds it to each new
	 * element instead of creating a new one.
	 */
	private Reference currentReference = null;
	private final DocumentModel story;

	public ReferencePanel(JFrame frame, DocumentModel storyData)
	{
		super(frame, NodeName.references.getNodeName(), NodeName.reference.getNodeName(), "currentReference");
		this.story = storyData;
		setFrame(frame);
		// initLayout must run first, because it creates the components, including _authorsPanel,
		// that layoutComponents adds and the next line registers with.
		initLayout();
		layoutComponents();
		_authorsPanel.addChangeListener(this);

		subscribeEvents();
		addRefreshListener(contentPanel);
		
		// Each time the selector is added to a visible hierarchy, the empty-holder events go out
		// and the content or help panel is chosen again.
		getItemSelector().addAncestorListener(new AncestorAdapter()
		{
			@Override
			public void ancestorAdded(AncestorEvent arg0)
			{
				EventBus.publish(new EmptyTextHolder());
				EventBus.publish(new EmptyComponentHolder());
				updatePanelVisibility();
			}
			
		});
	}

	private void subscribeEvents()
	{
		EventBus.subscribe(ElementAttachedEvent.class, this);
		EventBus.subscribe(ElementRemovedEvent.class, this);
		EventBus.subscribe(DateChangedEvent.class, this);
	}


	@Override
	public Element getContainerElement()
	{
		return story.getReferencesElement();
	}
	
	private void initLayout()
	{
		setHelpButton(ComponentFactory.createDefaultPopupHelp(HelpTopic.IntroductionToReferences.getHelpFile()));
		setHelpPanel(ComponentFactory.createFileItem("getting_started/adding_and_deleting.png", ElementType.reference
				.getDisplayName()));
		getHelpButton().setToolTipText(ResourceStrings.getString("KEEP DETAILS OF EACH {0} HERE", ElementType.reference.getDisplayName()));
		
		bindingGroup = ComponentFactory.newBindingGroup();

		titleBean = ComponentFactory.createXmlBean(NodeName.title.getNodeName());
		pagesBean = ComponentFactory.createXmlBean(PAGES_TAG);
		otherBean = ComponentFactory.createXmlBean(OTHER_TAG);

		setItemSelector(createItemEditor());
		contentPanel = ComponentFactory.getPanel();
		contentPanel.setPreferredSize(new Dimension(10000, 10000));

		previewScroll = ComponentFactory.createTitledScrollPane("How " + TabLabels.getCapitalizedReferenceLabel() + " Text Will Appear");
		previewArea = ComponentFactory.createWrappingTextArea();
		previewScroll.setPreferredSize(new Dimension(10000, 1000));

		_authorsPanel = new AuthorsPanel();

		_authorsPanel.setPreferredSize(new Dimension(10000, 1000));

		otherDetailsPanel = ComponentFactory.createBorderedPanel(ResourceStrings.getString("OTHER DETAILS"));
		dateField = createDateField();
		pagesField = ComponentFactory.createTipField("", ResourceStrings.getString("PAGES USED"));
		otherTextField = ComponentFactory.createTipField("", ResourceStrings.getString("TEXT TO ADD TO END OF REFERENCE"));
		optionsButton = ComponentFactory.createPlainButton(ResourceStrings.getString("OPTIONS"));
		titleField = ComponentFactory.createTipField("", ResourceStrings.getString("REFERENCE TITLE"));

		previewArea.setEditable(false);
		previewArea.setToolTipText(ResourceStrings.getString("THIS SHOWS HAVE REFERENCE WILL APPEAR WHEN EXPORTED"));
		previewArea.setFont(new Font(Setting.SCREEN_FONT_FAMILY.getStringDefault(), Font.PLAIN, 12));
		
		previewScroll.setViewportView(previewArea);

		dateField.setPreferredSize(new Dimension(100, 24));

		dateField.setToolTipText(ResourceStrings.getString("THE DATE WHEN REFERENCE PUBLISHED"));

		// READ_WRITE keeps the field text and the bean's XML text in sync both ways, and the key
		// listener below refreshes the preview after each keystroke.
		Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, pagesBean, ELProperty.create("${text}"),
				pagesField, BeanProperty.create("text"));
		bindingGroup.addBinding(binding);

		pagesField.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyReleased(KeyEvent evt)
			{
				updatePreview();
			}
		});

		binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, otherBean, ELProperty.create("${text}"), otherTextField,
				BeanProperty.create("text"));
		bindingGroup.addBinding(binding);

		otherTextField.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyReleased(KeyEvent evt)
			{
				updatePreview();
			}
		});

		binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, titleBean, ELProperty.create("${text}"), titleField,
				BeanProperty.create("text"));
		bindingGroup.addBinding(binding);

		titleField.addKeyListener(new KeyAdapter()
		{
			@Override
			public void keyReleased(KeyEvent evt)
			{
				updatePreview();
			}
		});

		// Activates all three bindings at once; the beans have no element until onElementSet
		// assigns one.
		bindingGroup.bind();
	}

	private void layoutComponents()
	{
		// One growing column: the first row holds the item selector, and the second, growing row
		// holds the content or help panel.
		setLayout(ComponentFactory.createMigLayout(ComponentFactory.noInsetsConstraints(), "[grow,fill]", "0[]0[grow,fill]0"));
		
		add(getItemSelector(), "wrap");
		
		// The columns are the options button, the title label, the growing title field and the
		// help button; the authors, other-details and preview panels span all four.
		contentPanel.setLayout(ComponentFactory.createMigLayout(ComponentFactory.noInsetsConstraints(), "[][][grow,fill][]",
				"[]0[grow,fill]0[]0[grow,fill]0"));


		contentPanel.add(optionsButton);
		contentPanel.add(ComponentFactory.createLabel("Title"), "align right");
		
		contentPanel.add(titleField);
	
		contentPanel.add(getHelpButton(), "width 32:32:,wrap");

		contentPanel.add(_authorsPanel, "span,wrap");

		otherDetailsPanel.setLayout(ComponentFactory.createMigLayout(ComponentFactory.noInsetsConstraints(), "[][grow,fill][grow,fill]", "[][]"));

		otherDetailsPanel.add(ComponentFactory.createLabel(ResourceStrings.getString("PAGES")), "align right");
		otherDetailsPanel.add(pagesField, "growx 100");
		otherDetailsPanel.add(dateField, "wrap");

		otherDetailsPanel.add(ComponentFactory.createLabel(ResourceStrings.getString("OTHER TEXT")), "align right");
		otherDetailsPanel.add(otherTextField, "span, growx 200,wrap");

		contentPanel.add(otherDetailsPanel, "span,grow 100, wrap");
		contentPanel.add(previewScroll, "span,grow 100, wrap");

		add(contentPanel, "span, grow 100,wrap");
	}

	@Override
	public void onEvent(Object event)
	{
		super.onEvent(event);

		
		// when a reference is added then listen to see if it needs to be refreshed
		if (event instanceof ElementAttachedEvent)
		{
			Element element = ((ElementAttachedEvent) event).getElement();
			// Both a single reference and the references container go to onSelect, which either
			// shows the reference or applies the container.
			if (StoryXml.isReference(element))
			{
				onSelect(element);
			}
			else if (StoryXml.isReferences(element))
			{
				onSelect(element);
			}
		}
		else // look if reference has been deleted
		if (event instanceof ElementRemovedEvent)
		{
			Element element = ((ElementRemovedEvent) event).getElement();
			if (StoryXml.isReference(element))
			{
				// A removed reference only causes a refresh when it is the one currently shown in
				// the selector.
				if (element.equals(getItemSelector().getElement()))
				{
					refreshFromElement(element);
				}
			}
		}
		else // look if event is date changed event
		if (event instanceof DateChangedEvent)
		{
			String dateKey = ((DateChangedEvent) event).getDateKey();
			
			if (DATE_KEY.equals(dateKey))
			{
				// The event's date is copied into the field before the preview is rebuilt, so the
				// preview shows the new year.
				dateField.setStoryDate(((DateChangedEvent) event).getStoryDate());
				updatePreview();
			}
		}
	}

	private void refreshFromElement(Element reference)
	{
		onElementSet(reference);
		updatePreview();
	}


	@Override
	public String getNodeName()
	{
		return NodeName.reference.getNodeName();
	}

	@Override
	protected void buildDefaultMenu(Element element)
	{
		// The popup comes back empty and attach fills it; it is set as the button's component
		// popup and also shown at the press point on any mouse press.
		setOptionsBuilder(new ReferenceExportMenu());
		JPopupMenu popup = getOptionsBuilder().getPopupMenu();
		getOptionsBuilder().attach(popup, element);

		optionsButton.setComponentPopupMenu(popup);

		optionsButton.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent evt)
			{
				if (popup != null)
				{
					popup.show(evt.getComponent(), evt.getX(), evt.getY());
				}

			};
		});
	}

	/**
	 * Concatenates the authors text, "(date). ", the title with a closing ". ", "(pages). " and
	 * the other text, leaving out empty parts. For example, date 1999, title "Dune", pages "12-14"
	 * and other "Print" give the authors text followed by "(1999). Dune. (12-14). Print". It does
	 * nothing while the authors panel or the preview area is null.
	 */
	public void updatePreview()
	{
		if (_authorsPanel != null && previewArea != null)
		{
			String preview = "";

			preview += _authorsPanel.getText();
			preview += getDateText();
			preview += formatTitle();
			preview += formatPages();
			preview += formatOther();

			previewArea.setText(preview);

			publishSelection();
		}
	}

	/**
	 * Trims the pages text and wraps it, so " 12-14 " becomes "(12-14). "; blank text gives "".
	 */
	private String formatPages()
	{
		String text = "";
		if (pagesField != null)
		{
			text = pagesField.getText();
			text = text.trim();
			if (text.length() > 0)
			{
				text = "(" + text + "). ";
			}
		}

		return text;
	}

	private String formatOther()
	{
		return otherTextField == null ? "" : otherTextField.getText().trim();
	}

	/**
	 * Trims the title and ensures it ends with a period and a space: "Dune" and "Dune." both give
	 * "Dune. ", while a blank title gives "".
	 */
	private String formatTitle()
	{
		String title = titleField.getText();
		title = title.trim();
		if (title.length() > 0)
		{
			if (!title.endsWith("."))
			{
				title += ".";
			}
			title += " ";
		}

		return title;
	}

	/**
	 * A null date text from the field counts as empty; otherwise "1999" becomes "(1999). ".
	 */
	private String getDateText()
	{
		String text = "";
		if (dateField != null)
		{
			text = dateField.getDateText();
			if (text == null)
			{
				text = "";
			}
			if (text.length() > 0)
			{
				text = "(" + text + "). ";
			}
		}

		return text;
	}

	@Override
	public void onItemFound(FindResult found)
	{
	}

	@Override
	public void refreshContent()
	{
	}

	@Override
	protected void onElementSet(Element element)
	{
		// The element must be a reference; ensureCurrentReference then points the shared wrapper
		// at it.
		assert StoryXml.isReference(element);
		ensureCurrentReference(element);

		if (currentReference == null)
		{
			throw new IllegalArgumentException("Reference is null");
		}

		// The beans are retargeted before the field text is set, so the bindings write that text
		// to the newly selected element rather than the previous one.
		titleBean.setElement(element);
		pagesBean.setElement(element);
		otherBean.setElement(element);

		titleField.setText(XmlUtils.getSingleLineText(element, NodeName.title.getNodeName()));
		pagesField.setText(XmlUtils.getSingleLineText(element, PAGES_TAG));
		otherTextField.setText(XmlUtils.getSingleLineText(element, OTHER_TAG));

		Element authors = XmlUtils.getFirstChild(element, AUTHORS_TAG);
		
		loadAuthors(authors);
			
		getItemSelector().selectInParent(element);

		// The year shown comes from the wrapper's publication date, read after the authors have
		// been loaded and the element selected in its parent.
		dateField.setStoryDate(currentReference.getPublicationDate());
	}

	private void loadAuthors(Element element)
	{
		_authorsPanel.setAuthorsElement(element);
	}

	private DateField createDateField()
	{
		// The "yyyy" pattern limits the field to a year, and DATE_KEY tags its change events; the
		// field is also assigned here as well as returned.
		dateField = ComponentFactory.createDateField(DATE_KEY, ResourceStrings.getString("PUBLICATION DATE"), "yyyy", false);
		return dateField;
	}

	@Override
	public void onSelect(Element currentElement)
	{
		// A reference is shown through setCurrentElement, and the references container is applied
		// as a whole; in every case the counter and the panel visibility are refreshed afterwards.
		if (StoryXml.isReference(currentElement))
		{
			setCurrentElement(currentElement);
		}
		else if (StoryXml.isReferences(currentElement))
		{
			applyElement(currentElement);
		}
		
		
		getItemSelector().refreshCounter();
		updatePanelVisibility();
	}

	private void updatePanelVisibility()
	{
		contentPanel.setVisible(hasChildren());
		getHelpPanel().setVisible(!hasChildren());
		// Both panels are removed before one is re-added, so repeated calls never add either panel
		// twice.
		remove(contentPanel);
		remove(getHelpPanel());
		if (hasChildren())
		{
			add(contentPanel, "spany, wrap");
		}
		else
		{
			add(getHelpPanel(), "spany, wrap");
		}
	}

	public void setCurrentElement(Element element)
	{
		// Only elements the selector already holds are loaded; the list is reloaded from the
		// parent and the preview rebuilt in any case.
		if (getItemSelector().containsElement(element))
		{
			refreshContent();
			getItemSelector().setElement(element);
			onElementSet(element);

			ensureCurrentReference(element);

			// The date is set again, this time from the element's publicationDate child wrapped in
			// a StoryDate.
			dateField.setStoryDate(new StoryDate(XmlUtils.getFirstChild(element, PUBLICATION_DATE_TAG)));

			// On the first selection, the options menu is built; after that, only its element is
			// updated.
			if (getOptionsBuilder() == null)
			{
				setOptionsBuilder(new ReferenceExportMenu());
				buildDefaultMenu(element);
			}

			getOptionsBuilder().setElement(element);
			
		}

		getItemSelector().reloadList((Element) element.getParentNode());
		
		updatePreview();
	}

	@Override
	public void selectParent(Element parent)
	{
		super.selectParent(parent);
		getItemSelector().loadChildren(parent);
		getItemSelector().reloadList(parent);
	}

	@Override
	public void update(Object arg)
	{
		// A null argument only rebuilds the preview, while an Element reloads the selector from it
		// and shows the content panel only when there are children.
		if (arg == null)
		{
			updatePreview();
		}
		else if (arg instanceof Element)
		{
			loadSelector(getItemSelector(), (Element) arg);
			contentPanel.setVisible(getItemSelector().getChildCount() > 0);
		}
	}

	private ItemSelectorPanel createItemEditor()
	{
		return new ItemSelectorPanel(getItemName(), this);
	}

	@Override
	public void onParentChanged()
	{
		// initialise makes sure a parent is selected, because the new reference element is created
		// under getParentElement.
		initialise();
		
		Element newItem = XmlUtils.createElement(getParentElement(), getNodeName());
		currentReference = new Reference(newItem);
		currentReference.setTitle("");
		currentReference.setPages("");
		currentReference.setOther("");


		// The new element has blank title, pages and other text, and its date comes from whatever
		// publicationDate child it holds.
		dateField.setStoryDate(new StoryDate(XmlUtils.getFirstChild(newItem, PUBLICATION_DATE_TAG)));

		getItemSelector().addChild(newItem);
		
		// Resets the project root after the add, as onDeleteIndex does after a delete.
		CurrentProject.setProjectRoot(story.getRoot());
		updatePanelVisibility();

		titleField.requestFocusInWindow();
	}

	public void initialise()
	{
		// The references container is selected only when no parent is set yet, so an existing
		// parent is kept.
		if (getParentElement() == null) selectParent(story.getReferencesElement());

	}

	@Override
	public void onDeleteIndex(int index)
	{
		// loadReference wraps the element at the given index and passes its isEdited flag to
		// deleteCurrent.
		getItemSelector().deleteCurrent(loadReference(index));
		CurrentProject.setProjectRoot(story.getRoot());
		updatePanelVisibility();
	}

	private boolean loadReference(int index)
	{
		currentReference = new Reference(getItemSelector().getElementAt(index));
		return currentReference.isEdited();
	}

	private void ensureCurrentReference(Element subject)
	{
		if (currentReference == null)
		{
			currentReference = new Reference(subject);
		}
		else
		{
			currentReference.setElement(subject);
		}

	}

	public Element getSelectedElement()
	{
		// Checks the selector for null before asking it for its current element, which may still
		// be null.
		Args.checkForNull(getItemSelector(), "Item selector is null");
		return getItemSelector().getCurrentElement();
	}

	private void publishSelection()
	{
		// Nothing is published until a reference is selected; then the container and the changed
		// element go out as two events.
		if (getSelectedElement() != null)
		{
			EventBus.publish(new ElementItem(getContainerElement()));
			EventBus.publish(new ElementChangedEvent(getSelectedElement()));
		}
	}
}
