/*
 * Shows the conflict chart under a row of toolbar buttons and keeps it in step with the story
 * document. Nothing appears until setRoot is called. setRoot stores the root, hands it to the
 * chart and the conflict action, and fills the panel with the button row, the scrolling chart and
 * an empty label. Buttons switch the chart's mode, choose its background colour, print it or
 * toggle percentages. Bus events about chapters or scenes rebuild the chart from the stored root.
 */
package app.conflict;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.EventSubscriber;
import org.w3c.dom.Element;

import app.events.ElementAttachedEvent;
import app.events.ElementUpdatedEvent;
import app.events.SelectionChangedEvent;
import app.resources.ImageUtils;
import app.settings2.ColorPalette;
import app.story.StoryXml;
import app.swing.factory.ComponentFactory;
import app.ui.HelpButton;
import app.ui.HelpTopic;
import language.ResourceStrings;

public class ConflictChartPanel extends JPanel implements EventSubscriber {

	private ConflictChartView chart = null;

	private JButton printButton;
	private JButton tensionButton;
	private JButton threeBarsButton;  // 3 conflict bars per scene
	private JButton oneSceneBarButton;
	private JButton oneChapterBarButton;
	private JButton colorButton;
	private JButton percentageButton;
	private HelpButton legend;
	private ConflictAction tensionAction = null;
	
	private JPanel buttonPanel = null;

	/**
	 * Set by setRoot and reused by event refreshes and by the colour action. It is null until
	 * then.
	 */
	private Element root = null;

	/**
	 * createComponents must run before layoutComponents, which adds the buttons it builds.
	 */
	public ConflictChartPanel() {
		createComponents();
		layoutComponents();
		subscribeEvents();
	}

	private void subscribeEvents() {
        EventBus.subscribe(SelectionChangedEvent.class, this);
        EventBus.subscribe(ElementUpdatedEvent.class, this);
        EventBus.subscribe(ElementAttachedEvent.class, this);
	}
	
	/**
	 * Removes all children before re-adding them, so repeat calls rebuild the view instead of
	 * stacking components. The three adds fill the three rows of the layout.
	 */
	public void setRoot(Element  root) {
		this.root = root;
		chart.setRoot(root);
		tensionAction.setRoot(root);
		removeAll();
		add(buttonPanel, "wrap");
		JScrollPane scroll = ComponentFactory.getScrollPane();
		scroll.setViewportView(chart); 
		scroll.setBorder(null);
		add(scroll, "wrap");
		add(ComponentFactory.createLabel(""), "wrap");
		updateUI();
	}

	/**
	 * Layout components
	 */
	private void layoutComponents() {
		setLayout(ComponentFactory.createMigLayout("", "0[grow, fill]0", "0[][grow,fill][]0"));
		// Seven button columns come first. Then a growing column holds a spacer label that pushes
		// the help button to the right edge.
		buttonPanel.setLayout(ComponentFactory.createMigLayout("", "8[][][][][][][][grow,fill][]0", "7[]0[]5"));
		buttonPanel.add(printButton);
		buttonPanel.add(colorButton);
		buttonPanel.add(tensionButton);
		buttonPanel.add(threeBarsButton);
		buttonPanel.add(oneSceneBarButton);
		buttonPanel.add(oneChapterBarButton);
		buttonPanel.add(percentageButton);
		buttonPanel.add(ComponentFactory.getLabel());
		buttonPanel.add(legend, "wrap");
	}      

	/**
	 * Create and setup components
	 */
	private void createComponents() {
		// Created first because the print action and the mode actions refer to it.
		chart = new ConflictChartView();
		colorButton = createButton("SelectColor", "",ResourceStrings.getString("SET BACKGROUND COLOR"),  new BackgroundColorAction(ColorPalette.textColor, "CONFLICT_CHART/BACKGROUND_COLOR", ResourceStrings.getString("GET BACKGROUND COLOR")));
		printButton = createButton("Printer",  "",ResourceStrings.getString("PRINT CONFLICT CHART"),  new PrintAction(chart));
		tensionAction = new ConflictRefreshAction();
		tensionButton = createButton("StoryTension", "",ResourceStrings.getString("SET CONFLICT"),  tensionAction);
		percentageButton = createButton("PercentageCompleteWords", "",ResourceStrings.getString("PERCENTAGE COMPLETION"),  new TogglePercentageAction());
		// This extra listener makes the chart repaint right after the percentage setting is
		// toggled.
		percentageButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				chart.updateUI();
			}
		});
		threeBarsButton = createButton("3SceneBar", "",ResourceStrings.getString("SHOW THREE BARS PER SCENE"),  new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				chart.setThreeBarsMode();
			}
		});
		oneSceneBarButton = createButton("1SceneBar", "",ResourceStrings.getString("SHOW ONE BAR PER SCENE"),  new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				chart.setOneSceneBarMode();
			}
		});
		oneChapterBarButton = createButton("1ChapterBar", "",ResourceStrings.getString("SHOW ONE BAR PER CHAPTER"),  new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				chart.setOneChapterBarMode();
			}
		});
		
		buttonPanel = ComponentFactory.getPanel();
		buttonPanel.setBorder(null);
		
		legend = new HelpButton(HelpTopic.ConflictChart.getHelpFile(), "Shows conflict in scenes."); 
		setBorder(null);
	}

	/** Refreshes the chart after the conflict values were edited */
	private class ConflictRefreshAction extends ConflictAction {

		@Override
		public void actionPerformed(ActionEvent e) {
			// Repaints after the base action runs, so edited conflict values show.
			super.actionPerformed(e);
			chart.updateUI();		
		}

	}

	private class BackgroundColorAction extends PersistentColorAction {

		public BackgroundColorAction(Color defaultColor, String section,
				String title) {
			super(defaultColor, section, title);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// The chart reads the stored colour each time it paints, so rebuilding through setRoot
			// shows the new one. Before the first setRoot there is nothing to redraw.
			super.actionPerformed(e);
			if (root != null) {
				setRoot(root); //repaint
			}
		}
		
	}
	
	private JButton createButton(String iconName, String text, String toolTip, AbstractAction action) {
		JButton result = ComponentFactory.getButton();
		// setAction copies the action's properties onto the button, so it goes first and the
		// setters below override them. Empty text leaves icon-only buttons, with icons named like
		// "Printer24".
		result.setAction(action);
		result.setMargin(new Insets(2,2,2,2));
		result.setToolTipText(toolTip); 
		result.setText(text); 
		result.setIcon(ImageUtils.getIcon(iconName + "24"));
		
		return result;
	}
	
	/** Respond to changes in selection or data */
	public void onEvent(Object event) {
		if (event instanceof ElementUpdatedEvent) {
			Element element = ((ElementUpdatedEvent) event).getElement();
			refreshOnChange(element);	
		} else if (event instanceof SelectionChangedEvent) {
			Element element = ((SelectionChangedEvent) event).getElement();
			refreshOnChange(element);
		} else if (event instanceof ElementAttachedEvent) {
			Element element = ((ElementAttachedEvent) event).getElement();
			refreshOnChange(element);
		}
	}

	/** Rebuild chart if needed after change */
	private void refreshOnChange(Element element) {
		// Only chapter or scene elements trigger a rebuild, and the rebuild uses the stored root,
		// not the event's element.
		if (StoryXml.isChapter(element) || StoryXml.isScene(element)) {
			chart.setRoot(root);
			tensionAction.setRoot(root);
		}
	}
	
	
}
