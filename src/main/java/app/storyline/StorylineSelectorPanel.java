/*
 * Shows a titled list with one check box per storyline item under an entity container element,
 * plus All and None buttons that tick or clear every box. Ticks stay local to the boxes while the
 * panel is shown. When the panel leaves its ancestor hierarchy, as when its dialog closes, each
 * box's state is copied into its storyline item and two bus events are published so listeners can
 * refresh. The constructor checks the element before building anything, so a null or non-container
 * element fails fast with IllegalArgumentException.
 */
package app.storyline;

import app.story2.StoryItem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.AncestorEvent;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import app.events.ElementRenamedEvent;
import app.model.ElementType;
import app.screen.SelectionList;
import app.story.StoryXml;
import app.story2.ItemSet;
import app.storyline.event.StorylineFilterEvent;
import app.storyline.model.StorylineItem;
import app.swing.factory.ComponentFactory;
import listeners.AncestorAdapter;

public class StorylineSelectorPanel extends JPanel {

    private final Element element;
    private SelectionList storylineList;
    private JButton allButton, noneButton;
    private ItemSet storylines;

    public StorylineSelectorPanel(Element element) {
        validateElement(element);
        this.element = element;
        init();
        layoutComponents();
        // Selections are written back once on removal rather than on each click, and the sync runs
        // before publishing so listeners already see the new selection state.
        addAncestorListener(new AncestorAdapter() {
            @Override
            public void ancestorRemoved(AncestorEvent event) {
                syncSelections();
                EventBus.publish(new ElementRenamedEvent(element));
                EventBus.publish(new StorylineFilterEvent());
            }
        });
    }

    /**
     * Toggles on and off Storylines in application data based on their state in the selector
     */
    private void syncSelections() {
        DefaultListModel model = (DefaultListModel) storylineList.getModel();
        for (int i = 0; i < model.getSize(); i++) {
            // The cast relies on init having filled the model only with StorylineCheckBox entries.
            StorylineCheckBox scb = ((StorylineCheckBox) model.get(i));
            scb.getStoryline().setSelected(scb.isSelected());
        }
    }

    private void init() {
        storylineList = new SelectionList();
        String title = ElementType.getCapitalizedLabel(element);
        setBorder(ComponentFactory.createStyledTitledBorder(title));
        // Builds one entry per item in the set's index order, so list position i matches
        // storylines item i.
        storylines = StoryXml.createSet(element);

        DefaultListModel model = new DefaultListModel();
        for (int i = 0; i < storylines.size(); i++) {
            StoryItem item = storylines.getItem(i);
            // Wraps the item's element as a storyline, so the check box can later set that
            // storyline's selected flag.
            StorylineItem storyline = new StorylineItem(item.getElement());
            StorylineCheckBox checkBox = new StorylineCheckBox(storyline);
            model.add(i, checkBox);
        }
        storylineList.setModel(model);

        allButton = ComponentFactory.createButtonWithTip("All", "Select all storylines");
        allButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                selectAll();
            }
        });

        noneButton = ComponentFactory.createButtonWithTip("None", "Select no storylines");
        noneButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                selectNone();
            }
        });
    }

    private void selectAll() {
        DefaultListModel model = (DefaultListModel) storylineList.getModel();
        for (int i = 0; i < model.getSize(); i++) {
            ((StorylineCheckBox) model.get(i)).setSelected(true);
        }
        // The list is not told when state inside its entries changes, so it is repainted to show
        // the new ticks.
        updateUI();
    }

    private void selectNone() {
        DefaultListModel model = (DefaultListModel) storylineList.getModel();
        for (int i = 0; i < model.getSize(); i++) {
            ((StorylineCheckBox) model.get(i)).setSelected(false);
        }
        updateUI();
    }

    private void layoutComponents() {
        setLayout(ComponentFactory.createMigLayout("", "[][][grow,fill][]", "[grow,fill][]"));
        JScrollPane scroll = ComponentFactory.createListScrollPane(storylineList);
        // The list scroll pane is 200 to 600 pixels wide, 300 preferred, and spans every column
        // before wrapping, which puts both buttons on the row below.
        add(scroll, "w 200:300:600,spanx,wrap");
        add(allButton);
        add(noneButton, "wrap");
    }

    private void validateElement(Element element) {
        if (element == null) {
            throw new IllegalArgumentException("Cannot create storyline selector panel with null element");
        }
        // Null is checked first so the container test never receives a null element.
        if (!StoryXml.isEntityContainer(element)) {
            throw new IllegalArgumentException("Cannot create storyline selector panel with non-storyline element");
        }
    }
}
