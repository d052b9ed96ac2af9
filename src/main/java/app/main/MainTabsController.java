/*
 * Owns the main window's tabbed pane and the thirteen panels shown as its tabs: overview, front
 * and back matter, chapters, the background detail kinds, charts, submissions and notes. Callers
 * create the empty panels with createTabPanels and fill them through setupPanelLayouts and
 * setupChartsTab. They may later call rebuildTabs to re-add only the visible tabs in ElementType
 * order; the other panel methods assume the panels already exist. Each panel's component name lets
 * matchesSection find its tab when a SectionText event renames a section, while a FlagSectionText
 * event triggers a full rebuild. selectTabForElement maps a story XML element to the panel that
 * edits it.
 */
package app.main;

import app.model.FlagSectionText;
import app.model.SectionText;
import app.model.TabLabels;
import app.model.TabValues;
import app.model.ElementType;
import app.model.events.charts.EmptyComponentHolder;
import app.model.events.charts.EmptyTextHolder;
import app.story2.DocumentModel;
import app.story.StoryXml;
import app.context.AppPaths;
import app.config.features.ProductInfo;
import app.swing.factory.ComponentFactory;
import listeners.AncestorAdapter;
import app.editor.overview.OverviewEditorPanel;
import app.element2.StoryPanel;
import app.matter.front.FrontMatterEditor;
import app.matter.back.BackMatterEditor;
import app.chapter.ChapterEditor;
import app.events2.EventEditor;
import app.character.CharacterDetailsPanel;
import R.LocationEditor;
import app.dorvomex.IdeaEditor;
import app.reference.ReferencePanel;
import submissions.SubmissionEditor;
import story.notes.NoteEditor;
import ui.prop.PropEditor;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.AncestorEvent;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import persistence.PersistentSettings;

import text.TextUtils;

import utils.Args;

public class MainTabsController implements EventSubscriber {
    /**
     * Parent window handed to the editors built in setupPanelLayouts.
     */
    private final JFrame frame;
    private final JTabbedPane tabbedPane;

    /**
     * Null until createTabPanels runs; setupPanelLayouts and setupChartsTab dereference these
     * panels and fail if called earlier.
     */
    private JPanel overviewPanel;
    private JPanel frontMatterPanel;
    private JPanel backMatterPanel;
    private JPanel chaptersPanel;
    private JPanel charactersPanel;
    private JPanel chartsPanel;
    private JPanel eventsPanel;
    private JPanel ideasPanel;
    private JPanel locationsPanel;
    private JPanel notesPanel;
    private JPanel propsPanel;
    private JPanel referencesPanel;
    private JPanel submissionsPanel;

    /**
     * Registers for section events at once; the panels themselves are created separately by
     * createTabPanels.
     */
    public MainTabsController(JFrame frame, JTabbedPane tabbedPane) {
        this.frame = frame;
        this.tabbedPane = tabbedPane;
        tabbedPane.setName("tabsPanel");
        subscribeToEvents();
    }

    /**
     * SectionText renames one tab; FlagSectionText rebuilds the whole tab set (see onEvent).
     */
    private void subscribeToEvents() {
        EventBus.subscribe(SectionText.class, this);
        EventBus.subscribe(FlagSectionText.class, this);
    }
    
    /**
     * Creates and names every panel and appends it as a tab in a fixed order of its own;
     * rebuildTabs instead follows ElementType declaration order. The references panel is always
     * created and named, but it becomes a tab only when feature 9 is enabled.
     */
    protected void createTabPanels() {
        overviewPanel = ComponentFactory.getPanel();
        overviewPanel.setName("overviewTab");
        
        chaptersPanel = ComponentFactory.getPanel();
        frontMatterPanel = ComponentFactory.getPanel();
        backMatterPanel = ComponentFactory.getPanel();

        charactersPanel = ComponentFactory.getPanel();
        eventsPanel = ComponentFactory.getPanel();
        locationsPanel = ComponentFactory.getPanel();
        propsPanel = ComponentFactory.getPanel();
        ideasPanel = ComponentFactory.getPanel();
        referencesPanel = ComponentFactory.getPanel();

        chartsPanel = ComponentFactory.getPanel();
        submissionsPanel = ComponentFactory.getPanel();
        notesPanel = ComponentFactory.getPanel();

        // overviews
        getTabbedPane().addTab(TabLabels.getCapitalizedOverviewLabel(), overviewPanel);

        frontMatterPanel.setName("frontMatterTab");
        getTabbedPane().addTab(TabLabels.getCapitalizedFrontMatterLabel(), frontMatterPanel);

        // chapters
        chaptersPanel.setName("chaptersTab");
        getTabbedPane().addTab(TabLabels.getCapitalizedChaptersLabel(), chaptersPanel);

        backMatterPanel.setName("backMatterTab");
        getTabbedPane().addTab(TabLabels.getCapitalizedBackMatterLabel(), backMatterPanel);
        
        // background details

        charactersPanel.setName("charactersTab");
        getTabbedPane().addTab(TabLabels.getCapitalizedCharactersLabel(), charactersPanel);
        eventsPanel.setName("eventsTab");
        getTabbedPane().addTab(TabLabels.getCapitalizedEventsLabel(), eventsPanel);
        propsPanel.setName("propsTab");
        getTabbedPane().addTab(TabLabels.getCapitalizedPropsLabel(), propsPanel);
        locationsPanel.setName("locationsTab");
        getTabbedPane().addTab(TabLabels.getCapitalizedLocationsLabel(), locationsPanel);
        ideasPanel.setName("ideasTab");
        getTabbedPane().addTab(TabLabels.getCapitalizedIdeasLabel(), ideasPanel);
        referencesPanel.setName("referencesTab");
        if (ProductInfo.isFeature9Enabled()) {
            getTabbedPane().addTab(TabLabels.getCapitalizedReferencesLabel(), referencesPanel);
        }

        // others
        chartsPanel.setName("chartsTab");
        getTabbedPane().addTab(TabLabels.getChartsLabel(), chartsPanel);

        submissionsPanel.setName("submissionsTab");
        getTabbedPane().addTab(TabLabels.getCapitalizedSubmissionsLabel(), submissionsPanel);
        notesPanel.setName("notesTab");
        getTabbedPane().addTab(TabLabels.getCapitalizedNotesLabel(), notesPanel);

        getTabbedPane().setBorder(null);
        // Scrolling tab layout keeps all tabs in a single row with scroll controls instead of
        // wrapping them into several rows.
        getTabbedPane().setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
    }

    /**
     * Clears all tabs, then walks the ElementType values in declaration order and re-adds the
     * panel of each type that TabValues marks visible. JTabbedPane.add first titles the tab with
     * the panel's component name, which setTabTitle then overwrites. Because index counts only
     * tabs actually added, each setTabTitle targets the tab just appended; with overview hidden,
     * for example, front matter lands at index 0.
     */
    public void rebuildTabs() {
        int index = 0;
        getTabbedPane().removeAll();

        // force the display order
        for (ElementType tab : ElementType.values()) {
            if (TabValues.getInstance().isVisible(tab.getTagName())) {
                // The title is the stored text under text/<tagName>, falling back to the
                // capitalized tag name, then sentence-cased; with nothing stored for
                // text/chapters, for example, the capitalized chapters tag is used.
                String tabTitle = TextUtils.getSentenceCase(PersistentSettings.get("text/" + tab.getTagName(), ElementType.getCapitalizedTagName(tab.getTagName())));

                // An ElementType value without a case here adds no tab and leaves index unchanged.
                switch (tab) {
                    case overview -> {
                        getTabbedPane().add(overviewPanel);
                        setTabTitle(index++, tabTitle);
                    }

                    case frontMatter -> {
                        getTabbedPane().add(frontMatterPanel);
                        setTabTitle(index++, tabTitle);
                    }

                    case chapters -> {
                        getTabbedPane().add(chaptersPanel);
                        setTabTitle(index++, tabTitle);
                    }

                    case backMatter -> {
                        getTabbedPane().add(backMatterPanel);
                        setTabTitle(index++, tabTitle);
                    }

                    case characters -> {
                        getTabbedPane().add(charactersPanel);
                        setTabTitle(index++, tabTitle);
                    }
                    case events -> {
                        getTabbedPane().add(eventsPanel);
                        setTabTitle(index++, tabTitle);
                    }
                    case locations -> {
                        getTabbedPane().add(locationsPanel);
                        setTabTitle(index++, tabTitle);
                    }
                    case props -> {
                        getTabbedPane().add(propsPanel);
                        setTabTitle(index++, tabTitle);
                    }
                    case notes -> {
                        getTabbedPane().add(notesPanel);
                        setTabTitle(index++, tabTitle);
                    }
                    case ideas -> {
                        getTabbedPane().add(ideasPanel);
                        setTabTitle(index++, tabTitle);
                    }

                    // References needs both visibility and feature 9; with the flag off, no tab is
                    // added and index is not advanced, so later titles still line up.
                    case references -> {
                        if (ProductInfo.isFeature9Enabled()) {
                            getTabbedPane().add(referencesPanel);
                            setTabTitle(index++, tabTitle);
                        }
                    }

                    // Charts ignores the computed tabTitle and title-cases its own text/charts
                    // setting, defaulting to Charts.
                    case charts -> {
                        getTabbedPane().add(chartsPanel);
                        setTabTitle(index++, TextUtils.titleCase(PersistentSettings.get("text/charts", "Charts")));
                    }
                    
                    case submissions -> {
                        getTabbedPane().add(submissionsPanel);
                        setTabTitle(index++, tabTitle);
                    }
                }
            }
        }
    }

    /**
     * Rejects a null title and a negative index through Args before calling
     * JTabbedPane.setTitleAt, which itself rejects an index past the last tab.
     */
    private void setTabTitle( int index, String displayName) {
        Args.checkForNull(displayName, "Cannot set tab info when node name is null");
        Args.checkArgument(index >= 0, "Index is " + index + " but should be >0");
        getTabbedPane().setTitleAt(index, displayName);
    }

    public JTabbedPane getTabbedPane() {
        return tabbedPane;
    }

    /**
     * Gives each panel a BorderLayout with its editor in the center. Each editor gets the current
     * project data, and all except the overview editor also get the frame. The references editor
     * is installed whether or not feature 9 shows its tab.
     */
    void setupPanelLayouts() {
        overviewPanel.setLayout(new BorderLayout());
        overviewPanel.add(new OverviewEditorPanel(getProjectContext()), BorderLayout.CENTER);

        frontMatterPanel.setLayout(new BorderLayout());
        frontMatterPanel.add(new FrontMatterEditor(frame, getProjectContext()), BorderLayout.CENTER);

        chaptersPanel.setLayout(new BorderLayout());
        chaptersPanel.add(new ChapterEditor(frame, getProjectContext()), BorderLayout.CENTER);

        backMatterPanel.setLayout(new BorderLayout());
        backMatterPanel.add(new BackMatterEditor(frame, getProjectContext()), BorderLayout.CENTER);

        eventsPanel.setLayout(new BorderLayout());
        eventsPanel.add(new EventEditor(frame, getProjectContext()), BorderLayout.CENTER);

        charactersPanel.setLayout(new BorderLayout());
        charactersPanel.add(new CharacterDetailsPanel(frame, getProjectContext()), BorderLayout.CENTER);

        notesPanel.setLayout(new BorderLayout());
        notesPanel.add(new NoteEditor(frame, getProjectContext()), BorderLayout.CENTER);

        locationsPanel.setLayout(new BorderLayout());
        locationsPanel.add(new LocationEditor(frame, getProjectContext()), BorderLayout.CENTER);

        propsPanel.setLayout(new BorderLayout());
        propsPanel.add(new PropEditor(frame, getProjectContext()), BorderLayout.CENTER);

        ideasPanel.setLayout(new BorderLayout());
        ideasPanel.add(new IdeaEditor(frame, getProjectContext()), BorderLayout.CENTER);

        referencesPanel.setLayout(new BorderLayout());
        referencesPanel.add(new ReferencePanel(frame, getProjectContext()), BorderLayout.CENTER);

        submissionsPanel.setLayout(new BorderLayout());
        submissionsPanel.add(new SubmissionEditor(frame, getProjectContext()), BorderLayout.CENTER);
    }

    /**
     * Installs the StoryPanel and, through an AncestorAdapter, publishes EmptyTextHolder and
     * EmptyComponentHolder each time the charts panel is added to the hierarchy or made visible,
     * as happens when its tab is selected.
     */
    protected void setupChartsTab() {
        chartsPanel.setLayout(new BorderLayout());
        chartsPanel.add(new StoryPanel(getProjectContext()), BorderLayout.CENTER);

        chartsPanel.addAncestorListener(new AncestorAdapter() {
            @Override
            public void ancestorAdded(AncestorEvent event) {
                EventBus.publish(new EmptyTextHolder());
                EventBus.publish(new EmptyComponentHolder());
            }
        });
    }

    /**
     * Fetched from AppPaths on every call rather than cached, so each editor receives whatever
     * project data is current when it is built.
     */
    public DocumentModel getProjectContext() {
        return AppPaths.getProjectData();
    }

    /**
     * Selects the panel only if it is currently a tab, so a hidden or feature-disabled tab is
     * skipped rather than re-added.
     */
    protected void selectPanel(JPanel panel) {
        Args.checkForNull(panel, "Cannot select panel when it is null");
        
        if (containsPanel(panel)) {
            Args.checkForNull(getTabbedPane(), "Cannot select panel when tabbed pane is null");
            try {
                getTabbedPane().setSelectedComponent(panel);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Selects the charts tab if it is shown.
     */
    protected void selectChartsTab() {
        selectPanel(chartsPanel);
    }

    /**
     * Linear scan of the tabbed pane's child components for one equal to panel; an empty pane
     * gives false.
     */
    private boolean containsPanel(JPanel panel) {
        boolean has = false;

        for (int i = 0; i < getTabbedPane().getComponentCount(); i++) {
            if (getTabbedPane().getComponent(i).equals(panel)) {
                has = true;
                break;
            }
        }
        return has;
    }

    /**
     * Tests element kinds in a fixed order and selects the first matching panel. Plural and
     * singular forms map to the same tab, scenes go to chapters, and an element matching no test
     * changes nothing.
     */
    protected void selectTabForElement(Element element) {
        Args.checkForNull(element, "Cannot handle element when it is null");

        if (StoryXml.isLocations(element) || StoryXml.isLocation(element)) {
            selectPanel(locationsPanel);
        } else if (StoryXml.isNotes(element) || StoryXml.isNote(element)) {
            selectPanel(notesPanel);
        } else if (StoryXml.isIdeas(element) || StoryXml.isIdea(element)) {
            selectPanel(ideasPanel);
        } else if (StoryXml.isProps(element) || StoryXml.isProp(element)) {
            selectPanel(propsPanel);
        } else if (StoryXml.isEvents(element) || StoryXml.isEvent(element)) {
            selectPanel(eventsPanel);
        } else if (StoryXml.isReferences(element) || StoryXml.isReference(element)) {
            selectPanel(referencesPanel);        
        } else if (StoryXml.isSubmissions(element) || StoryXml.isSubmission(element)) {
            selectPanel(submissionsPanel);
        } else if (StoryXml.isCharacters(element) || StoryXml.isCharacter(element)) {
            selectPanel(charactersPanel);
        } else if (StoryXml.isChapters(element) || StoryXml.isChapter(element)) {
            selectPanel(chaptersPanel);
        } else if (StoryXml.isFrontMatter(element)) {
            selectPanel(frontMatterPanel);
        } else if (StoryXml.isMatterItem(element)) {
            // A matter item is routed by its parent, front or back matter; a parent that is
            // neither selects nothing.
            Element parent = (Element) element.getParentNode();
            if (StoryXml.isFrontMatter(parent)) {
                selectPanel(frontMatterPanel);
            } else if (StoryXml.isBackMatter(parent)) {
                selectPanel(backMatterPanel);
            }
        } else if (StoryXml.isScene(element)) {
            selectPanel(chaptersPanel);
        } else if (StoryXml.isBackMatter(element)) {
            selectPanel(backMatterPanel);
        } else if (StoryXml.isOverview(element)) {
            selectPanel(overviewPanel);
        }
    }

    /**
     * SectionText renames a single tab in place; FlagSectionText rebuilds all tabs, which also
     * re-reads every stored title.
     */
    @Override
    public void onEvent(Object event) {
        if (event instanceof SectionText) {
            onTabRenamed((SectionText) event);
        } else if (event instanceof FlagSectionText) {
            rebuildTabs();
        }
    }

    /**
     * Sentence-cases the new text and renames only the first tab whose panel name matches the
     * section; for example, section frontMatter renames the tab holding the panel named
     * frontMatterTab.
     */
    private void onTabRenamed(SectionText event) {
        String newName = TextUtils.getSentenceCase(event.getText());
        String section = event.getSection();

        for (int i = 0; i < getTabbedPane().getTabCount(); i++) {
            Component component = getTabbedPane().getComponentAt(i);

            if (matchesSection(section, component.getName())) {
                setTabTitle(i, newName);
                break;
            }
        }
    }

    /**
     * Case-insensitive suffix test: strips a trailing tab from the tab name and checks that the
     * section name ends with what remains. For sectionName text/events and tabName eventsTab the
     * key is events and the result is true; a null for either name gives false. A tab name of just
     * tab reduces to an empty key, which any non-null section matches.
     */
    private boolean matchesSection(String sectionName, String tabName) {
        boolean result = false;

        if (sectionName != null && tabName != null) {
            String tabKey = tabName.toLowerCase();

            if (tabKey.endsWith("tab")) {
                tabKey = tabKey.substring(0, tabKey.length() - 3);
            }

            if (sectionName.toLowerCase().endsWith(tabKey)) {
                result = true;
            }
        }

        return result;
    }
}
