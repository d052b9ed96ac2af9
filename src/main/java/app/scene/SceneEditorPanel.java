/*
 * Edits the scenes of one chapter. An item selector lists the chapter's scene elements, and the
 * chosen scene's title, type and description are bound to a title field, a type combo and a styled
 * editor. Selecting a scene first writes the editor's text back into the scene being shown
 * (refreshContent), then repoints every field to the new element through onElementSet and
 * publishes ElementSelectedEvent. EventBus events for attachment, removal, prompts, search results
 * and display settings all end in updateLayout, which shows either the editing content or a help
 * panel, depending on whether the chapter has any scenes. Optional labels preview the end of the
 * previous scene and the start of the next, controlled by SHOW_SCENE_PREVIEW.
 */
package app.scene;

import listeners.AncestorAdapter;

import completion.CompletionAction;

import app.settings2.Setting;

import editor.FocusChangeListener;
import editor.MouseExitChangeListener;
import editor.Refreshable;

import app.element2.ElementPanel;

import app.events.ElementAttachedEvent;
import app.events.ElementRemovedEvent;
import app.events.ElementSelectedEvent;
import app.events.EmptyEventMarker;
import app.events.FoundElementHolder;

import app.swing.factory.ComponentFactory;

import app.find.FindResult;

import app.ui.HelpTopic;

import app.html.HtmlText;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.AncestorEvent;

import language.ResourceStrings;

import app.model.ElementType;
import app.model.TabLabels;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.w3c.dom.Element;

import app.prompts.PromptSetAdapter;

import app.resources.ImageUtils;

import app.story2.DocumentModel;
import app.story2.Scene2;
import ui.listeditor.TypeComboPanel;
import story.session.CurrentProject;

import storyboard.OpenStoryBoardAction;

import app.story.StoryXml;

import summary.SummaryEvent;

import app.tree.events.ElementChangedEvent;

import app.screen.ItemSelectorListener;
import app.screen.ItemSelectorPanel;
import ui.xml.ElementItem;

import widgets.field.LimitedTextField;

import app.xml.NodeName;

import xmlutils.XmlBean;
import xmlutils.XmlUtils;

/**
 * Show the details of a Scene while editing a chapter
 */

public class SceneEditorPanel extends ElementPanel implements Refreshable, EventSubscriber, ItemSelectorListener {

    /**
     * Grey label below the editor with the start of the next scene; visible only while
     * SHOW_SCENE_PREVIEW is on.
     */
    private JLabel nextLabel;
    /**
     * Grey label above the editor with the end of the previous scene; visible only while
     * SHOW_SCENE_PREVIEW is on.
     */
    private JLabel previousLabel;
    /**
     * Holds the title row, the preview labels and the editor; updateLayout shows it only when the
     * chapter has at least one scene, and shows the help panel in its place otherwise.
     */
    private JPanel contentPanel;
    private LimitedTextField titleField;
    /**
     * Wraps the current scene so its title can be bound read-write to titleField; onElementSet
     * repoints it to each scene shown.
     */
    private XmlBean sceneBean;
    private BindingGroup bindingGroup;
    /**
     * Project whose root is passed to CurrentProject after a scene is added or deleted, and which
     * is handed to the story board action.
     */
    private final DocumentModel storyData;
    private SceneSummaryAction summaryAction;
    private CompletionAction completionAction;
    private OpenStoryBoardAction storyBoardAction;
    private TypeComboPanel typeCombo;

    /**
     * Create a new instance and layout all required components
     */
    public SceneEditorPanel(JFrame frame, DocumentModel storyData) {
        super(frame, NodeName.scenes.getNodeName(), NodeName.scene.getNodeName(), "currentScene");
        this.storyData = storyData;
        // init must run before layoutComponents, which places the components init creates, and
        // subscribing comes last so no event arrives before the fields exist.
        init();
        layoutComponents();
        subscribeEvents();
    }

    /**
     * Subscribe to events
     */
    private void subscribeEvents() {
        EventBus.subscribe(ElementAttachedEvent.class, this);
        EventBus.subscribe(ScenesChangedEvent.class, this);
        EventBus.subscribe(ElementRemovedEvent.class, this);
        EventBus.subscribe(PromptSetAdapter.class, this);
        EventBus.subscribe(EmptyEventMarker.class, this);
        EventBus.subscribe(SummaryEvent.class, this);
        EventBus.subscribe(FoundElementHolder.class, this);
    }

    @Override
    public void publishSelectionEvents(){
        if (getItemSelector() != null) {
            if (getItemSelector().getElement() != null && getItemSelector().getChildCount() > 0) {
                // Reloads the children from the chapter, so the count and index checked below
                // match the current list.
                getItemSelector().loadChildren(getItemSelector().getParentElement());
                // Index past the end, e.g. index 3 with only 3 children after the last scene went:
                // the editor text is saved and the last scene (index 2) is shown instead.
                if (getItemSelector().getIndex() >= getItemSelector().getChildCount() && getItemSelector().getChildCount()>0) {
                    getItemSelector().refreshSelection();
                    refreshContent();
                    showScene(getItemSelector().getElementAt(getItemSelector().getChildCount() - 1));
                }
                // The current element is rebound and announced whether or not the index needed
                // correcting.
                if (getItemSelector().getCurrentElement() != null) {
                    onElementSet(getItemSelector().getCurrentElement());
                    EventBus.publish(new ElementSelectedEvent(getItemSelector().getCurrentElement()));
                }
            }
        }
        // Counter and layout are refreshed even with no scene selected, so an empty chapter still
        // switches to the help panel.
        if (getItemSelector() !=null){
            getItemSelector().refreshCounter();
        }
        updateLayout();
    }

    /**
     * @return Element that last loaded in the selector
     */
    @Override
    public Element getContainerElement(){
        // Null when there is no selector or it has no chapter loaded.
        Element result = null;
        if (getItemSelector() != null && getItemSelector().getParentElement()!=null) {
            result = getItemSelector().getParentElement();
        }
        return result;
    }

    /** Create and initialise components */
    private void init() {
        createTypeCombo();
        setHelpPanel(ComponentFactory.createFileItem("getting_started/adding_and_deleting.png",
                ElementType.scene.getSentenceCaseName() + " for this " + ElementType.chapter.getSentenceCaseName()));
        setHelpButton(ComponentFactory.createPopupHelp(
                HelpTopic.Scenes.getHelpFile(),
                ResourceStrings.getString("KEEP ALL THE BOOK TEXT HERE AS") + "\n" +
                        ElementType.chapters.getSentenceCaseName() + " " + ResourceStrings.getString("AND") + " " + ElementType.scenes.getSentenceCaseName()));

        bindingGroup = ComponentFactory.newBindingGroup();

        sceneBean = ComponentFactory.createXmlBean(NodeName.title.getNodeName());
        contentPanel = ComponentFactory.getPanel();
        setEditor(ComponentFactory.createStyledPanel());

        // The selector must be set before completionAction is built, because getSelectedElement
        // throws when there is no selector.
        setItemSelector(createThemeMenu());
        summaryAction = new SceneSummaryAction();
        completionAction = new CompletionAction(getSelectedElement());
        storyBoardAction = new OpenStoryBoardAction(storyData);

        // Needs the editor and all three actions created above.
        if (Setting.EDITOR_QUICK_BUTTONS.getBoolean()) {
            addQuickButtons();
        }

        titleField = ComponentFactory.createBlankField();
        previousLabel = ComponentFactory.getLabel();
        nextLabel = ComponentFactory.getLabel();

        // READ_WRITE keeps titleField and the bean's text in step in both directions, so edits in
        // the field reach the bean wrapping the scene's title.
        Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
                sceneBean, ELProperty.create("${text}"), titleField, BeanProperty.create("text"));
        bindingGroup.addBinding(binding);

        previousLabel.setForeground(ComponentFactory.rgbColor(153, 153, 153));
        previousLabel.setText(ResourceStrings.getString("PREVIOUS") + "...");

        nextLabel.setForeground(ComponentFactory.rgbColor(153, 153, 153));
        nextLabel.setText(ResourceStrings.getString("NEXT") + "...");

        getEditor().setTitle(TabLabels.getCapitalizedSceneLabel() + " " + ResourceStrings.getString("DETAILS"));

        // This panel is the Refreshable target of both listeners; its refresh publishes
        // ElementItem and ElementChangedEvent for the current scene.
        titleField.addMouseListener(new MouseExitChangeListener(this));
        titleField.addFocusListener(new FocusChangeListener(this));

        // Bindings become active only here, after all of them have been added to the group.
        bindingGroup.bind();
        updatePreviewVisibility();
        // Whenever contentPanel is added under a new ancestor, for instance when updateLayout adds
        // it again, the inherited refreshItemElement runs.
        contentPanel.addAncestorListener(new AncestorAdapter() {
            @Override
            public void ancestorAdded(AncestorEvent event) {
                SceneEditorPanel.this.refreshItemElement();
            }
        });
    }

    /** Create the juncture type 'story-structure component' */
    private void createTypeCombo() {
        typeCombo = ComponentFactory.createTypeComboPanel(StoryXml.getSceneTypesFile());
        // Starts with no type until onElementSet gives the combo a scene.
        typeCombo.setType("");
        typeCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                String selection = (String) typeCombo.getSelectedItem();
                // The selected string is written into the current scene's type child, and
                // ElementChangedEvent then announces the changed scene.
                XmlUtils.setText(getSceneElement(), NodeName.type.getNodeName(), selection);
                EventBus.publish(new ElementChangedEvent(getItemSelector().getElement()));
            }
        });
    }

    /** Add quick button shortcuts */
    private void addQuickButtons() {
        getEditor().addButton(ComponentFactory.createActionIconButton(summaryAction,
                ImageUtils.getIcon("SceneSummaryEditor16"), "",
                ResourceStrings.getString("EDIT SUMMARY DETAILS FOR {0}", ElementType.scene.getDisplayName())));
        getEditor().addButton(ComponentFactory.createActionIconButton(completionAction,
                ImageUtils.getIcon("CompletionStatus16"), "",
                ResourceStrings.getString("SET COMPLETION STATUS")));
        getEditor().addButton(ComponentFactory.createActionIconButton(storyBoardAction,
                ImageUtils.getIcon("StoryBoard16"), "",
                ResourceStrings.getString("STORY BOARD")));
    }

    /** Layout components */
    private void layoutComponents() {
        // Outer layout: one growing column, with a natural-height row for the selector and a
        // growing row for the content.
        setLayout(ComponentFactory.createMigLayout(ComponentFactory.noInsetsConstraints(), "[grow,fill]", "[][grow,fill]0"));
        add(getItemSelector(), "wrap");
        // Cleared first because this method runs again on ScenesChangedEvent and would otherwise
        // add every component a second time.
        contentPanel.removeAll();

        // With previews the content has four rows (title, previous label, editor, next label);
        // without them it has two (title, editor), matching the adds below.
        if (isPreviewShown()) {
            contentPanel.setLayout(ComponentFactory.createMigLayout(ComponentFactory.noInsetsConstraints(), "[][grow,fill][][]0", "[][][grow,fill][]0"));
        } else {
            contentPanel.setLayout(ComponentFactory.createMigLayout(ComponentFactory.noInsetsConstraints(), "[][grow,fill][][]0", "[][grow,fill]0"));
        }

        contentPanel.add(ComponentFactory.createLabel(" " + ResourceStrings.getString("TITLE")), "align right");

        contentPanel.add(titleField, "growx 100");
        contentPanel.add(ComponentFactory.createLabelWithTip("Type","The way this fits into story structure"), "align right");
        contentPanel.add(typeCombo);

        // The help button ends the title row with wrap, so the preview label or the editor starts
        // on the next row.
        contentPanel.add(getHelpButton(), "width 32:32:,wrap");
        if (isPreviewShown()) {
            contentPanel.add(previousLabel, "span,wrap");
        }
        contentPanel.add(getEditor(), "grow 1000, wmin 100, hmin 100, span, wrap");
        if (isPreviewShown()) {
            contentPanel.add(nextLabel, "span,wrap");
        }

        add(contentPanel, "wrap");
    }

    @Override
    public void onEvent(Object event) {
        // The inherited handling runs first for every event.
        super.onEvent(event);
        if (event instanceof ElementAttachedEvent) {
            // An attached element is handled by onSelect, which shows the scene or applies the
            // chapter.
            onSelect(((ElementAttachedEvent) event).getElement());
        } else if (event instanceof ScenesChangedEvent) {
            // The preview setting changed, so the labels are shown or hidden and the content is
            // rebuilt, since its row layout depends on that setting.
            updatePreviewVisibility();
            layoutComponents();
            updateUI();
        } else if (event instanceof ElementRemovedEvent) {
            Element element = ((ElementRemovedEvent) event).getElement();
            if (StoryXml.isScene(element)) {
                // Only removing the scene currently shown causes a rebind; removed chapters and
                // other scenes are ignored here.
                if (element.equals(getItemSelector().getElement())) {
                    handleSceneUpdate(element);
                }
            }
        } else if (event instanceof PromptSetAdapter) {
            if (getEditor() != null) {
                if (getItemSelector().getElement() != null) {
                    buildOptionsMenu(getEditor(), getNodeName(), getItemSelector().getElement());
                }
            }
        } else if (event instanceof FoundElementHolder) {
            FindResult found = ((FoundElementHolder) event).getFound();
            if (StoryXml.isSummary(found.getElement())){
                // The summary action is given the summary's parent element
                summaryAction.setElement((Element) found.getElement().getParentNode());
                // Invoked with a null event, then pointed back at the selected element so the
                // quick button goes on editing the current scene.
                summaryAction.actionPerformed(null);
                summaryAction.setElement(getSelectedElement());
            }
        }
        // Runs for every event, including EmptyEventMarker and SummaryEvent, which have no branch
        // of their own.
        updateLayout();
    }

    /**
     * Update the current scene after a significant change (from another editor)
     * @param element The affected element
     */
    private void handleSceneUpdate(Element element) {
        onElementSet(element);
    }

    /**
     * Show the specified scene element
     *
     * @param scene Scene to show
     */
    public void setSceneElement(Element scene) {
        getItemSelector().setElement(scene);
    }

    /**
     * Display the scenes that belong to the specified chapter
     *
     * @param parentElement Parent item to display items for
     */
    public void setParentElement(Element parentElement) {
        // Checked only when assertions are enabled; reloadList is then given the chapter whose
        // scenes to list.
        assert StoryXml.isChapter(parentElement);
        getItemSelector().reloadList(parentElement);
    }

    /**
     * Get the currently displayed scene
     *
     * @return The current scene (may be null)
     */
    public Element getSceneElement() {
        return getItemSelector().getElement();
    }

    @Override
    public void onSelect(Element element) {
        if (StoryXml.isScene(element)) {
            // Typed text is saved into the scene still bound to the editor before showScene
            // repoints the editor to the new scene.
            refreshContent();
            showScene(element);
            EventBus.publish(new ElementSelectedEvent(element));
        } else if (StoryXml.isChapter(element)) {
            applyElement(element);
            EventBus.publish(new ElementSelectedEvent(element));
        }
        // Layout and counter are refreshed for any element, including one that is neither a scene
        // nor a chapter.
        updateLayout();
        getItemSelector().refreshCounter();
    }

    /**
     * Apply scene element for the scene editor to use
     * @param element The scene to edit
     */
    private void showScene(Element element) {
        getItemSelector().setElement(element);
        onElementSet(element);
        // The options builder is created only for the first scene shown; later calls just repoint
        // it below.
        if (getOptionsBuilder() == null) {
            setOptionsBuilder(new ScenePopupMenu());
            buildDefaultMenu(element);
            buildOptionsMenu(getEditor(), getNodeName(), element);
        }
        getItemSelector().selectInParent(element);
        // ScenePopupMenu.setElement throws IllegalArgumentException for any element that is not a
        // scene.
        getOptionsBuilder().setElement(element);
        updatePreviews();
    }

    @Override
    protected void buildDefaultMenu(Element element) {
        // Builds a fresh ScenePopupMenu and empty JPopupMenu on every call, apart from the options
        // builder.
        ScenePopupMenu options = new ScenePopupMenu();
        JPopupMenu menu = options.getPopupMenu();
        options.attach(menu, element);
        getEditor().setPopupMenu(menu);
    }

    /**
     * Apply updated number of scenes
     */
    public void refreshItemSelector() {
        // Fails with a clear message instead of a NullPointerException from refreshCounter.
        if (getItemSelector() == null) {
            throw new IllegalStateException("ItemSelector is null");
        }
        getItemSelector().refreshCounter();
    }

    /** Update between scene preview labels and show them */
    private void updatePreviews() {
        // With no scenes there are no neighbours to preview, and label visibility is left
        // unchanged.
        if (getItemSelector().getChildCount() <= 0) {
            return;
        }
        if (isPreviewShown()) {
            // The 80 characters are counted before markup is stripped, so the text shown can be
            // shorter.
            int maxChars = 80;
            layoutPreviousPreview(maxChars);
            layoutNextPreview(maxChars);
        }
        updatePreviewVisibility();
    }

    /**
     * Create preview text for the 'next' scene
     * @param maxChars Maximum number of characters to use
     */
    private void layoutNextPreview(int maxChars) {
        // Index 2 of 3 children: 2 + 1 >= 3, so there is no next scene.
        if (getItemSelector().getIndex() + 1 >= getItemSelector().getChildCount()) {
            setNextText("[" + ResourceStrings.getString("NO NEXT {0}", TabLabels.getCapitalizedSceneLabel()) + "] ...");
        } else {
            Element element = getItemSelector().getElementAt(getItemSelector().getIndex() + 1);
            String text;
            text = getSceneText(element);
            // Keeps the first 80 characters at most: a 200-character description keeps characters
            // 0 to 79, an 11-character one is kept whole; the text is not trimmed before this cut.
            int max = Math.min(text.length(), maxChars);
            text = text.substring(0, max);
            text = HtmlText.stripAngleBrackets(text);
            text = HtmlText.unescapeAngles(text);
            setNextText("[" + ResourceStrings.getString("START OF NEXT {0}", TabLabels.getCapitalizedSceneLabel()) + "] " + text.trim() + "...");
        }
    }

    /**
     * Create preview text for the 'previous' scene
     * @param maxChars Maximum number of characters to use
     */
    private void layoutPreviousPreview(int maxChars) {
        // The first scene (index 0) has no previous scene.
        if (getItemSelector().getIndex() == 0) {
            setPreviousText("[" + ResourceStrings.getString("NO PREVIOUS {0}", TabLabels.getCapitalizedSceneLabel()) + "] ...");
        } else {
            Element element = getItemSelector().getElementAt(getItemSelector().getIndex() - 1);
            // Trimmed before cutting, so trailing whitespace does not use up the 80 characters.
            String text = getSceneText(element).trim();
            int max = Math.min(text.length(), maxChars);
            // Keeps the last 80 characters at most: a 200-character text gives substring(120), a
            // 50-character one gives substring(0).
            text = text.substring(text.length() - max);
            text = HtmlText.stripAngleBrackets(text);
            text = HtmlText.unescapeAngles(text);
            setPreviousText("[" + ResourceStrings.getString("END OF PREVIOUS {0}", TabLabels.getCapitalizedSceneLabel()) + "] ..." + text.trim());
        }
    }

    /**
     * @param element Scene
     * @return Text of the scene
     */
    private String getSceneText(Element element) {
        return new Scene2(element).getDescription();
    }

    /**
     * Set the text to show above the editor
     *
     * @param text Ending of the previous scene to show
     */
    private void setPreviousText(String text) {
        previousLabel.setText(text);
    }

    /**
     * Set the text to show below the editor
     *
     * @param text Beginning of the next scene to show
     */
    private void setNextText(String text) {
        nextLabel.setText(text);
    }

    /** Preview labels are made visible only if the user wants them */
    private void updatePreviewVisibility() {
        // Both labels follow the setting even when the chapter has no scenes.
        nextLabel.setVisible(isPreviewShown());
        previousLabel.setVisible(isPreviewShown());
    }

    @Override
    public String getNodeName() {
        return NodeName.scene.getNodeName();
    }

    @Override
    public void onItemFound(FindResult found) {
        focusFound(getEditor(), found);
    }

    @Override
    protected void onElementSet(Element element) {
        // Assertion only; with assertions off, any element is bound as it is.
        assert StoryXml.isScene(element);
        // Every per-scene view is repointed together here, so any new field that shows scene data
        // must be set here too.
        sceneBean.setElement(element);
        getEditor().setElement(element);
        // The title is also set directly, read as single-line text.
        titleField.setText(XmlUtils.getSingleLineText(element, NodeName.title.getNodeName()));
        summaryAction.setElement(element);
        completionAction.setElement(element);
        typeCombo.setElement(element);
    }

    @Override
    public void onParentChanged() {
        assert getItemSelector().getParentElement() != null;
        // The new scene gets empty title and description children, the two children the title
        // field and the editor text work with.
        Element newItem = XmlUtils.createElement(getItemSelector().getParentElement(), getNodeName());
        newItem.appendChild(XmlUtils.createElement(newItem, NodeName.title.getNodeName()));
        newItem.appendChild(XmlUtils.createElement(newItem, NodeName.description.getNodeName()));
        getItemSelector().addChild(newItem);
        // The project root is passed to CurrentProject again after the structure changes, as
        // onDeleteIndex also does.
        CurrentProject.setProjectRoot(storyData.getRoot());
        getItemSelector().refreshCounter();
        updateLayout();
        // Focus the editor once pending events have been processed
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                getEditor().requestFocusInWindow();
            }
        });
    }

    public void initialise() {

    }

    @Override
    public void onDeleteIndex(int index) {
        // deleteCurrent is given whether the scene at index has been edited.
        getItemSelector().deleteCurrent(isEmptyScene(index));
        CurrentProject.setProjectRoot(storyData.getRoot());
        // Layout is rebuilt only when the last scene is gone, so the help panel replaces the
        // content.
        if (getItemSelector().getChildCount() == 0) {
            updateLayout();
        }
    }

    /**
     * Check the edit state of a scene before it is deleted
     * @param index Index of the scene
     * @return Edit state of the scene; FALSE if there is no scene at the index
     */
    private boolean isEmptyScene(int index) {
        boolean result = false;
        Element child = getItemSelector().getElementAt(index);
        if (child != null) {
            result = new Scene2(child).isEdited();
        }
        return result;
    }

    public Element getSelectedElement() {
        if (getItemSelector() == null){
            // Called from init, so setItemSelector must have run before it.
            throw new IllegalArgumentException("Item selector is null");
        }
        return getItemSelector().getCurrentElement();
    }

    @Override
    public void refreshContent() {
        if (getItemSelector().getElement() != null) {
            // Copies text only while the editor still shows the selector's scene, so one scene's
            // text is never written into another.
            if (getItemSelector().getElement().equals(getEditor().getElement())) {
                XmlUtils.setText(getItemSelector().getElement(),
                        NodeName.description.getNodeName(),
                        getEditor().getText());
            }
        }
    }

    /**
     * @return TRUE to display the end of the previous scene and the start of the next
     */
    private boolean isPreviewShown() {
        return Setting.SHOW_SCENE_PREVIEW.getBoolean();
    }

    public void updateLayout() {
        // With zero scenes the content is hidden and the help panel shown; with one or more it is
        // the reverse.
        contentPanel.setVisible(getItemSelector().getChildCount() > 0);
        getHelpPanel().setVisible(getItemSelector().getChildCount() <= 0);
        // The panel is emptied and refilled each time, so only one of contentPanel and the help
        // panel is ever its child.
        removeAll();
        add(getItemSelector(), "wrap");
        if (getItemSelector().getChildCount() > 0) {
            add(contentPanel, "spany, wrap");
        } else {
            add(getHelpPanel(), "spany, wrap");
        }
    }

    /**
     * Create a menu system for selecting scene items
     */
    private ItemSelectorPanel createThemeMenu() {
        // Registers this panel as the selector's ItemSelectorListener.
        return new ItemSelectorPanel(getNodeName(), this, "Light");
    }

    @Override
    public void refresh() {
        if (getItemSelector()!=null){
            if (getItemSelector().getElement()!=null) {
                // The chapter is published as an ElementItem and the scene as changed; nothing is
                // published when no scene is selected.
                EventBus.publish(new ElementItem(getContainerElement()));
                EventBus.publish(new ElementChangedEvent(getItemSelector().getElement()));
            }
        }
    }

    /**
     * Remove associated element
     */
    public void clearElement() {
        getItemSelector().setElement(null);
    }
}
