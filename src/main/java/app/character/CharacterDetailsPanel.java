/*
 * Edits one character element of the project XML in a Swing panel: a name strip bound to the
 * element's name nodes, a gender and type selector, a lifespan strip, and six tabs for details,
 * picture, traits and three kinds of relationship. Selecting a character runs through onSelect or
 * the event bus into selectCharacter and onElementSet. Those point every binding and sub-panel at
 * the chosen element and rebuild the CharacterItem held in the character field. onEvent reacts to
 * bus messages about attached, renamed, removed, recoloured or re-pictured elements, in most
 * branches only when they concern the element shown by the item selector. The constructor must
 * build the tab panels, then the layout, then the tabs, because each step reads components the
 * earlier one created; when the selector has no children, setContentVisible swaps all editing
 * parts for a help panel.
 */
package app.character;

import character.CharacterColor;
import app.resources.ElementHolder;
import character.ElementWrapper;
import character.Gender;
import character.ReadOnlyElementWrapper;

import app.relationships.ui.PersonalRelationshipPanel;

import personality.traits.TraitPanel;

import app.settings2.Setting;

import editor.FocusChangeListener;
import editor.MouseExitChangeListener;
import editor.Refreshable;

import app.model.events.charts.EmptyComponentHolder;
import app.model.events.charts.EmptyTextHolder;

import app.element2.ElementPanel;

import app.events.ElementAttachedEvent;
import app.events.ElementEvent;
import app.events.ElementRemovedEvent;
import app.events.ElementRenamedEvent;

import app.swing.factory.ComponentFactory;

import file.FileUtils;

import app.find.FindResult;

import app.ui.HelpTopic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.AncestorEvent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import language.ResourceStrings;

import app.lifespan.DateChangedEvent;
import app.lifespan.LifeSpanPanel;
import app.lifespan.StoryDate;

import listeners.AncestorAdapter;

import message.Messages;

import app.model.ElementType;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.w3c.dom.Element;

import app.story2.CharacterItem;
import app.story2.DocumentModel;
import story.session.CurrentProject;
import ui.listeditor.TypeComboPanel;

import app.resources.ColorEvent;
import app.resources.FileChosenListener;
import app.resources.FileSelectEvent;
import app.resources.PicturePanel;
import resources.ResourceChangedEvent;

import app.story.StoryXml;

import app.tree.events.ElementChangedEvent;

import app.screen.ItemSelectorListener;
import app.screen.ItemSelectorPanel;
import ui.xml.ElementItem;

import utils.RandomUtils;

import widgets.field.LimitedTextField;

import app.xml.NodeName;

import xmlutils.XmlBean;
import xmlutils.XmlUtils;

public class CharacterDetailsPanel extends ElementPanel
	implements FileChosenListener, Refreshable, EventSubscriber, ItemSelectorListener
{
	/**
	 * Project model that supplies the characters container, the root handed to CurrentProject
	 * after each add or delete, and the story reference date for the lifespan strip.
	 */
	private final DocumentModel projectData;
	private PicturePanel iconPanel; // Shows the picture
	
	// GUI controls	
	private TypeComboPanel typeCombo;
	/**
	 * Holds Male, Female and Neuter in that order; its index is tied to the mapping in
	 * GenderListener and updateGenderCombo.
	 */
	private JComboBox genderCombo;
	private JLabel iconLabel;
	private JPanel namePanel, picturePanel;
	/**
	 * Checked stands for icon source 1 and unchecked for icon source 0, as written by
	 * onIconCheckChanged and read by updateIconCheckBox.
	 */
	private JCheckBox iconCheckBox;
	private JTabbedPane tabbedPane;
	private LifeSpanPanel datesPanel;
	
	/**
	 * Created in initTabPanels and null before then, so addTabs and onElementSet must not run
	 * earlier.
	 */
	private CharacterEditorPanel detailsPanel = null; 
	private TraitPanel traitsPanel = null; // Personality traits
	
	private app.family.ui.RelationshipPanel familyRelationshipsPanel = null; 
	
	private PersonalRelationshipPanel personalRelationshipsPanel = null; 
	
	private app.relationships2.RelationshipPanel otherRelationshipsPanel = null; 

	// Current character
	private CharacterItem character = null;
	
	// Gui text fields
	private LimitedTextField firstNameField, lastNameField, middleNameField, titleField,
		usualNameField;	
	
	// Bindings of XML text fields to Gui text fields
	private XmlBean firstNameBinding, lastNameBinding, middleNameBinding, titleBinding, 
		usualNameBinding;
	
	/**
	 * Writes the chosen gender into the current character. It also fires when updateGenderCombo
	 * sets the index from code, so the character field must already wrap the new element by then.
	 */
	private class GenderListener implements ItemListener
	{
		@Override
		public void itemStateChanged(ItemEvent evt)
		{
			JComboBox cb = (JComboBox)evt.getSource();
			
			// 1 is ItemEvent.SELECTED; the DESELECTED event for the previous entry is skipped, so
			// each change is handled once.
			if (evt.getStateChange() == 1)
			{							
				// Index follows the model order set in initNameFields: 0 is Male, 1 is Female, 2
				// is Neuter, and -1 (no selection) becomes Unknown.
				switch (cb.getSelectedIndex())
				{
					case -1:
						character.setGender(Gender.Unknown);
						break;
					case 0:
						character.setGender(Gender.Male);
						break;
					case 1:
						character.setGender(Gender.Female);
						break;
					case 2:
						character.setGender(Gender.Neuter);
						break;
					default:
						assert(false);
						break;
				}

				// After the icon is redrawn, an ElementRenamedEvent goes out for views listing
				// this element; this panel's own handler for that event then redraws the icon
				// label again through refreshDetails.
				updateIcon();
				EventBus.publish(new ElementRenamedEvent(character.getElement()));
			}
		}
	}
	
	private void addTextFieldListeners(LimitedTextField g)
	{
		g.addMouseListener(new MouseExitChangeListener(this));
		g.addFocusListener(new FocusChangeListener(this));		
	}

	/**
	 * @param bean
	 * @param component
	 * @return Binding
	 */
	private Binding createBinding(XmlBean bean, JComponent component)
	{
		// READ_WRITE keeps the bean's text and the field's text in step in both directions, so
		// typing goes into the XmlBean, and retargeting the bean in onElementSet changes what the
		// field edits.
		Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
		                                             bean,
		                                             ELProperty.create("${text}"),
		                                             component,
		                                             BeanProperty.create("text"));
		return binding;
	}
	
	
	/**
	 * Each of the ten types subscribed here has its own branch in onEvent after the base class has
	 * seen the event.
	 */
	private void subscribeEvents()
	{
		EventBus.subscribe(ElementHolder.class, this);
		EventBus.subscribe(ElementAttachedEvent.class, this);
		EventBus.subscribe(ElementRenamedEvent.class, this);
		EventBus.subscribe(ElementRemovedEvent.class, this);
		EventBus.subscribe(DateChangedEvent.class, this);
		EventBus.subscribe(FileSelectEvent.class, this);
		EventBus.subscribe(ReadOnlyElementWrapper.class, this);
		EventBus.subscribe(ColorEvent.class, this);
		EventBus.subscribe(ResourceChangedEvent.class, this);
		EventBus.subscribe(ElementWrapper.class, this);
	}
	
	@Override
	public Element getContainerElement()
	{
		return projectData.getCharactersElement();
	}
	
	/**
	 * Order matters: initTypeCombo and initIntroduction create the type combo and help button that
	 * initNameFields places in the name panel, and initNameFields also creates the item selector
	 * that later steps use.
	 */
	private void initLayout()
	{
		initTypeCombo();
		initIntroduction();
		initNameFields();
		initDatesPanel();
		initPicturePanel();
		
		tabbedPane = ComponentFactory.createTabbedPane();		
		tabbedPane.setToolTipText(ResourceStrings.getString("CHARACTER DETAILS"));
		addRefreshListener(tabbedPane);
		
		/*
		 * Listen for tab selection to empty the text and component holders.
		 */
		tabbedPane.addChangeListener(new ChangeListener(){

			@Override
			public void stateChanged(ChangeEvent e)
			{
				// Index 0 is the details tab, the first one added in addTabs; moving to any other
				// tab empties the shared text and component holders.
				if(tabbedPane.getSelectedIndex() != 0)
				{
					EventBus.publish(new EmptyTextHolder());
					EventBus.publish(new EmptyComponentHolder());
				}
			}			
		});
		
		/*
		 * When shown, publish the current element and empty the holders
		 * unless the first tab is selected.
		 */
		addAncestorListener(new AncestorAdapter()
		{
			@Override
			public void ancestorAdded(AncestorEvent event)
			{
				// Announces the selected character each time the panel is added to a shown
				// hierarchy, but only when the selector exists and has an element.
				if(getItemSelector() != null && getItemSelector().getElement() != null)
				{
					EventBus.publish(new editor.ElementHolder(getItemSelector().getElement()));
				}
				
				if(tabbedPane.getSelectedIndex() != 0)
				{
					EventBus.publish(new EmptyTextHolder());
					EventBus.publish(new EmptyComponentHolder());
				}
			}
		});
	}
	
	private void initTypeCombo()
	{
		typeCombo = ComponentFactory.createTypeComboPanel(StoryXml.getCharacterTypesFile());
		
		typeCombo.setType(""); // Clear text field on startup.
		typeCombo.setToolTipText("Select  the type for this character from a list");		
		typeCombo.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e)
			{
				String selection = (String)typeCombo.getSelectedItem();
				
				// The selection is stored as the text of the element's type child, then
				// ElementChangedEvent tells listeners the XML changed.
				XmlUtils.setText(getItemSelector().getElement(), NodeName.type.getNodeName(), selection);				
				EventBus.publish(new ElementChangedEvent(
						getItemSelector().getElement()));
				// XML not written to file here!
			}			
		});
	}
	
	private void addTabs()
	{
		// Tab order fixes index 0 as the details tab, which the change listener in initLayout
		// depends on.
		tabbedPane.addTab(ResourceStrings.getString("DETAILS"), detailsPanel);
		tabbedPane.addTab(ResourceStrings.getString("PICTURE"), picturePanel);
		tabbedPane.addTab("Traits", traitsPanel);
		tabbedPane.addTab(ResourceStrings.getString("FAMILY RELATIONSHIPS"), familyRelationshipsPanel);
		tabbedPane.addTab(ResourceStrings.getString("PERSONAL RELATIONSHIPS"), personalRelationshipsPanel);
		tabbedPane.addTab(ResourceStrings.getString("OTHER RELATIONSHIPS"), otherRelationshipsPanel);
	
		setLayout(ComponentFactory.createMigLayout(ComponentFactory.noInsetsConstraints(), "0[grow,fill]0", "[]0[]0[grow,fill]0[grow,fill]"));
		// The item selector is placed first and is never removed by setContentVisible, which
		// re-adds the other three parts below it in this same order.
		add(getItemSelector(), "wrap");
		add(namePanel, "wrap");
		add(datesPanel, "wrap");
		add(tabbedPane, "spany, wrap");
	}
	
	public CharacterDetailsPanel(JFrame parent, DocumentModel projectData)
	{
		super(parent, NodeName.characters.getNodeName(),
		      NodeName.character.getNodeName(), "currentCharacter");

		this.projectData = projectData;
		
		// The tab panels must exist before addTabs, and initLayout must have created tabbedPane
		// before tabs can be added to it.
		initTabPanels();
		initLayout();
		// updateVisibility runs each time the selector is shown, so the editor or the help panel
		// matches the child count at that moment.
		getItemSelector().addAncestorListener(new AncestorAdapter(){
			@Override
			public void ancestorAdded(AncestorEvent event)
			{				
				updateVisibility();
			}			
		});
		addTabs();
		
		// Attached only after the combo model is filled, so building the model cannot reach the
		// listener while character is still null.
		genderCombo.addItemListener(new GenderListener());
		subscribeEvents();
	}
	
	@Override
	public void onEvent(Object event)
	{
		// The base panel handles each event first; the branches below add the character-specific
		// handling.
		super.onEvent(event);
		
		if(event instanceof ElementAttachedEvent)
		{
			Element element = ((ElementEvent)event).getElement();
			
			// Both a single character and the characters container go to onSelect, which chooses
			// between selectCharacter and applyElement.
			if(StoryXml.isCharacter(element) || StoryXml.isCharacters(element))
			{
				onSelect(element);
			}
		}
		else if(event instanceof DateChangedEvent)
		{
			StoryDate date = ((DateChangedEvent)event).getStoryDate();
			String dateKey = ((DateChangedEvent)event).getDateKey();
			
			// The key picks which lifespan date changes; any other key is ignored.
			switch(dateKey)
			{
				case "DATE_KEY_STORY":
					datesPanel.setReferenceDate(date);
					break;
					
				case "DATE_KEY_DOB":
					datesPanel.setBirthDate(date);
					break;
					
				case "DATE_KEY_DOD":
					datesPanel.setDeathDate(date);
					break;
					
				default:
					break;
			}
		}
		else if (event instanceof ElementHolder)
		{
			// The holder may carry any tree element; only the character being edited is shown
			// again, as the name fields write into it.
			if (((ElementHolder)event).getElement().equals(getItemSelector().getElement()))
			{
				updateNameFields(((ElementHolder)event).getElement());			
				updateGenderCombo();
			}
		}
		else if(event instanceof FileSelectEvent)
		{
			// Only react to file selections for the current element
			if(((FileSelectEvent)event).getElement().equals(
					getItemSelector().getElement()))
			{
				String fileName = ((FileSelectEvent)event).getFileName();
				
				// Invalid names are dropped. A valid one goes into the CharacterItem, the picture
				// panel and the element's fileName child, in that order, before the icon is
				// redrawn and the change published.
				if(FileUtils.isValidFileName(fileName))
				{
					onFileChosen(fileName);
					iconPanel.setFileName(fileName);
					XmlUtils.setText(character.getElement(), NodeName.fileName.getNodeName(), fileName);
					updateIcon();
					EventBus.publish(new ElementChangedEvent(character.getElement()));
				}
			}
		}
		else if(event instanceof ReadOnlyElementWrapper)
		{
			// Only a cleared picture of the current character clears its icon.
			if(((ReadOnlyElementWrapper)event).getElement().equals(getItemSelector().getElement()))
				clearIcon();
		}
		else if(event instanceof ElementRenamedEvent)
		{
			// Any renamed character, not only the one shown, makes the panel redraw the current
			// character's icon label.
			if(StoryXml.isCharacter(((ElementRenamedEvent)event).getElement()))
				refreshDetails();
		}
		else if(event instanceof ElementWrapper)
		{
			// The element is passed on unchecked to removeCharacter, which asserts that it is a
			// character.
			removeCharacter(((ElementWrapper)event).getElement());
		}
		else if(event instanceof ElementRemovedEvent)
		{
			Element element = ((ElementRemovedEvent)event).getElement();
			
			if(StoryXml.isCharacter(element))
			{
				// Only the character being shown is reloaded. CharacterIconDialog publishes this
				// event when closed with OK, so the panel re-reads the colours that dialog just
				// wrote.
				if(element.equals(getItemSelector().getElement()))
				{
					showElement(element);
				}				
			}
		}
		else if(event instanceof ColorEvent)
		{
			ColorEvent cce = (ColorEvent)event;
			Element element = cce.getElement();
			
			// Both nulls are guarded, and the colour is applied only for the current character and
			// only when the item name is ID_COLOR_CHANGED.
			if(character != null && element != null)
				if(element.equals(character.getElement()) && 
						((ColorEvent)event).getItemName().equals("ID_COLOR_CHANGED"))
				{
					character.setIdentifyingColor(((ColorEvent)event).getColor());
					updateIcon();
				}
		}
		else if(event instanceof ResourceChangedEvent)
		{
			// Once a character is loaded, any resource change redraws its icon.
			if(character != null)
				updateIcon();
		}
	}
	
	private void clearIcon()
	{
		// setSelected does not fire the checkbox's ActionListener, so the stored icon source is
		// not changed by this line.
		iconCheckBox.setSelected(false);
		onFileChosen("");
		iconPanel.setFileName("");
		EventBus.publish(new ElementChangedEvent(character.getElement()));
	}

	private void showElement(Element element)
	{	
		// Reloads every control from the element through onElementSet.
		onElementSet(element);
	}

	@Override
	public String getNodeName()
	{
		return NodeName.character.getNodeName();
	}
	
	/**
	 * Title is not covered here; onElementSet sets it separately, while the ElementHolder branch
	 * refreshes only these four fields.
	 */
	private void updateNameFields(Element element)
	{
		firstNameField.setText(XmlUtils.getSingleLineText(element, NodeName.firstName.getNodeName()));		
		middleNameField.setText(XmlUtils.getSingleLineText(element, NodeName.middleName.getNodeName()));
		lastNameField.setText(XmlUtils.getSingleLineText(element, NodeName.lastName.getNodeName()));
		usualNameField.setText(XmlUtils.getSingleLineText(element, NodeName.usualName.getNodeName()));		
	}

	private void updateIcon()
	{
		// The integer size setting is passed as text, so a setting of 32 is passed as "32".
		iconLabel.setIcon(character.getIcon(Setting.ICON_SIZE.getInteger() + ""));
	}
	
	private void refreshDetails()
	{
		updateIconLabel();
	}	
	
	private void updateVisibilityFromChildren()
	{
		setContentVisible(getItemSelector().getChildCount() > 0);
	}

	@Override
	public void refresh()
	{
		// Refresh only republishes the selection; publishSelection decides whether anything is
		// sent.
		publishSelection();
	}

	private void initPicturePanel()
	{
		iconPanel = new PicturePanel();
		picturePanel = ComponentFactory.getPanel();
				
		iconCheckBox = ComponentFactory.createPersistentCheckBoxWithTip(ResourceStrings.getString("PICTURE ICON"),
				ResourceStrings.getString("MAKE AN ICON FROM PICTURE"));
		iconCheckBox.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent evt)
			{
				onIconCheckChanged(evt);				
			}
		});
		
		picturePanel.setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[][grow,fill]"));
		picturePanel.add(iconCheckBox, "wrap");
		picturePanel.add(iconPanel, "span x, span y, wrap");		
	}
	
	private void initNameFields()
	{
		// Create text field binding objects
		titleBinding = ComponentFactory.createXmlBean(NodeName.title.getNodeName());
		firstNameBinding = ComponentFactory.createXmlBean(NodeName.firstName.getNodeName());
		middleNameBinding = ComponentFactory.createXmlBean(NodeName.middleName.getNodeName());
		lastNameBinding = ComponentFactory.createXmlBean(NodeName.lastName.getNodeName());
		usualNameBinding = ComponentFactory.createXmlBean(NodeName.usualName.getNodeName());
		
		
		// The item selector is created here, so getItemSelector returns null before initNameFields
		// has run.
		setItemSelector(createItemSelector());					
		namePanel = ComponentFactory.createBorderedPanel(ResourceStrings.getString("NAME"));
		namePanel.setBorder(null);
				
		genderCombo = ComponentFactory.createCustomComboBox();
		// Only three genders are listed; GenderListener treats the missing selection, index -1, as
		// Unknown.
		genderCombo.setModel(new DefaultComboBoxModel(new String[] { Gender.Male.getName(), Gender.Female.getName(), Gender.Neuter.getName() }));

		iconLabel = ComponentFactory.createLabel("");
		iconLabel.addMouseListener(new MouseAdapter(){

			@Override
			public void mouseClicked(MouseEvent evt)
			{
				onIconClicked(evt);
			}});		
		
		titleField = ComponentFactory.createTipField("", "Title here.");
		firstNameField = ComponentFactory.createTipField("", "First name here...");
		usualNameField = ComponentFactory.createTipField("", "Usual name or nickname here...");
		middleNameField = ComponentFactory.createTipField("", "Middle name here...");
		lastNameField = ComponentFactory.createTipField("", "Last name here...");		
		
		namePanel.setLayout(ComponentFactory.createMigLayout(ComponentFactory.noInsetsConstraints(),
				"[][grow,fill][][][]20[]0[][grow,fill]5", "[]"));
		
		namePanel.add(ComponentFactory.createLabelWithTip(ResourceStrings.getString("TITLE"),
				"E.g. 'Mrs' in 'Mrs Alice Mary Thomson'"), "align right");
		namePanel.add(titleField);
		
		namePanel.add(ComponentFactory.createLabel(ResourceStrings.getString("GENDER")),
					  "align right");
		namePanel.add(genderCombo);
		namePanel.add(iconLabel, "align left");
		
		namePanel.add(ComponentFactory.createLabelWithTip("Type", "The part the person plays in the story"));
		namePanel.add(typeCombo);
		namePanel.add(getHelpButton(), "grow 0, align right, wrap");		
		
		namePanel.add(ComponentFactory.createLabelWithTip(ResourceStrings.getString("FIRST NAME"),
				"E.g. 'Alice' in 'Mrs Alice Mary Thomson'"), "align right");
		namePanel.add(firstNameField, "w 50:850:");
		
		namePanel.add(ComponentFactory.createLabelWithTip(ResourceStrings.getString("MIDDLE NAME"),
				"E.g. 'Mary' in 'Mrs Alice Mary Thomson'"), "align right");
		namePanel.add(middleNameField, "w 50:850:, span,wrap");
		
		namePanel.add(ComponentFactory.createLabelWithTip(" " + ResourceStrings.getString("USUAL NAME"),
				"<html>This can be the person's nickname. <br>This is the name the person is called by friends.<br>" +
				"E.g. to friends 'Mrs Alice Mary Thomson' may be 'Ally'</html>"), "align right");
		namePanel.add(usualNameField, "w 50:850:");
		
		namePanel.add(ComponentFactory.createLabelWithTip(ResourceStrings.getString("LAST NAME"),
				"E.g. 'Thomson' in 'Mrs Alice Mary Thomson'"), "align right");
		namePanel.add(lastNameField, "w 50:850:,span,wrap");
		
		// All five name bindings join one group and are bound together at the end; before bind()
		// no field follows its bean.
		BindingGroup bindingGroup = ComponentFactory.newBindingGroup();
	
		bindingGroup.addBinding(createBinding(titleBinding, titleField));
		addTextFieldListeners(titleField);
		
		bindingGroup.addBinding(createBinding(firstNameBinding, firstNameField));
		addTextFieldListeners(firstNameField);
		
		bindingGroup.addBinding(createBinding(usualNameBinding, usualNameField));
		addTextFieldListeners(usualNameField);
		
		bindingGroup.addBinding(createBinding(middleNameBinding, middleNameField));
		addTextFieldListeners(middleNameField);
		
		bindingGroup.addBinding(createBinding(lastNameBinding, lastNameField));
		addTextFieldListeners(lastNameField);
		
		bindingGroup.bind();
	}
	
	private void initIntroduction()
	{
		setHelpButton(ComponentFactory.createPopupHelp(HelpTopic.IntroductionToCharacters.getHelpFile(),
				ResourceStrings.getString("KEEP DETAILS OF EACH {0} HERE", ElementType.character.getDisplayName())));	
		
		setHelpPanel(ComponentFactory.createFileItem("getting_started/adding_and_deleting.png", ElementType.character.getDisplayName()));		
	}

	private void initDatesPanel()
	{
		datesPanel = new LifeSpanPanel();
		datesPanel.setBorder(null);
	}	
	
	/**
	 * Puts the element into the selector's children, selects its parent, or the characters
	 * container when it has none, and then selects the element itself. After that it updates the
	 * project root and the visibility from the new child count.
	 */
	public void removeCharacter(Element element)
	{
		assert(StoryXml.isCharacter(element));		
		getItemSelector().addChild(element);
		
		Element parent = ((Element)(element.getParentNode()) != null ?
				(Element)(element.getParentNode()) : projectData.getCharactersElement());
		selectParent(parent);
		getItemSelector().selectElement(element);
		
		CurrentProject.setProjectRoot(projectData.getRoot());		
		updateVisibilityFromChildren();
	}
	
	@Override
	public void onSelect(Element element)
	{
		// The second branch checks for null first; whichever branch runs, or none, the counter and
		// visibility are refreshed afterwards.
		if(getItemSelector().containsElement(element) && StoryXml.isCharacter(element))
		{
			selectCharacter(element);
		}
		else if(element != null && StoryXml.isCharacters(element))
		{
			applyElement(element);
		}
		
		getItemSelector().refreshCounter();
		setContentVisible(getItemSelector().getChildCount() > 0);
	}
	
	/**
	 * 
	 * @param isVisible true: show all the tabs, name panel and dates panel. false: show a help panel.
	 */
	private void setContentVisible(boolean isVisible)
	{
		// All three editing parts and the help panel are removed and only the needed ones
		// re-added, so the layout never holds both; with zero children only the help panel is
		// added, spanning the rest of the height.
		namePanel.setVisible(isVisible);
		tabbedPane.setVisible(isVisible);
		datesPanel.setVisible(isVisible);
		getHelpPanel().setVisible(!isVisible);		
		
		remove(tabbedPane);
		remove(getHelpPanel());
		remove(namePanel);
		remove(datesPanel);
		
		if(isVisible)
		{
			// The picture panel is pointed at the current selection each time the editor is shown.
			iconPanel.setElement(getSelectedElement());
			add(namePanel, "wrap");
			add(datesPanel, "wrap");
			add(tabbedPane, "spany, wrap");
		}
		else
		{
			add(getHelpPanel(), "grow 300, spany,wrap");
		}
	}
	
	private void selectCharacter(Element subject)
	{
		if(getItemSelector().containsElement(subject))
		{
			// refreshContent runs before the switch so the outgoing character's description is
			// saved while the selector still points at it.
			refreshContent();
			
			// The field is set here, but onElementSet replaces it with a fresh CharacterItem for
			// the same element.
			if(character == null)
				character = new CharacterItem(subject);
			else
				character.setElement(subject);
			
			// The list is rebuilt from the character's parent before onElementSet selects the
			// character in it.
			getItemSelector().reloadList((Element)subject.getParentNode());
			onElementSet(subject);
		}
	}
	
	@Override
	protected void onElementSet(Element element)
	{
		// The selector and a fresh CharacterItem come first because updateGenderCombo near the end
		// may fire GenderListener, which writes into character.
		assert(StoryXml.isCharacter(element));		
		
		getItemSelector().setElement(element);
		character = new CharacterItem(element);
		
		typeCombo.setElement(element);
		
		// The five XmlBeans are retargeted here, so later typing in the name fields goes into this
		// element.
		titleBinding.setElement(element);
		firstNameBinding.setElement(element);
		middleNameBinding.setElement(element);
		lastNameBinding.setElement(element);
		usualNameBinding.setElement(element);

		detailsPanel.loadCharacter(element);
		traitsPanel.setPersonality(element);
		familyRelationshipsPanel.setElement(element);
		personalRelationshipsPanel.load(element);
		otherRelationshipsPanel.setRelationships(element);
		
		datesPanel.setCharacterElement(element);
		// The reference date comes from the story overview and the birth and death dates from the
		// dobDate and dodDate children, then updateText redraws the strip.
		datesPanel.setReferenceDate(projectData.getStory().getOverview().getStoryDate());
		datesPanel.setBirthDate(new StoryDate(XmlUtils.getFirstChild(element, NodeName.dobDate.getNodeName())));
		datesPanel.setDeathDate(new StoryDate(XmlUtils.getFirstChild(element, NodeName.dodDate.getNodeName())));
		datesPanel.updateText();
		
		String fileName = XmlUtils.getText(element, NodeName.fileName.getNodeName());
		iconPanel.setElement(element);
		iconPanel.setFileName(fileName);
		
		getItemSelector().selectInParent(element);
		// Title is set here because updateNameFields covers only the other four name fields.
		titleField.setText(XmlUtils.getSingleLineText(element, NodeName.title.getNodeName()));
		updateNameFields(element);		
		traitsPanel.refreshText(element);
		detailsPanel.loadDescription(element);		
		updateGenderCombo();
		refreshDetails();
		updateIconCheckBox();
		updateIcon();
		
		// The text is cleared so the label shows only the icon.
		iconLabel.setText("");
	}
	
	@Override
	public void selectParent(Element parent)
	{
		super.selectParent(parent);
		
		// After the base class records the parent, the selector loads its children and rebuilds
		// its list from it.
		getItemSelector().loadChildren(parent);
		getItemSelector().reloadList(parent);
	}
	
	private ItemSelectorPanel createItemSelector()
	{
		return new ItemSelectorPanel(getItemName(), this);
	}
	
	/**
	 * Values are written back only when the dialog reports editable. The colour is written only
	 * when it is not null. getBackgroundIndex returns the editor's background index.
	 */
	private void showIconDialog()
	{
		// The results are read only after setVisible returns. With Cancel nothing is written here,
		// and the dialog's exit puts back the original background index itself.
		CharacterIconDialog dialog = new CharacterIconDialog();
				
		dialog.setCharacter(character.getElement());
		dialog.attachToDialog();
		
		dialog.setVisible(true);
		
		if(dialog.isOkPressed())
		{
			character.setBackgroundIndex(dialog.getBackgroundIndex());
			
			// A null colour keeps the character's existing identifying colour.
			if(dialog.getIconColor() != null)
				character.setIdentifyingColor(dialog.getIconColor());
			
			refreshIcon();
		}			
	}
	
	@Override
	public void refreshContent()
	{
		// Nothing is saved when no element is selected; otherwise the description is saved and the
		// traits panel activated.
		if(getItemSelector().getElement() != null)
		{
			detailsPanel.saveDescription();
			traitsPanel.onActivate();
		}
	}
	
	@Override
	public void onParentChanged()
	{
		// Makes sure a parent exists, then creates an empty character under it and adds it to the
		// selector. The new character has blank names, icon source 0, no picture, the Blue
		// background and Unknown gender.
		initialise();
		
		int count = StoryXml.getCharacterCount();

		Element newItem = XmlUtils.createElement(getParentElement(), getNodeName());
		// This local CharacterItem shadows the field, so the panel's current character is not
		// changed by this method.
		CharacterItem character = new CharacterItem(newItem);
		character.setTitle("");		
		character.setFirstName("");
		character.setLastName("");
		character.setMiddleName("");
		character.setUsualName("");
		
		// Any negative stored id is replaced with a random positive long; zero or positive ids are
		// kept.
		if(XmlUtils.getLong(newItem, NodeName.id.getNodeName()) < 0)
			XmlUtils.setLong(newItem, NodeName.id.getNodeName(), RandomUtils.nextPositiveLong());
		
		character.setIconSource(0);
		character.setPictureFileName("");
		character.setBackgroundIndex(CharacterColor.Blue.getIndex());  
		character.setGender(Gender.Unknown);

		getItemSelector().addChild(character.getElement());
		CurrentProject.setProjectRoot(projectData.getRoot());
		
		// With assertions on, the count taken before creation must have grown by exactly one.
		assert(count + 1 == StoryXml.getCharacterCount());
		
		updateVisibility();
		// Focus moves to the title field once the visibility is updated.
		titleField.requestFocusInWindow();
	}
	
	public void initialise()
	{
		// Only the first call, while no parent is set, picks the characters container; later calls
		// keep the current parent.
		if(getParentElement() == null)
		{
			selectParent(projectData.getCharactersElement());
		}
	}
	
	@Override
	public void onDeleteIndex(int index)
	{
		// The flag from isItemDeletable tells deleteCurrent whether the character at that index
		// has been edited.
		getItemSelector().deleteCurrent(isItemDeletable(index));

		CurrentProject.setProjectRoot(projectData.getRoot());
		
		updateVisibility();
	}

	private boolean isItemDeletable(int index)
	{
		Element child = getItemSelector().getElementAt(index);
		// A temporary CharacterItem wraps the child only to read isEdited.
		return(new CharacterItem(child).isEdited());
	}	
	
	private void updateVisibility()
	{
		setContentVisible(getItemSelector().getChildCount() > 0);
	}
	
	private void initTabPanels()
	{
		setEditor(ComponentFactory.createStyledPanel());
		
		detailsPanel = new CharacterEditorPanel(getEditor(), projectData);
		traitsPanel = new TraitPanel();	
		familyRelationshipsPanel = new app.family.ui.RelationshipPanel(projectData);
		personalRelationshipsPanel = new PersonalRelationshipPanel(projectData);
		otherRelationshipsPanel = new app.relationships2.RelationshipPanel(projectData);		
	}
	
	private void updateIconCheckBox()
	{
		int source = character.getIconSource();
		
		// 0 unchecks and 1 checks; any other stored value shows an error and leaves the checkbox
		// as it was.
		switch(source)
		{
			case 0:
				iconCheckBox.setSelected(false);
				break;
				
			case 1:
				iconCheckBox.setSelected(true);
				break;
				
			default:
				Messages.showError("Invalid icon source '" + source + "'");
				break;
		}		
	}	
	
	private void updateIconLabel()
	{
		iconLabel.setIcon(character.getIcon(Setting.ICON_SIZE.getInteger() + ""));
	}
	
	/**
	 * Passes a found item on to the character editor panel
	 * @param found FindResult object
	 */
	@Override
	public void onItemFound(FindResult found)
	{
		detailsPanel.highlightFound(found);
	}
	
	@Override
	public void onFileChosen(String fileName)
	{
		 character.setPictureFileName(fileName);
	}
	
	private void updateGenderCombo()
	{
		// The combo index is the gender's integer less one, so the Gender integers must line up
		// with the order Male, Female, Neuter; a change of selection fires GenderListener.
		genderCombo.setSelectedIndex(character.getGender().getInt() - 1);			
	}
	
	private void publishSelection()
	{
		// Nothing is published without a selector, children and a selected element; otherwise a
		// rename event for the selection and an ElementItem for the characters container go out.
		if(getItemSelector() != null && 
			getItemSelector().getChildCount() > 0 && 
			getSelectedElement() != null)
		{
			EventBus.publish(new ElementRenamedEvent(getSelectedElement()));			
			EventBus.publish(new ElementItem(getContainerElement()));
		}
	}
	
	private void onIconCheckChanged(ActionEvent evt)
	{
		// Writes the source value that updateIconCheckBox reads back: 1 when checked, 0 when not.
		if(iconCheckBox.isSelected())
		{
			character.setIconSource(1);			
		}
		else
		{
			character.setIconSource(0);
		}
		
		EventBus.publish(new ElementChangedEvent(character.getElement()));
		refreshIcon();
	}
	
	/**
	 * Open the icon editor dialog
	 * @param evt
	 */
	private void onIconClicked(MouseEvent evt)
	{
		showIconDialog();
	}
	
	private void refreshIcon()
	{
		updateIconLabel();
	}	
	
	public Element getSelectedElement()
	{
		// Throws IllegalArgumentException when called before initNameFields has created the
		// selector.
		if(getItemSelector() == null)
		{
			throw new IllegalArgumentException("Item selector is null");
		}
		
		return getItemSelector().getCurrentElement();
	}
}
