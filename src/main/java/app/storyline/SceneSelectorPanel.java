/*
 * Lists every scene of every chapter under a chapters element as check boxes, each pre-checked
 * from its scene's selected flag. The All and None buttons change only the check boxes. Scenes are
 * written back only when the panel is removed from the component hierarchy: each box's state is
 * copied to its scene, and an ElementRenamedEvent is published for the chapters element. The
 * constructor validates the element before init builds the list from it.
 */
package app.storyline;

import app.screen.SelectionList;
import app.story.StoryXml;
import app.story2.Chapter;
import app.story2.ItemSet;
import app.story2.Scene2;
import app.story2.StoryItem;
import app.events.ElementRenamedEvent;
import app.swing.factory.ComponentFactory;

import listeners.AncestorAdapter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.AncestorEvent;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

/**
 * A panel for choosing which scenes from the manuscript appear in the storyline
 * panel.
 *
 */
public class SceneSelectorPanel extends JPanel
{
	private final Element chaptersElement;

	private SelectionList sceneList;

	private JButton selectAllButton;
	private JButton selectNoneButton;

	private ItemSet storylines;

	public SceneSelectorPanel(Element chaptersElement)
	{
		this.chaptersElement = chaptersElement;

		// Throws for a null element or one that StoryXml does not accept as a chapters element,
		// before init uses it.
		validateElement(chaptersElement);

		init();
		layoutComponents();

		// Removal from the hierarchy is the only place that calls notifySelectionChanged, so
		// choices made in the list reach the scenes only at that point.
		addAncestorListener(new AncestorAdapter() {
			@Override
			public void ancestorRemoved(AncestorEvent event)
			{
				notifySelectionChanged();
			}
		});
	}

	/**
	 * Copies every box's state, changed or not, and publishes the event even when nothing changed.
	 */
	private void notifySelectionChanged()
	{
		// The cast holds because init installs a DefaultListModel that holds only SceneCheckBox
		// entries.
		DefaultListModel model = (DefaultListModel) sceneList.getModel();

		for (int i=0; i<model.getSize(); i++)
		{
			SceneCheckBox cb = (SceneCheckBox) model.get(i);
			cb.getScene().setSelected(cb.isSelected());
		}

		EventBus.publish(new ElementRenamedEvent(this.chaptersElement));
	}

	private void init()
	{
		sceneList = new SelectionList();

		String title = "Select Scenes";

		setBorder(ComponentFactory.createStyledTitledBorder(title));

		// Each item in the set is treated as a chapter element. List order follows set order, then
		// scene order within each chapter.
		storylines = StoryXml.createSet(this.chaptersElement);

		DefaultListModel model = new DefaultListModel();

		// index runs across all chapters so boxes are appended in order; chapters with 2 and 3
		// scenes fill slots 0 to 4.
		int index = 0;
		for (int i=0; i<storylines.size(); i++)
		{
			StoryItem item = storylines.getItem(i);
			Chapter chapter = new Chapter(item.getElement());

			for (int j=0; j<chapter.getSceneCount(); j++)
			{
				Scene2 scene = chapter.getScene(j);

				SceneCheckBox checkBox = new SceneCheckBox(scene);
				model.add(index, checkBox);
				index++;
			}
		}
		sceneList.setModel(model);

		selectAllButton = ComponentFactory.createButtonWithTip("All", "Select all scenes");
		selectAllButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				selectAll();
			}
		});
		selectNoneButton = ComponentFactory.createButtonWithTip("None", "Select no scenes");
		selectNoneButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				selectNone();
			}
		});
	}

	private void selectAll()
	{
		DefaultListModel model = (DefaultListModel) sceneList.getModel();

		for (int i=0; i<model.getSize(); i++)
		{
			((SceneCheckBox) model.get(i)).setSelected(true);
		}

		// Changing a box held in the model does not notify the list, so the panel's UI is
		// refreshed to repaint the new states.
		updateUI();
	}

	private void selectNone()
	{
		DefaultListModel model = (DefaultListModel) sceneList.getModel();

		for (int i=0; i<model.getSize(); i++)
		{
			((SceneCheckBox) model.get(i)).setSelected(false);
		}

		updateUI();
	}

	private void layoutComponents()
	{
		setLayout(ComponentFactory.createMigLayout("", "[][][grow,fill]", "[grow,fill][]"));

		JScrollPane scroll = ComponentFactory.createListScrollPane(sceneList);
		// MigLayout min:preferred:max sizes, with height 200 to 2000 and width 500 to 900, and the
		// list spanning all columns.
		add(scroll, "h 200:1000:2000, w 500:600:900,spanx,wrap");

		add(selectAllButton);
		add(selectNoneButton, "wrap");
	}

	private void validateElement(Element element)
	{
		if (element == null)
		{
			throw new IllegalArgumentException("Cannot create scene selector panel with null element");
		}
		if (!StoryXml.isChapters(element))
		{
			throw new IllegalArgumentException("Cannot create scene selector panel with non-chapters element " + element.getNodeName());
		}
	}
}
