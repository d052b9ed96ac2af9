/*
 * Shows project charts in tabs: a relationships chart when feature 6 is on, the events timeline
 * always, and a conflict chart when feature 7 is on. initComponents creates the panels and adds
 * tabs under those flags; the constructor then fills them under the same flags. Rename, element
 * and empty-item events arrive through EventBus. Element events go to updateAll, which stores the
 * element, pushes it to whichever charts exist and refreshes the timeline. The stored element is
 * reused when the timeline or conflict tab is shown again.
 */
package app.element2;

import app.model.TabLabels;

import app.story2.DocumentModel;

import app.story.StoryXml;

import app.config.features.ProductInfo;

import app.swing.factory.ComponentFactory;

import app.family.model.RelationshipsChartPanel;

import app.conflict.ConflictChartPanel;

import app.events.ElementHolder;
import app.events.ElementRenamedEvent;

import app.events2.TimelinePanel;

import listeners.AncestorAdapter;

import language.ResourceStrings;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.AncestorEvent;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

/**
 * GUI to display the story elements timeline.
 * 
 */
public class StoryPanel extends JPanel implements EventSubscriber {

    private JMenu menu;
    private JMenuBar menuBar;
    private JPanel storyPanel;
    private JPanel relationshipsPanel;
    private JPanel conflictPanel;
    private JTabbedPane tabs;
    /**
     * Last element received; null until an event or setElement supplies one.
     */
    private Element element = null;
    private RelationshipsChartPanel chartView = null;
    private TimelinePanel storyTree = null;
    private ConflictChartPanel conflictChart = null;

    /** 
     * @param storyData project data to display
     */
    public StoryPanel(DocumentModel storyData) {
        initComponents();
        // chartView and conflictChart stay null unless their features are enabled. setRoot
        // and refresh use them without checks.
        if (ProductInfo.isFeature6Enabled()){
            addChartView(storyData);
        }
        addStoryTree(storyData);
        if (ProductInfo.isFeature7Enabled()){
            addConflictChart(storyData);
        }
        subscribeEvents();
    }

    private void subscribeEvents() {
        EventBus.subscribe(ElementRenamedEvent.class, this);
        EventBus.subscribe(ElementHolder.class, this);      
        EventBus.subscribe(app.events2.EmptyItem.class, this);
    }

    private void initComponents() {
        menuBar = ComponentFactory.getMenuBar();
        menu = ComponentFactory.getMenu();
        tabs = ComponentFactory.createTabbedPane();
        tabs.setBorder(null);
        relationshipsPanel = ComponentFactory.getPanel();
        relationshipsPanel.setBorder(null);
        storyPanel = ComponentFactory.getPanel();
        // A single full-width column with a growing row followed by a sized row.
        storyPanel.setLayout(ComponentFactory.createMigLayout("", "0[grow,fill]0", "0[grow,fill]0[]0"));
        storyPanel.setBorder(null);
        conflictPanel = ComponentFactory.getPanel();
        conflictPanel.setBorder(null);
        menu.setText(ResourceStrings.getString("MENU"));
        menuBar.add(menu);
        setLayout(ComponentFactory.createMigLayout("", "0[grow,fill]0", "0[grow,fill]0[]0"));

        storyPanel.addComponentListener(new ComponentAdapter(){

            @Override
            public void componentShown(ComponentEvent evt) {
                onStoryShown(evt);
            }

        });

        conflictPanel.addComponentListener(new ComponentAdapter(){

            @Override
            public void componentShown(ComponentEvent evt) {
                // Needs conflictChart, which is created only under feature 7, the same flag that
                // adds this tab.
                if (element != null){
                    conflictChart.setRoot(element);
                }
            }

        });
        if (ProductInfo.isFeature6Enabled()){
            relationshipsPanel.setLayout(ComponentFactory.createMigLayout("", "0[grow,fill]0", "0[grow,fill]0[]0"));      
            tabs.addTab(ResourceStrings.getString("RELATIONSHIPS CHART"), relationshipsPanel);
        }
        // Tab order is relationships, events chart, then conflict, with the optional tabs skipped
        // when their features are off.
        tabs.addTab(getChartTitle(), storyPanel);
        if (ProductInfo.isFeature7Enabled()){
            conflictPanel.setLayout(ComponentFactory.createMigLayout("", "0[grow,fill]0", "0[grow,fill]0[]0"));
            tabs.addTab(ResourceStrings.getString("CONFLICT CHART"), conflictPanel);
        }
        add(tabs, "wrap");
        // A label in the second, non-growing row below the tabs.
        add(ComponentFactory.getLabel(), "wrap");
    }

    /**
     * Unlike updateAll, this does not store root in element, so refreshAll and the conflict tab
     * keep using the earlier element.
     */
    public void setRoot(Element root) {
        storyTree.refresh();
        chartView.setRoot(root);
        conflictChart.setRoot(root);
    }

    private void addStoryTree(DocumentModel storyData) {
        storyTree = new TimelinePanel(storyData);
        JScrollPane scrollPane = ComponentFactory.getScrollPane();
        scrollPane.setViewportView(storyTree);
        scrollPane.setBorder(null);
        storyPanel.add(scrollPane, BorderLayout.CENTER);
    }

    private void addChartView(DocumentModel storyData) {
        chartView = new RelationshipsChartPanel(storyData);
        relationshipsPanel.add(chartView, "wrap");
        // Each time the relationships tab joins a shown hierarchy, the chart is rebuilt and its
        // cards reloaded before the toolbar is built.
        relationshipsPanel.addAncestorListener(new AncestorAdapter(){

            @Override
            public void ancestorAdded(AncestorEvent event) {
                StoryPanel.this.refresh();
                chartView.buildToolbar();
            }

        });
    }

    public void refresh() {
        chartView.rebuildChart();
        chartView.loadCards();
    }

    public void updateElement(Element element){
        updateAll(element);
    }

    @Override
    public void onEvent(Object event) {
        // Renames matter only for the root element, while any element event updates all views. An
        // empty item switches to the timeline tab.
        if (event instanceof ElementRenamedEvent){
            Element el = ((ElementRenamedEvent) event).getElement();
            if (StoryXml.isRoot(el)){
                updateAll(el);                
            }
        } 
        else if (event instanceof ElementHolder){
            Element el = ((ElementHolder) event).getElement();
            updateAll(el);
        }
        else if (event instanceof app.events2.EmptyItem){
            tabs.setSelectedComponent(storyPanel);
        }
    }

    /**
     * Stores the element first, so later refreshAll calls reuse it.
     */
    private void updateAll(Element element) {
        setElement(element);
        if (chartView != null){
            chartView.setRoot(element);
        }
        if (conflictChart != null){
            conflictChart.setRoot(element);
        }
        storyTree.refresh();
    }

    public Element getElement() {
        return element;
    }

    public void setElement(Element element) {
        this.element = element;
    }

    private String getChartTitle(){
        // The capitalized events label, a space, then the localized word for chart.
        return TabLabels.getCapitalizedEventsLabel()+" "+ResourceStrings.getString("CHART");
    }

    /**
     * Does nothing until an element has been stored.
     */
    public void refreshAll() {
        if (element != null){
            if (chartView != null){
                chartView.setRoot(element);
            }
            if (conflictChart != null){
                conflictChart.setRoot(element);
            }
            storyTree.refresh();
        }
    }

    private void onStoryShown(ComponentEvent evt) {
        refreshAll();
    }

    private void addConflictChart(DocumentModel storyData) {
        conflictChart = new ConflictChartPanel();
        // The conflict chart starts from the model's root before any event arrives.
        conflictChart.setRoot(storyData.getRoot());
        conflictPanel.add(conflictChart);       
    }
}
