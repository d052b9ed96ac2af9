/*
 * Shows and edits a story overview element with title and author fields, a story date field, a
 * styled text editor for the description and an optional row of quick buttons. Title and author
 * text stay in sync with the element through read-write bindings to XmlBeans. Description text is
 * copied into the element on each document change event. The panel learns which element to show
 * from the event bus: onEvent handles attach, remove, date, prompt set, search and file events,
 * and displayStory loads the overview and rebuilds the popup menu with its custom prompts.
 * storyElement holds the element being edited and is null until an overview is found.
 */
package app.editor.overview;

import app.resources.ImageUtils;

import app.model.TabLabels;

import editor.Refreshable;
import editor.DocumentEditorPanel;

import app.story2.DocumentModel;

import app.prompts.PromptSetAdapter;
import app.prompts.PromptSetLoader;

import app.swing.factory.ComponentFactory;

import app.ui.HelpButton;
import app.ui.HelpTopic;

import app.context.AppPaths;

import app.story.StoryXml;

import app.tree.events.ElementChangedEvent;

import app.model.events.charts.TextPaneHolder;

import editor.FocusChangeListener;
import editor.MouseExitChangeListener;

import listeners.AncestorAdapter;

import app.cover.CoverPictureAction;

import app.settings2.Setting;

import title.NewTitleAction;
import title.TitleListener;

import app.action.ViewPromptSetAction;

import app.lifespan.DateField;
import app.lifespan.DateChangedEvent;
import app.lifespan.StoryDate;

import app.events.ElementAttachedEvent;
import app.events.ElementRemovedEvent;
import app.events.FoundElementHolder;

import app.resources.FileSelectEvent;

import events.DocumentChangedEvent;

import app.find.FindResult;

import app.xml.NodeName;

import widgets.field.LimitedTextField;

import language.ResourceStrings;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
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

import text.TextUtils;

import xmlutils.XmlBean;
import xmlutils.XmlUtils;

public class OverviewEditorPanel extends JPanel implements Refreshable,
	EventSubscriber, TitleListener {

    private DocumentEditorPanel editorPanel;
    private DateField dateField;
    private LimitedTextField authorField;
    private LimitedTextField titleField;
    private XmlBean authorBean;
    private XmlBean titleBean;
    private BindingGroup bindingGroup;
    private HelpButton helpButton;
    private JButton editSettingsButton;
    private JButton titleButton;
    private JButton coverButton;
    /**
     * Only displayStory assigns this, and whenever it is non-null contextMenu has been built as
     * well, which lets onEvent use contextMenu without its own null check.
     */
    private Element storyElement = null;
    private final DocumentModel storyData;
    private OverviewContextMenu contextMenu = null;

    /**
     * Backs the quick cover button; displayStory points it at the element it was given.
     */
    private CoverPictureAction coverChooser;



    public OverviewEditorPanel(DocumentModel storyData) {
        this.storyData = storyData;
        buildComponents();
        layoutPanels();
        editorPanel.setEditorTitle(TabLabels.getCapitalizedOverviewLabel() + " "
                + "Editor");
        // Each time the panel is added to a component hierarchy it re-announces its element, so
        // other views follow the overview shown here.
        addAncestorListener(new AncestorAdapter() {
            @Override
            public void ancestorAdded(AncestorEvent event) {
                publishCurrentElement();
            }
        });
        // Subscribing last means events can only arrive once every component that onEvent touches
        // exists.
        subscribeEvents();
    }

    private void buildComponents() {

        helpButton = ComponentFactory.createPopupHelp(
		HelpTopic.IntroductionToOverview.getHelpFile(),
		ResourceStrings.getString("KEEP DETAILS OF OVERVIEW"));
	editSettingsButton = ComponentFactory.createIconButton(
		ImageUtils.getIcon("EditEpubSettings16"), "",
		ResourceStrings.getString("EDIT EBOOK SETTINGS"),
		new EbookSettingsAction());
	bindingGroup = ComponentFactory.newBindingGroup();

	authorBean = ComponentFactory.createXmlBean(NodeName.author
		.getNodeName());
	titleBean = ComponentFactory.createXmlBean(NodeName.title
		.getNodeName());
	editorPanel = ComponentFactory.createStyledPanel();
	// When the text pane joins a hierarchy it is published on the bus so other components can
	// reach it, and it takes keyboard focus.
	editorPanel.getTextPane().addAncestorListener(new AncestorAdapter() {
	    @Override
	    public void ancestorAdded(AncestorEvent e) {
	        EventBus.publish(new TextPaneHolder(editorPanel.getTextPane()));
	        editorPanel.getTextPane().requestFocusInWindow();
            }
	});
        coverChooser = new CoverPictureAction();
        // Quick buttons are only made when this setting is on; otherwise titleButton and
        // coverButton stay null.
        if (Setting.EDITOR_QUICK_BUTTONS.getBoolean()) {
                    this.titleButton = ComponentFactory.createActionIconButton(new NewTitleAction(storyData),
                        ImageUtils.getIcon("Title16"), "",
                        ResourceStrings.getString("CREATE TITLE"));
            editorPanel.addButton(titleButton);
            editorPanel.addButton(editSettingsButton);
            this.coverButton = ComponentFactory.createActionIconButton(coverChooser, ImageUtils
                            .getIcon("BookCover16"), "", "Select Book Cover Image");
            editorPanel.addButton(coverButton);
        }
	dateField = createDateField();
	titleField = ComponentFactory.createBlankField();
	authorField = ComponentFactory.createBlankField();

	// layoutPanels later adds editorPanel to the main panel, which moves it there, since a Swing
	// component has only one parent.
	add(editorPanel, BorderLayout.CENTER);

        // Read-write binding: text typed into titleField updates the bean's text, and bean changes
        // update the field.
        Binding
                    binding = Bindings.createAutoBinding(
                            AutoBinding.UpdateStrategy.READ_WRITE, titleBean, ELProperty
                                    .create("${text}"), titleField,
                            BeanProperty.create("text"));
	bindingGroup.addBinding(binding);
	titleField.addMouseListener(new MouseExitChangeListener(this));
	titleField.addFocusListener(new FocusChangeListener(this));

        binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                authorBean, ELProperty.create("${text}"), authorField,
                BeanProperty.create("text"));

	bindingGroup.addBinding(binding);
	// None of the bindings take effect until the group is bound.
	bindingGroup.bind();

    }

    private void layoutPanels() {

	JPanel jPanelMain = ComponentFactory.getPanel();
	// The columns hold the label, a growing field, the date field and the help button; the rows
	// are a top gap of 10, the title row, the author row and an editor row that takes the
	// remaining height with no bottom gap.
	jPanelMain
		.setLayout(ComponentFactory.createMigLayout(
			ComponentFactory.noInsetsConstraints(),
			"[][grow, fill][][]", "10[][][grow, fill]0"));

	jPanelMain.add(ComponentFactory.createLabel(ResourceStrings
		.getString("TITLE")), "align right"); //$NON-NLS-1$
	jPanelMain.add(titleField);

	// The high shrink weight makes the date field give up width before the title field when space
	// is short.
	jPanelMain.add(dateField, "shrink 300");
	jPanelMain.add(helpButton, "wrap");

        jPanelMain.add(ComponentFactory.createLabel(" "
                + ResourceStrings.getString("AUTHOR")), "align right");
	jPanelMain.add(authorField, "wrap");

	// span makes the editor cover all four columns of the last row.
	jPanelMain.add(editorPanel, "grow 200, span,wrap");

	setLayout(ComponentFactory.newBorderLayout());
	add(jPanelMain, BorderLayout.CENTER);

    }

    /**
     * Respond to application events
     */
    @Override
    public void onEvent(Object evt) {
	Element targetElement = null;
        // The equality check keeps the panel's own attach event from publishCurrentElement from
        // reloading the overview that is already shown.
        if (evt instanceof ElementAttachedEvent) {
	    targetElement = ((ElementAttachedEvent) evt).getElement();
	    if ((StoryXml.isOverview(targetElement) || StoryXml
		    .isOverviews(targetElement))
		    && !targetElement.equals(storyElement)) {
		displayStory(targetElement);
	    }
        } else if (evt instanceof ElementRemovedEvent) {
	    // Just reset editor's target to overview itself.
	    targetElement = ((ElementRemovedEvent) evt).getElement();
	    if (StoryXml.isOverview(targetElement)) {
		// loadElement asserts that it receives an overview, which this isOverview check
		// guarantees.
		onElementSelected(targetElement);
	    }
        } else if (evt instanceof DateChangedEvent) {
	    String dateKey = ((DateChangedEvent) evt).getDateKey();
            // Only the key this panel's date field was created with is handled; the date takes the
            // field's display format before it is shown and stored as the story's target date.
            if (dateKey.equals("DATE_KEY_STORY")) {
                StoryDate date = ((DateChangedEvent) evt).getStoryDate();
                date.setFormat(dateField.getFormat());
                dateField.setStoryDate(date);
                storyData.getStory().setTargetDate(date);
            }

        } else if (evt instanceof PromptSetAdapter) {
	    // refresh custom prompts
	    if (editorPanel != null && storyElement != null)
                attachPopupMenu(editorPanel, getNodeName(), storyElement);

        } else if (evt instanceof FoundElementHolder) {
	    FindResult found = ((FoundElementHolder) evt).getFound();
	    // Search hits in other element types are ignored.
	    if (getNodeName().equals(
		    found.getElement().getNodeName())) {
		applySearchResult(found);
	    }

        } else if (evt instanceof FileSelectEvent) {
            Element changed = ((FileSelectEvent) evt).getElement();
            // Clears the file name child of the shown element and hands the element to the context
            // menu again, which passes it on to its cover action.
            if (storyElement != null && storyElement.equals(changed)) {
                    XmlUtils.setText(storyElement, NodeName.fileName
                                    .getNodeName(), "");
                    contextMenu.setElement(storyElement);
            }
        } else if (evt instanceof DocumentChangedEvent && storyElement != null) {
            // Copies the whole editor text into the description child on every document change
            // once an overview is shown.
            XmlUtils.setText(storyElement, NodeName.description
                    .getNodeName(), editorPanel
                    .getText());
        }
    }

    private String getNodeName() {
	return NodeName.overview.getNodeName();
    }

    /**
     * Publishes an attach event for the shown overview and publishes nothing when none is shown;
     * this panel receives the event too, and the equality check in onEvent stops it from
     * reloading.
     */
    protected void publishCurrentElement() {
	if (getStoryElement() != null) {
            EventBus.publish(new ElementAttachedEvent(getStoryElement()));
	} else if (storyElement != null
		&& (Element) storyElement.getParentNode() != null) {
	    // Fall back to the containing element
            EventBus
                    .publish(new ElementAttachedEvent(
				    (Element) storyElement.getParentNode()));
	}

    }

    private void onElementSelected(Element element) {
	loadElement(element);
    }

    protected void loadElement(Element element) {
	// The assert only runs with assertions enabled; without them any element is loaded.
	assert StoryXml.isOverview(element);

	// Create local XmlBeans to update their source elements on change
	// of value
        titleBean.setElement(element);
	// Set this editor's contents
	editorPanel.setElement(element);
        titleField.setText(XmlUtils.getSingleLineText(element, NodeName.title
                .getNodeName()));

        // As with the title, the bean is pointed at the element before the field text changes, so
        // the read-write binding writes into this element rather than the previous one.
        authorBean.setElement(element);
        authorField
                .setText(XmlUtils.getSingleLineText(element, NodeName.author
                        .getNodeName()));
    }

    /**
     * Respond to title added by user.
     */
    @Override
    public void setTitle(String text) {
	// Trims, then drops one trailing period: "  The Storm. " becomes "The Storm", while "Wait.."
	// becomes "Wait.".
	String title = text.trim();
	if (title.endsWith(".")) {
	    title = title.substring(0, title.length() - 1);
	}
        titleField.setText(title);
    }

    private void showContextMenu(Element element) {
	// A new context menu is made on each call. The popup filled here is then replaced by the one
	// attachPopupMenu builds, which adds the custom prompts menu.
	contextMenu = new OverviewContextMenu(storyData);
	JPopupMenu menu = contextMenu.getPopupMenu();
	contextMenu.populateMenu(menu);
	editorPanel.setPopupMenu(menu);
        attachPopupMenu(editorPanel, getNodeName(), element);
    }

    /**
     * Build the editor popup menu including custom prompts. Refresh on prompt
     * set change
     */
    protected void attachPopupMenu(DocumentEditorPanel winEditor,
            String nodeName, Element element) {
	// contextMenu is checked along with the arguments because attach below depends on it;
	// showContextMenu sets it before calling here.
	if (contextMenu == null) {
	    throw new IllegalArgumentException("Build options are null");
	}
	if (winEditor == null) {
	    throw new IllegalArgumentException("winEditor is null");
	}
	if (element == null) {
	    throw new IllegalArgumentException("Element is null");
	}

	// Each call builds a fresh popup, so a refresh after a prompt set change replaces the entries
	// instead of stacking them.
	JPopupMenu popup = new JPopupMenu();

	contextMenu.attach(popup, element);
	JMenu menu = createPromptsMenu(nodeName);
	popup.add(menu);

	winEditor.setPopupMenu(popup);
    }

    /**
     * Add custom prompts
     */
    private JMenu createPromptsMenu(String template) {
	JMenu menu = new JMenu();
        // The icon name comes from the template; for "overview", with upperCaseStart raising the
        // first letter, it is "OverviewPrompt24".
        menu.setIcon(ImageUtils.getResourceIcon(TextUtils
                .upperCaseStart(template)
                + "Prompt"
                + "24")); //$NON-NLS-1$
	menu.setText(ResourceStrings.getString("CREATE DETAILS FROM PROMPTS")); //$NON-NLS-1$

	// Lists the prompt set files for this template in the prompts directory; an empty list yields
	// a submenu with no items.
	PromptSetLoader promptSetHandler = new PromptSetLoader();
	promptSetHandler.setFileName(template);
        promptSetHandler.setDirectory(AppPaths.getPromptsPath());
	List<String> files = promptSetHandler.getFileNames();
	for (String file : files) {
	    String title = promptSetHandler.resolveFile(file);
	    JMenuItem item = new JMenuItem(title);
            // The action's path is the prompts directory string joined directly to the file name.
            ViewPromptSetAction action = new ViewPromptSetAction(AppPaths.getPromptsPath()
		    + file);
	    item.setAction(action);
	    // setText follows setAction because setAction copies the action's own name into the item's
	    // text.
	    item.setText(title);
	    menu.add(item);
	}
	return menu;
    }

    private DateField createDateField() {

	// This key must match the one onEvent checks for DateChangedEvent; the pattern shows the day,
	// an abbreviated month and a four-digit year.
	return new DateField("DATE_KEY_STORY",
                ResourceStrings.getString("STORY DATE"),
                "dd MMM yyyy", false);
    }

    /**
     * Display component attributes for the element in the component.
     */
    public void displayStory(Element element) {

	// Accepts the overview itself or a container holding one. If none is found, storyElement
	// becomes null and the fields keep their old contents.
	storyElement = findNamedNode(element, getNodeName());
	if (storyElement != null) {
	    // The context menu is built first so that contextMenu exists for the setElement call
	    // further down.
	    showContextMenu(storyElement);
            // The date is read from the storyDate child of the overview.
            dateField.setStoryDate(new StoryDate(XmlUtils.getFirstChild(
                    storyElement, NodeName.storyDate.getNodeName())));

            authorBean.setElement(storyElement);
            titleBean.setElement(storyElement);
            editorPanel.setElement(storyElement);
            titleField.setText(XmlUtils.getSingleLineText(storyElement,
                    NodeName.title.getNodeName()));

            authorField.setText(XmlUtils.getSingleLineText(storyElement,
                    NodeName.author.getNodeName()));

            editorPanel.setText(StoryXml.getDescriptionText(storyElement));
	    contextMenu.setElement(storyElement);
	    coverChooser.setElement(element);
	    // Adds an empty icon child when the overview has none.
	    ensureIconElement(storyElement);
	}
    }

    /**
     * Create an empty icon element when none exists
     */
    private void ensureIconElement(Element storyElement) {
            XmlUtils.createElementIfMissing(storyElement, NodeName.icon.getNodeName());
    }

    private void applySearchResult(FindResult result) {

        // Announces the element first, then clears old highlights so only the new result stays
        // marked.
        publishCurrentElement();
	editorPanel.clearHighlights();
	editorPanel.highlightSearchResult(result);
    }

    /**
     * Find the element with the supplied node name.
     *
     * @return The element itself if it has the node name; else its first
     *         child with that node name
     */
    private Element findNamedNode(Element element, String nodeName) {
        Element result = element.getNodeName().equals(nodeName)?
                element : XmlUtils.getFirstChild(element, nodeName);
        return result;
    }

    public Element getStoryElement() {
	return storyElement;
    }

    /**
     * Publish a change event for the current element (Refreshable)
     *
     */
    @Override
    public void refresh() {
	// Does nothing when no overview is shown.
	if (getStoryElement() != null) {
        EventBus.publish(new ElementChangedEvent(getStoryElement()));
	}
    }

    /**
     * Subscribe to application events
     */
    private void subscribeEvents() {
        // Each type subscribed here has a branch in onEvent.
        EventBus.subscribe(FileSelectEvent.class, this);
        EventBus.subscribe(ElementAttachedEvent.class, this);
        EventBus.subscribe(ElementRemovedEvent.class, this);
        EventBus.subscribe(DateChangedEvent.class, this);
	EventBus.subscribe(PromptSetAdapter.class, this);
        EventBus.subscribe(FoundElementHolder.class, this);
        EventBus.subscribe(DocumentChangedEvent.class,
                this);

    }

}
