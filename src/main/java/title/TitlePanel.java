/*
 * Swing panel that generates story titles and writes the chosen one into the document. The model
 * constructor passes the story's valid characters, locations and events to a
 * TemplateIdeaGenerator. Generate asks the generator for a title, shows it in a read-only field
 * and pushes it onto a history list. Selecting a history entry copies it back into the field. Use
 * stores the field's text as the overview element's title and publishes EventBus events about that
 * element.
 */
package title;

import app.events.ElementRemovedEvent;
import app.events.ElementRenamedEvent;
import app.dorvomex.TemplateIdeaGenerator;
import app.story2.CharacterItem;
import app.story2.DocumentModel;
import app.story2.EventItem;
import app.story2.LocationItem;
import app.story2.Story;
import app.story2.StoryItem;
import app.swing.factory.ComponentFactory;
import app.context.AppPaths;
import app.xml.NodeName;

import language.ResourceStrings;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

public class TitlePanel extends JPanel {

    //ui class instances
    private JButton generateButton;
    private JButton useTitleButton;
    private JList titleList;
    private JScrollPane scrollPane;
    private JTextField currentTitleField;

    //other
    private TemplateIdeaGenerator titleGenerator = null;
    private DocumentModel storyData = null;

    /**
     * This constructor builds the widgets only: no generator or model is set, and no list
     * selection listener is added.
     */
    public TitlePanel() {
        initComponents();
        layoutComponents();
    }

    public TitlePanel(DocumentModel storyData) {
        this.storyData = storyData;

        initComponents();
        layoutComponents();

        titleGenerator = new TemplateIdeaGenerator();
        // The ideas directory and the file name are concatenated directly with no separator added,
        // so the directory value must supply its own.
        titleGenerator.setDataFile(AppPaths.getIdeasPath() + AppPaths.getIdeas500FileName());
        titleList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent evt) {
                // Intermediate events fired while a selection is still changing are skipped, so
                // the field is updated once per final selection.
                if (!evt.getValueIsAdjusting()) {
                    JList list = (JList) evt.getSource();

                    String selected = (String) list.getSelectedValue();
                    if (selected != null) {
                        // Null or blank entries leave the field unchanged.
                        if (!selected.trim().isEmpty()) {
                            currentTitleField.setText(selected);
                        }
                    }
                }
            }
        });

        // This runs after the generator exists, because loading hands the story items to it.
        loadStoryElements();
    }

    private void initComponents() {
        scrollPane = ComponentFactory.createTitledScrollPane(
                ResourceStrings.getString("PREVIOUSLY GENERATED TITLES"));

        // The list is backed by a DefaultListModel, which addToHistory depends on when it casts
        // the model.
        titleList = getList();

        generateButton = ComponentFactory.createPlainButton(ResourceStrings.getString("GENERATE NEW TITLE"));
        useTitleButton = ComponentFactory.createPlainButton(ResourceStrings.getString("USE CURRENT TITLE FOR BOOK"));

        currentTitleField = ComponentFactory.createTextField("");
        currentTitleField.setBackground(ComponentFactory.rgbColor(254, 255, 255));
        // The field is read-only, so only generation and list selection change its text.
        currentTitleField.setEditable(false);
        currentTitleField.setBorder(ComponentFactory.createTitledBorder(ResourceStrings.getString("CURRENT TITLE")));

        titleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        titleList.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));

        scrollPane.setViewportView(titleList);
        generateButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onGenerateClicked(evt);
            }
        });

        useTitleButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                onUseTitleClicked(evt);
            }
        });
    }

    private void layoutComponents() {
        // The first column and row grow and fill, so the scroll pane takes the spare space; the
        // other columns and rows size to their content.
        setLayout(ComponentFactory.createMigLayout(
                ComponentFactory.noInsetsConstraints(),
                "[grow,fill][][]",
                "[grow,fill][][]"));

        add(scrollPane, "span 3,wrap");
        add(currentTitleField, "span 3,wrap");
        // "skip 1" leaves the wide first column empty, placing the two buttons in columns two and
        // three.
        add(generateButton, "skip 1");
        add(useTitleButton, "wrap");
    }


    /**
     * Each entry is cast to the item type its list is expected to hold, and only items whose
     * isValid() is true reach the generator.
     */
    private void loadStoryElements() {
        Story project = storyData.getStory();
        //send characters to the idea generator
        List<StoryItem> list = project.getCharacterList();
        List<CharacterItem> characters = new ArrayList<>();
        for (StoryItem item : list) {
            CharacterItem character = (CharacterItem) item;
            if (character.isValid()) {
                characters.add(character);
            }
        }

        titleGenerator.setCharacters(characters);

        list = project.getLocations();
        List<LocationItem> locations = new ArrayList<>();
        for (StoryItem item : list) {
            LocationItem location = (LocationItem) item;
            if (location.isValid()) {
                locations.add(location);
            }
        }
        titleGenerator.setLocations(locations);

        list = project.getEventList();
        List<EventItem> events = new ArrayList<>();
        for (StoryItem item : list) {
            EventItem event = (EventItem) item;
            if (event.isValid()) {
                events.add(event);
            }
        }
        titleGenerator.setEvents(events);
    }

    public void generateTitle() {
        String title = titleGenerator.generateTitle();
        // A null or whitespace-only result shows "?" and leaves the history unchanged.
        if ((title != null) && (title.trim().length() > 0)) {
            currentTitleField.setText(title);
            addToHistory(title);
        } else {
            currentTitleField.setText("?");
        }
    }

    /**
     * Trims the title and drops one trailing period, then inserts it at the top unless it equals
     * the current top entry. For example, "Dark Night." arriving when "Dark Night" is on top is
     * not added. Only the top entry is compared, so an older duplicate can be inserted again.
     */
    private void addToHistory(String aIdea) {
        String idea = aIdea;
        if (idea != null) {
            idea = idea.trim();

            if (idea.endsWith(".")) {
                idea = idea.substring(0, idea.length() - 1);
            }
        }

        DefaultListModel model = (DefaultListModel) titleList.getModel();
        String top = "";
        if (model.size() > 0) {
            top = (String) model.get(0);
        }

        if (top.equals(idea)) {
            //don't add
        } else {
            model.add(0, idea);
            // Selecting index 0 fires the list listener, which copies the trimmed, period-less
            // form into the current title field.
            titleList.setSelectedIndex(0);
        }
    }

    private JList getList() {
        return new JList(new DefaultListModel());
    }

    private void onGenerateClicked(ActionEvent evt) {
        generateTitle();
    }

    private void onUseTitleClicked(ActionEvent evt) {
        Element element = storyData.getOverviewElement();
        assert element != null;
        // Sets the text of the title child of the model's overview element to the field's current
        // text.
        XmlUtils.setText(element, NodeName.title.getNodeName(), currentTitleField.getText());
        // A removed event and then a renamed event are both published for the same element, so
        // subscribers to either event type are notified.
        EventBus.publish(new ElementRemovedEvent(element));
        EventBus.publish(new ElementRenamedEvent(element));
    }
}
