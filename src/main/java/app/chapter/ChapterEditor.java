/*
 * Edits the chapter elements of a story XML document. An item selector at the top picks the
 * chapter, and below it a tabbed pane shows a details tab and a scenes tab. The details tab holds
 * a title field bound through an XmlBean, a type combo and a styled text editor; the scenes tab
 * holds an embedded scene editor. The constructor must build components before layout and init,
 * because both use fields created in initComponents. Selecting a chapter goes from onSelect
 * through showChapter to onElementSet, which points every sub-editor and action at the chosen
 * element. EventBus events that arrive in onEvent drive tab selection, panel reloads and menu
 * rebuilding.
 */
package app.chapter;

import app.element2.ElementPanel;

import app.find.FindResult;

import app.model.ElementType;
import app.model.TabLabels;

import app.prompts.PromptSetAdapter;

import app.resources.ImageUtils;

import app.scene.SceneEditorPanel;
import app.scene.SceneSummaryAction;

import app.story.StoryXml;

import app.story2.Chapter;
import app.story2.DocumentModel;
import app.story2.StoryListener;
import story.session.CurrentProject;
import ui.listeditor.TypeComboPanel;

import app.swing.factory.ComponentFactory;

import app.tree.events.ElementChangedEvent;

import app.ui.HelpTopic;

import app.xml.NodeName;

import app.events.ElementAttachedEvent;
import app.events.ElementRemovedEvent;
import app.events.ElementSelectedEvent;
import app.events.EmptyEventMarker;

import listeners.AncestorAdapter;

import widgets.field.LimitedTextField;

import completion.CompletionAction;

import app.settings2.Setting;

import editor.FocusChangeListener;
import editor.MouseExitChangeListener;
import editor.Refreshable;

import language.ResourceStrings;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.AncestorEvent;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Binding;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.w3c.dom.Element;

import storyboard.OpenStoryBoardAction;

import app.screen.ItemSelectorListener;
import app.screen.ItemSelectorPanel;

import ui.xml.ElementItem;

import utils.Args;

import xmlutils.XmlBean;
import xmlutils.XmlUtils;

/**
 * Allows the author to enter and edit chapter details.
 */

public class ChapterEditor extends ElementPanel
   implements Refreshable, EventSubscriber, ItemSelectorListener
   {
   /**
    * Embedded in scenesPanel; onEvent hands it the removed scene and that scene's parent when a
    * scene is removed.
    */
   private SceneEditorPanel sceneEditor;
   private JPanel detailsPanel;
   private JPanel chapterPanel;
   private JPanel scenesPanel;
   /**
    * Tab order is fixed by the addTab calls in initComponents: index DETAILS_TAB holds
    * detailsPanel and index SCENES_TAB holds scenesPanel.
    */
   private JTabbedPane tabbedPane;

   private LimitedTextField titleField;
   /**
    * Kept in sync with titleField by a READ_WRITE binding in bindingGroup; onElementSet repoints
    * it at each chapter shown.
    */
   private XmlBean titleBean;
   private BindingGroup bindingGroup;

   /**
    * These indexes must match the order in which initComponents adds the tabs, since setTitleAt
    * and setSelectedIndex address tabs by position.
    */
   private static final int DETAILS_TAB = 0;
   private static final int SCENES_TAB = 1;

   private final DocumentModel storyData;

   /**
    * Static, so every ChapterEditor instance shares this action; onElementSet repoints it at
    * whichever chapter was set last.
    */
   private static SceneSummaryAction summaryEditor = new SceneSummaryAction();
   /**
    * Created in init for the current element, then repointed by onElementSet on each selection.
    */
   private CompletionAction completionStatus;
   private TypeComboPanel typeCombo;

   /**
    * Create class instance.
    */

   public ChapterEditor(JFrame frame, DocumentModel storyData)
      {
      super(frame, ElementType.chapters.getTagName(),
         ElementType.chapter.getTagName(), "currentChapter");

      this.storyData = storyData;

      // Order matters: initLayout and init dereference tabbedPane, titleField, typeCombo and
      // chapterPanel, which only initComponents creates.
      initComponents();
      initLayout();
      init();
      subscribeEvents();
      // Runs after init has titled both tabs. When the scenes setting is on, Swing's addTab
      // removes scenesPanel from its current index and appends it again with the shorter scenes
      // label, so it still ends at SCENES_TAB; when the setting is off, the tab is removed.
      updateScenesTabVisibility();

      getEditor().setTitle
         (
         TabLabels.getCapitalizedChapterLabel() + " " +
            ResourceStrings.getString("EDITOR"));
      }

   /**
    * Subscribe to eventbus.
    */

   private void subscribeEvents()
      {
      // Each subscription routes into onEvent, which tells the event kinds apart with instanceof
      // checks.
      EventBus.subscribe(ElementAttachedEvent.class, this);
      EventBus.subscribe(StoryListener.class, this);
      EventBus.subscribe(ElementRemovedEvent.class, this);
      EventBus.subscribe(PromptSetAdapter.class, this);
      EventBus.subscribe(EmptyEventMarker.class, this);
      EventBus.subscribe(ChapterRefreshEvent.class, this);
      }

   /**
    * Get the parent element for holding <code>chapter</code> elements.
    *
    * @return parent element
    */
   @Override
   public Element getContainerElement()
      {
      return storyData.getChaptersElement();
      }

   /**
    * Ensure that new element is selected in the item selector combo.
    *
    * @param element the new element selected
    */
   @Override
   public void onSelect(Element element)
      {
      if (StoryXml.isChapter(element))
         {
         // Reselecting the chapter already shown returns early, so the counter refresh and
         // ElementSelectedEvent are not repeated.
         if (element.equals(getItemSelector().getElement())) return;
         showChapter(element);
         getItemSelector().refreshCounter();
         EventBus.publish(new ElementSelectedEvent(element));
         }
      else if (StoryXml.isChapters(element))
         {
         // Reference comparison: the container is applied only when it is a different object from
         // the selector's current parent.
         if (element!=getItemSelector().getParentElement())
            {
            applyElement(element);
            getItemSelector().refreshCounter();
            }
         }
      // Reached for every element kind, including ones that are neither chapter nor chapters, so
      // the chapter or help panel always matches the current child count.
      updateContentVisibility();
      }

   /**
    * Read the types from the config file.
    */
   private void initTypeCombo()
      {
      typeCombo = ComponentFactory.createTypeComboPanel(StoryXml.getChapterTypesFile());
      // Starts blank; the chapter's stored type is loaded later when onElementSet calls
      // typeCombo.setElement.
      typeCombo.setType("");
      typeCombo.addActionListener
         (
         new ActionListener()
            {
            public void actionPerformed(ActionEvent e)
               {
               // Writes the chosen type as the text of the selected chapter's type child, then
               // announces the change so other views can refresh.
               String selection = (String) typeCombo.getSelectedItem();
               XmlUtils.setText(getItemSelector().getSelectedElement(),
                  NodeName.type.getNodeName(), selection);
               EventBus.publish(new ElementChangedEvent(
                  getItemSelector().getElement()));
               }
            }
         );
      }

   /**
    * Show the specified element.
    *
    * @param element the new new element to be edited.
    */
   private void showChapter(Element element)
      {
      // Saves the editor text into the previously shown chapter's description before the selector
      // moves on; doing this after setElement would copy the old text into the new chapter.
      refreshContent();
      getItemSelector().setElement(element);
      onElementSet(element);
      // Only checked when assertions are enabled; otherwise a chapter outside the main chapters
      // element passes through.
      assert element.getParentNode().
         equals(StoryXml.getChaptersElement());
      getItemSelector().setParentElement((Element) element.getParentNode());
      getItemSelector().selectInParent(element);
      getItemSelector().reloadList((Element) element.getParentNode());
      if (getOptionsBuilder() == null)
         {
         setOptionsBuilder(new ChapterMenuBuilder());
         buildDefaultMenu(element);
         buildOptionsMenu(getEditor(), getNodeName(), element);
         }

      getItemSelector().reloadList((Element) element.getParentNode());
      getOptionsBuilder().setElement(element);
      }

   /**
    * Initialise the item selector panel.
    */
   private void initComponents()
      {
      setHelpButton(
         ComponentFactory.createPopupHelp(HelpTopic.Chapters.getHelpFile(),
            ResourceStrings.getString("KEEP ALL THE BOOK TEXT HERE AS") + "\n" +
               ElementType.chapters.getSentenceCaseName() + " " + ResourceStrings.getString("AND") + " " +
               ElementType.scenes.getSentenceCaseName()));

      bindingGroup = ComponentFactory.newBindingGroup();
      titleBean = ComponentFactory.createXmlBean(NodeName.title.getNodeName());

      setItemSelector(createItemSelector());

      chapterPanel = ComponentFactory.getPanel();
      setHelpPanel(ComponentFactory.createFileItem(
         "getting_started/adding_and_deleting.png", ElementType.chapter.getSentenceCaseName()));
      tabbedPane = ComponentFactory.createTabbedPane();
      detailsPanel = ComponentFactory.getPanel();
         detailsPanel.setBorder(null);
         detailsPanel.setLayout(ComponentFactory.createMigLayout("","0[grow,fill]0", "0[grow,fill]0"));
         titleField = ComponentFactory.createBlankField();

      setEditor(ComponentFactory.createStyledPanel());

      initTypeCombo();
      scenesPanel = ComponentFactory.getPanel();
         scenesPanel.setBorder(null);
         scenesPanel.setLayout(ComponentFactory.newBorderLayout());
         sceneEditor = new SceneEditorPanel(getFrame(), storyData);

      // READ_WRITE keeps the bean's text property and the field's text equal in both directions
      // once bindingGroup.bind() runs below.
      Binding binding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE,
         titleBean, ELProperty.create("${text}"),
         titleField, BeanProperty.create("text"));
      bindingGroup.addBinding(binding);
      // Both listeners receive this editor, so leaving the title field by mouse or by focus
      // triggers its change handling.
      titleField.addMouseListener(new MouseExitChangeListener(this));
      titleField.addFocusListener(new FocusChangeListener(this));
      getEditor().setMinimumSize(ComponentFactory.createDimension(10,10));

      scenesPanel.add(sceneEditor, BorderLayout.CENTER);

      tabbedPane.addTab(ResourceStrings.getString("DETAILS"), detailsPanel);
      tabbedPane.addTab(TabLabels.getCapitalizedScenesLabel() + " " + ResourceStrings.getString("EDITOR"), scenesPanel);

      bindingGroup.bind();
      detailsPanel.addAncestorListener
         (
         new AncestorAdapter()
            {
            // Each time the details panel is added to a displayed hierarchy, the item element is
            // reloaded and broadcast, so other views follow the chapter now shown.
            public void ancestorAdded(AncestorEvent event)
               {
               refreshItemElement();
               EventBus.publish(new ElementSelectedEvent(getItemSelector().getElement()));
               }
            }
         );
      }

   /**
    * Time to set up layout.
    */
   private void initLayout()
      {
      // One column filling the width; the first row takes its preferred height and the second row
      // grows.
      chapterPanel.setLayout(ComponentFactory.createMigLayout("","0[grow,fill]0", "0[]0[grow,fill]0"));
      setLayout(new BorderLayout(0,0));
      add(getItemSelector(), BorderLayout.NORTH);
      JPanel jPanelTitle = ComponentFactory.getPanel();
         // The title field's column is the only one that grows, so the labels, type combo and help
         // button keep their preferred widths.
         jPanelTitle.setLayout(ComponentFactory.createMigLayout("","[][grow,fill][][]0", "[]"));
         jPanelTitle.add(ComponentFactory.createLabel(ResourceStrings.getString("TITLE")), "align right");
         jPanelTitle.add(titleField, "growx 100");
         jPanelTitle.add(ComponentFactory.createLabelWithTip("Type", "The way this fits into story structure"), "align right");
         jPanelTitle.add(typeCombo);
         jPanelTitle.add(getHelpButton(),"wrap");

      detailsPanel.add(jPanelTitle, "wrap");
      detailsPanel.add(getEditor(), "grow, wrap");

      chapterPanel.add(tabbedPane, BorderLayout.CENTER);
      }

   /**
    * Handle various kinds of events.
    * @param event the event
    */
   @Override
   public void onEvent(Object event)
      {
      // The superclass handles each event first; the branches below add chapter-specific handling.
      super.onEvent(event);
      if (event instanceof ElementAttachedEvent)
         {
         Element element = ((ElementAttachedEvent)event).getElement();
         // Scene attachments are handled too. onSelect ignores scenes, but selectTabFor then
         // switches to the scenes tab.
         if (StoryXml.isChapters(element) || StoryXml.isChapter(element)
            || StoryXml.isScene(element))
            {
            try
               {
               // onSelect is reused here to select the attached element. A NullPointerException is
               // reported to the user, and the matching tab is still selected afterwards.
               onSelect(element);
               }
            catch (NullPointerException npe)
               {
               Messages.showError("Problem handling new item\n" + npe);
               }
            selectTabFor(element);
            }
         }
      else if (event instanceof ChapterRefreshEvent)
         {
         // A ChapterRefreshEvent only switches to the scenes tab, if that tab is present.
         selectScenesTab();
         }
      else if (event instanceof StoryListener)
         {
         // StoryListener events re-check the scenes-tab setting.
         updateScenesTabVisibility();
         }
      else if (event instanceof ElementRemovedEvent)
         {
         Element element = ((ElementRemovedEvent)event).getElement();
         // Only a removed chapter that is the one currently shown reloads this panel, is
         // broadcast, and switches the view to the details tab.
         if (StoryXml.isChapter(element) && element.equals(getItemSelector().getElement()))
            {
            refreshElement(element);
            EventBus.publish(new ElementSelectedEvent(element));
            selectTabFor(element);
            }
         else if (StoryXml.isScene(element) && sceneEditor != null)
            {
            // The scene editor receives the removed scene and its parent, and the scenes tab is
            // brought forward.
            sceneEditor.setSceneElement(element);
            sceneEditor.setParentElement((Element)element.getParentNode());
            selectTabFor(element);
            }
         }
      else if (event instanceof PromptSetAdapter)
         {
         // The options menu is rebuilt only when both an editor and a selected chapter exist.
         if (getEditor() != null)
            if (getItemSelector().getElement() != null)
               {
               buildOptionsMenu(getEditor(), getNodeName(),
                  getItemSelector().getElement());
               }
         }
      else if (event instanceof EmptyEventMarker)
         {
         // When the list has children, the selector's current element is reloaded into the panel
         // and the selector; with an empty list nothing happens.
         if (getItemSelector().getChildCount()>0)
            {
            onElementSet(getItemSelector().getCurrentElement());
            getItemSelector().setElement
               (
               getItemSelector().getCurrentElement());
            }
         }
      }

   /**
    * Select tab for the passed element.
    * @param element the element
    */
   private void selectTabFor(Element element)
      {
      // Elements other than chapters, chapter or scene leave the selected tab unchanged.
      if (StoryXml.isChapters(element) || StoryXml.isChapter(element))
         {
         selectDetailsTab();
         }
      else if (StoryXml.isScene(element))
         {
         selectScenesTab();
         }
      }

   /**
    * Select the scenes tab.
    */
   private void selectScenesTab()
      {
      // Guard needed because updateScenesTabVisibility may have removed the scenes tab;
      // setSelectedIndex(1) with only one tab would throw IndexOutOfBoundsException.
      if (tabbedPane.getTabCount() > SCENES_TAB)
         {
         tabbedPane.setSelectedIndex(SCENES_TAB);
         }
      }

   /**
    * Select the details tab.
    */
   private void selectDetailsTab()
      {
      tabbedPane.setSelectedIndex(DETAILS_TAB);
      }

   /**
    * Refresh the element in the details panel.
    * @param element the element
    */
   private void refreshElement(Element element)
      {
      onElementSet(element);
      }

   /**
    * Update visibility of the scenes tab so that it follows the user settings.
    */
   private void updateScenesTabVisibility()
      {
      if (Setting.VISIBLE_SCENES.getBoolean())
         {
         tabbedPane.addTab(TabLabels.getCapitalizedScenesLabel(), scenesPanel);
         }
      else
         {
         tabbedPane.remove(scenesPanel);
         }
      }

   /**
    * Get the name of the element this editor is managing.
    *
    * @return the element name
    */
   @Override
   public String getNodeName()
      {
      return NodeName.chapter.getNodeName();
      }

   /**
    * Initialise the chapter editor panel.
    */
   private void init()
      {
      completionStatus = new CompletionAction(getCurrentElement());
      // Both indexes are valid here because initComponents added two tabs and
      // updateScenesTabVisibility has not yet run.
      tabbedPane.setTitleAt(SCENES_TAB, ElementType.getCapitalizedTagName(NodeName.scene.getNodeName()));
      tabbedPane.setTitleAt(DETAILS_TAB, ElementType.getCapitalizedTagName(getNodeName()));
      // The setting is read once, at construction.
      if (Setting.EDITOR_QUICK_BUTTONS.getBoolean())
         {
         addQuickButtons();
         }
      getItemSelector().addAncestorListener
         (
         new AncestorAdapter()
            {
            public void ancestorAdded(AncestorEvent event)
               {
               // Recomputes whether the chapter panel or the help panel is shown each time the
               // selector becomes displayed.
               updateContentVisibility();
               }
            }
         );

      }

   /**
    * Add action buttons to edited panel.
    */
   private void addQuickButtons()
      {
      getEditor().addButton(ComponentFactory.createActionIconButton(
         summaryEditor, ImageUtils.getIcon("SceneSummaryEditor16"),
         "", ResourceStrings.getString("EDIT SUMMARY DETAILS FOR {0}", ElementType.chapter.getDisplayName())));
      getEditor().addButton(ComponentFactory.createActionIconButton(
         completionStatus, ImageUtils.getIcon("CompletionStatus16"),
         "", ResourceStrings.getString("SET COMPLETION STATUS")));
      getEditor().addButton(ComponentFactory.createActionIconButton(
         new OpenStoryBoardAction(storyData), ImageUtils.getIcon("StoryBoard16"),
         "", ResourceStrings.getString("STORY BOARD")));
      }

   /**
    * Handle found element.
    *
    * @param found the element found in a search
    */
   @Override
   public void onItemFound(FindResult found)
      {
      Element element = found.getElement();
      // Only search results whose node name is chapter are focused in the editor; any other result
      // is ignored.
      if (element.getNodeName().equals(getNodeName()))
         {
         super.focusFound(getEditor(), found);
         }
      }

   /**
    * Get the chapter that is currently being edited.
    *
    * @return the chapter being edited
    */
   public Element getCurrentElement()
      {
      // Checks that the selector exists before delegating to it.
      Args.checkForNull(getItemSelector(), "Item selector is null");
      return getItemSelector().getCurrentElement();
      }

   private ItemSelectorPanel createItemSelector()
      {
      return new ItemSelectorPanel(getItemName(), this);
      }

   /**
    * Refresh the content.
    */
   @Override
   public void refreshContent()
      {
      // Copies the editor text into the description child of the shown chapter; does nothing when
      // no chapter is shown.
      if (getItemSelector().getElement()!=null)
         XmlUtils.setText(getItemSelector().getElement(), NodeName.description.getNodeName(),
            getEditor().getText());
      }

   /**
    * Handle an element being set.
    *
    * @param element the element that has been set in this panel's ItemSelectorPanel
    */
   @Override
   protected void onElementSet(Element element)
      {
      // Enforced only when assertions are enabled.
      assert(StoryXml.isChapter(element));
      titleBean.setElement(element);
      getEditor().setElement(element);
      // The title is also set directly, as single-line text, besides being supplied through
      // titleBean.
      titleField.setText(XmlUtils.getSingleLineText(element, NodeName.title.getNodeName()));
      getItemSelector().selectInParent(element);
      // Repoints the shared summary action, the completion action and the type combo so their next
      // use acts on this chapter.
      summaryEditor.setElement(element);
      completionStatus.setElement(element);
      typeCombo.setElement(element);
      }

   /**
    * Create a new chapter element and add it to the item selector.
    */
   @Override
   public void onParentChanged()
      {
      // Makes sure a parent exists before a child is created under it, falling back to the
      // chapters container.
      initialise();
      Element newChapter = XmlUtils.createElement(
         getItemSelector().getParentElement(), getNodeName());
      // Each new chapter starts with empty title and description children, the two nodes this
      // editor reads and writes.
      newChapter.appendChild(XmlUtils.createElement(
         newChapter, NodeName.title.getNodeName()));
      newChapter.appendChild(XmlUtils.createElement(
         newChapter, NodeName.description.getNodeName()));
      getItemSelector().addChild(newChapter);
      // Registers storyData's root with CurrentProject again after the document has changed.
      CurrentProject.setProjectRoot(storyData.getRoot());
      updateContentVisibility();
      getEditor().requestFocusInWindow();
      }

   /**
    * If the parent element does not exist then use the container element.
    */
   public void initialise()
      {
      if (getItemSelector().getParentElement()==null)
         {
         getItemSelector().setParentElement(getContainerElement());
         }
      }

    /**
     * Get the embedded scene editor panel.
     *
     * @return the scene editor
     */
    public SceneEditorPanel getSceneEditor()
       {
       return sceneEditor;
       }

    /**
    * Delete the item at the specified index.
    *
    * @param index the item to be deleted
    */
    @Override
    public void onDeleteIndex(int index)
      {
      // The edited state of the chapter at index is what deleteCurrent receives; index only
      // chooses which chapter is checked.
      getItemSelector().deleteCurrent(isItemDeletable(index));
      CurrentProject.setProjectRoot(storyData.getRoot());
      updateContentVisibility();
      }

   /**
    * See whether the chapter at the specified index in the item selector is edited.
    *
    * @param index the index of the item to check
    * @return the edited state of the chapter
    */
   private boolean isItemDeletable(int index)
      {
      Element child = getItemSelector().getElementAt(index);
      return new Chapter(child).isEdited();
      }

   /**
    * Show the chapter panel when there are chapters, otherwise the help panel.
    */
   private void updateContentVisibility()
      {
      // With 0 chapters, chapterPanel is hidden and the help panel fills CENTER with the selection
      // refreshed; with 3 chapters, chapterPanel fills CENTER instead. Adding to CENTER replaces
      // whatever BorderLayout had there before.
      chapterPanel.setVisible(getItemSelector().getChildCount() > 0);
      getHelpPanel().setVisible(getItemSelector().getChildCount() <= 0);
      if (getItemSelector().getChildCount() > 0)
         {
         add(chapterPanel, BorderLayout.CENTER);
         }
      else
         {
         add(getHelpPanel(), BorderLayout.CENTER);
         getItemSelector().refreshSelection();
         }
      }

   /**
    * Update the chapter list and reflect any changes.
    */
   @Override
   public void refresh()
      {
      // Publishes nothing when no chapter is current; otherwise it publishes the container as an
      // ElementItem, then a change event for the current chapter.
      if (getCurrentElement()!=null)
         {
         EventBus.publish(new ElementItem(getContainerElement()));
         EventBus.publish(new ElementChangedEvent(getCurrentElement()));
         }
      }
   }
