/*
 * Builds a Swing panel that generates story ideas from templates. It shows a table of the
 * project's valid characters with a selection column, radio buttons that choose an idea category,
 * a read-only text area for the current idea and a list of earlier ideas. Clicking generate
 * gathers the ticked characters and passes them to TemplateIdeaGenerator with the category key,
 * then shows the result and pushes it onto the history. Clicking a history entry shows that entry
 * again. Adding to the project publishes the current text on the EventBus as a TextHolder.
 */
package app.dorvomex;

import app.story2.CharacterItem;
import app.story2.EventItem;
import app.story2.LocationItem;
import app.story2.Story;
import app.story2.StoryItem;
import app.text.PersistentRadioButton;

import story.session.CurrentProject;

import app.swing.factory.ComponentFactory;
import app.ui.HelpButton;
import app.ui.HelpTopic;
import app.resources.ImageUtils;
import app.model.ElementType;
import app.model.TabLabels;
import app.context.AppPaths;

import language.ResourceStrings;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

import message.Messages;

import net.miginfocom.swing.MigLayout;

import org.bushe.swing.event.EventBus;

/**
 * Idea generator panel
 */

public final class IdeaPanel extends JPanel
{
    /**
     * Backed by a CharacterTableModel: column 0 holds the CharacterItem and column 1 holds its
     * selected flag, as onGenerateClicked reads them.
     */
    private JTable characterTable;
    private javax.swing.ButtonGroup typeGroup;
    private javax.swing.JButton generateButton;
    private HelpButton helpButton;
    private javax.swing.JButton addToProjectButton;
    /**
     * Backed by a DefaultListModel whose entry 0 is the newest idea; addToHistory inserts only at
     * index 0 and compares against that entry.
     */
    private javax.swing.JList previousList;
    private PersistentRadioButton randomRadio;
    private PersistentRadioButton crimeRadio;
    private PersistentRadioButton eventRadio;
    private PersistentRadioButton leisureRadio;
    private PersistentRadioButton locationRadio;
    private PersistentRadioButton meetingRadio;
    private PersistentRadioButton miscRadio;
    private PersistentRadioButton moneyRadio;
    private PersistentRadioButton personalRadio;
    private PersistentRadioButton relationshipRadio;
    private PersistentRadioButton workRadio;
    private JScrollPane charactersScroll;
    private JScrollPane currentScroll;
    private JScrollPane previousScroll;
    private javax.swing.JTextArea ideaText;

    /**
     * Holds the characters, locations and events that ideas are built from; the constructor, the
     * public setters and onGenerateClicked feed it.
     */
    private final TemplateIdeaGenerator ideaGenerator;

    /**
     * Creates the idea generator panel.
     */
    public IdeaPanel()
    {
        // Components come first: configureTable, loadCharacters and the listener setup below
        // dereference fields assigned here, so moving these calls later would throw
        // NullPointerException.
        initComponents();
        layoutComponents();
        ideaGenerator = new TemplateIdeaGenerator();
        // The path is the ideas directory and the file name joined by plain concatenation; no
        // separator is added here.
        ideaGenerator.setDataFile(AppPaths.getIdeasPath() + 
                AppPaths.getIdeas500FileName());
        configureTable();
        loadCharacters();
        // Ignores intermediate selection events while the user drags, and ignores a null (cleared)
        // selection or a blank entry, so the text area is not wiped.
        previousList.addListSelectionListener(new javax.swing.event.ListSelectionListener()
		{

			public void valueChanged(javax.swing.event.ListSelectionEvent evt)
			{
				if (!evt.getValueIsAdjusting())
				{
					JList list = (JList) evt.getSource();
					String selected = (String) list.getSelectedValue();

					if (selected != null && !selected.trim().isEmpty())
					{
						showIdea(selected);
					}
				}
			}
        }
		);
        // Each icon wraps the radio's existing text in HTML, so this must run after initComponents
        // has given every radio its text.
        setRadioIcons();
        // Reads the current project once; later changes to locations or events reach the generator
        // only through setLocations and setEvents.
        loadLocationsAndEvents();
        helpButton.setIcon(ImageUtils.getResourceIcon("Help24"));
        helpButton.setHelpId(HelpTopic.CreateIdeasTool.getHelpFile());
        // Runs last and overwrites the button labels and the history border title set in
        // initComponents, taking the names from ElementType rather than TabLabels.
        refreshTexts();
    }

    private void initComponents()
    {
        // All eleven radios join this group, so exactly one category is selected at a time.
        typeGroup = ComponentFactory.newButtonGroup();
        currentScroll = ComponentFactory.createTitledScrollPane(
                ResourceStrings.getString(
                "CURRENT {0}", ElementType.idea.getSentenceCaseName()));
        ideaText = ComponentFactory.createWrappingTextArea();
        previousScroll = ComponentFactory.createTitledScrollPane(
                ResourceStrings.getString(
                "PREVIOUSLY GENERATED {0} (CLICK TO SELECT)", TabLabels.
                getCapitalizedIdeasLabel()));
        previousList = getList();
        addToProjectButton = ComponentFactory.getButton();
        charactersScroll = ComponentFactory.createTitledScrollPane(
                ResourceStrings.getString(
                        "CHARACTERS TO USE IN IDEA"));
        characterTable = getTable();
        helpButton = new HelpButton(
                HelpTopic.CreatingIdeas.getHelpFile(), "Show Help");

        // Editing is switched off but the component is not disabled, so the user can still select
        // and copy the text.
        ideaText.setBackground(new Color(254, 255, 255));
        ideaText.setColumns(20);
        ideaText.setEditable(false);
        ideaText.setLineWrap(true);
        ideaText.setRows(5);
        ideaText.setWrapStyleWord(true);
        ideaText.setBorder(null);
        ideaText.setDisabledTextColor(new Color(0, 0, 0));
        currentScroll.setViewportView(ideaText);

        previousList.setBorder(BorderFactory.createLineBorder(
                new Color(204, 204, 204)));
        // Single selection, so the listener only ever sees one idea.
        previousList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        previousScroll.setViewportView(previousList);

        // This label is replaced later by refreshTexts.
        generateButton = ComponentFactory.createPlainButton(
                ResourceStrings.getString(
                "GENERATE NEW {0}", TabLabels.getCapitalizedIdeaLabel()));
        generateButton.addActionListener(new java.awt.event.ActionListener()
		{

			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onGenerateClicked(evt);
			}
        }
		);

        randomRadio = ComponentFactory.createPersistentRadioButton(ResourceStrings.
                getString("RANDOM"));
        // Starting selection; together with the button group, it means selectedIdeaType finds a
        // selected radio from the first click.
        randomRadio.setSelected(true);
        typeGroup.add(randomRadio);

        crimeRadio = ComponentFactory.createPersistentRadioButton(ResourceStrings.
                getString("CRIME"));
        typeGroup.add(crimeRadio);

        eventRadio = ComponentFactory.createPersistentRadioButton(ResourceStrings.
                getString("EVENT"));
        typeGroup.add(eventRadio);

        // Only the event, personal, location and relationship radios get listeners; each shows a
        // tip when the inputs that category uses are missing and leaves the selection as it is.
        eventRadio.addActionListener(new java.awt.event.ActionListener()
		{

			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onEventSelected(evt);
			}
        }
		);

        leisureRadio = ComponentFactory.createPersistentRadioButton(ResourceStrings.
                getString("LEISURE"));
        typeGroup.add(leisureRadio);


        meetingRadio = ComponentFactory.createPersistentRadioButton(ResourceStrings.
                getString("MEETING"));
        typeGroup.add(meetingRadio);

        miscRadio = ComponentFactory.createPersistentRadioButton(ResourceStrings.
                getString("MISC"));
        typeGroup.add(miscRadio);

        moneyRadio = ComponentFactory.createPersistentRadioButton(ResourceStrings.
                getString("MONEY"));
        typeGroup.add(moneyRadio);

        personalRadio = ComponentFactory.createPersistentRadioButton(ResourceStrings.
                getString("PERSONAL"));
        typeGroup.add(personalRadio);

        personalRadio.addActionListener(new java.awt.event.ActionListener()
		{

			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onPersonalSelected(evt);
			}
        }
		);

        locationRadio = ComponentFactory.createPersistentRadioButton(ResourceStrings.
                getString("LOCATION"));
        typeGroup.add(locationRadio);

        locationRadio.addActionListener(new java.awt.event.ActionListener()
		{

			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onLocationSelected(evt);
			}
        }
		);


        relationshipRadio = ComponentFactory.createPersistentRadioButton(ResourceStrings.
                getString("RELATIONSHIP"));
        typeGroup.add(relationshipRadio);

        relationshipRadio.addActionListener(new java.awt.event.ActionListener()
		{

			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onRelationshipSelected(evt);
			}
        }
		);


        workRadio = ComponentFactory.createPersistentRadioButton(ResourceStrings.
                getString("WORK"));
        typeGroup.add(workRadio);

        addToProjectButton.setText(
                ResourceStrings.getString(
                "ADD CURRENT {0} TO PROJECT", 
                TabLabels.getCapitalizedIdeaLabel()));
        addToProjectButton.addActionListener(new java.awt.event.ActionListener()
		{

			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				onAddToProjectClicked(evt);
			}
        }
		);

        // configureTable repeats the vertical-line setting and removes the header.
        characterTable.setCellSelectionEnabled(true);
        characterTable.setShowVerticalLines(false);

        charactersScroll.setViewportView(characterTable);

    }

    private void layoutComponents()
    {
        // Row 0 pairs the character table with the radio panel, the idea text and the history each
        // span both cells, and the last row puts an empty label in the first cell so the three
        // buttons, split into one cell, sit under the radio panel; the first three rows grow,
        // while the button row keeps its preferred height.
        setLayout(new MigLayout("", "[grow,fill]", 
                "[grow,fill][grow, fill][grow,fill][]"));
        add(charactersScroll, "h 100");

        JPanel panelRadio = ComponentFactory.getPanel();
        panelRadio.setBorder(ComponentFactory.createTitledBorder(
                ResourceStrings.getString("IDEA TYPE")));
        // The third radio in each row carries wrap, which gives four rows; the last row holds only
        // relationship and work.
        panelRadio.setLayout(new MigLayout("", 
                "[][][]", "[grow][grow][grow][grow]"));
        panelRadio.add(randomRadio);
        panelRadio.add(crimeRadio);
        panelRadio.add(eventRadio, "wrap");
        panelRadio.add(leisureRadio);
        panelRadio.add(locationRadio);
        panelRadio.add(meetingRadio, "wrap");
        panelRadio.add(miscRadio);
        panelRadio.add(moneyRadio);
        panelRadio.add(personalRadio, "wrap");
        panelRadio.add(relationshipRadio);
        panelRadio.add(workRadio, "wrap");

        add(panelRadio, "growx 50, wrap");
        add(currentScroll, "h 100, growx 200,span 2 1, wrap");
        
        add(previousScroll, 
                "h 100,growx 200, span 2 1, wrap");  
        add(ComponentFactory.createLabel(""));
        add(generateButton, "split 3");
        add(addToProjectButton);
        add(helpButton, "wrap");
    }

    /**
     * Counts from the model's own selected flags, so the tips react to the ticks in the table
     * before generate is clicked.
     */
    private int selectedCharacterCount()
    {
        CharacterTableModel model = (CharacterTableModel) characterTable.
                getModel();
        return model.countSelected();
    }

    
    private void refreshTexts()
    {
        generateButton.setText(ResourceStrings.getString("GENERATE NEW {0}", 
                ElementType.idea.getSentenceCaseName()));
        addToProjectButton.setText(ResourceStrings.getString(
                "ADD CURRENT {0} TO PROJECT", 
                ElementType.idea.getSentenceCaseName()));
        previousScroll.setBorder(BorderFactory.
                createTitledBorder(ResourceStrings.getString(
                "PREVIOUSLY GENERATED {0} (CLICK TO SELECT)", 
                ElementType.ideas.getSentenceCaseName())));
    }

    
    private void configureTable()
    {
        characterTable.getTableHeader().setReorderingAllowed(false);
        // Reordering is turned off on the header before it is removed; once the header is null,
        // the table shows rows only.
        characterTable.setTableHeader(null);
        characterTable.setShowVerticalLines(false);
        TableColumn col = characterTable.getColumnModel().getColumn(0);
        col.setPreferredWidth(120);
        // Column 1 holds the selection flag, so it is capped at 35 pixels while column 0, with the
        // character, prefers 120.
        col = characterTable.getColumnModel().getColumn(1);
        col.setPreferredWidth(30);
        col.setMaxWidth(35);
    }
    
    private void loadLocationsAndEvents()
    {
        // Only items whose isValid is true reach the generator; the casts assume getLocations
        // yields LocationItem and getEventList yields EventItem objects, and any other type throws
        // ClassCastException.
        Story story = CurrentProject.getProject();
        
        // Get locations
        List<StoryItem> list = story.getLocations();
        List<LocationItem> locations = new ArrayList<LocationItem>();
        for(StoryItem item : list)
        {
            LocationItem loc = (LocationItem)item;
            if(loc.isValid())
            {
                locations.add((LocationItem)item);
            }
        }
        ideaGenerator.setLocations(locations);
        
        // Get events
        list = story.getEventList();
        List<EventItem> events = new ArrayList<EventItem>();
        for(StoryItem i : list)
        {
            EventItem event = (EventItem)i;
            if(event.isValid())
            {
                events.add((EventItem)i);
            }
        }
        ideaGenerator.setEvents(events);        
    }
    
    /**
     * Load current characters into the character table.
     */
    public void loadCharacters()
    {
        // Refills only the table model; the generator's character list stays unchanged until the
        // next generate click passes the ticked rows to it.
        Story project = CurrentProject.getProject();
        List<StoryItem> characters = project.getCharacterList();
        List<StoryItem> validCharacters = new ArrayList<StoryItem>();
        for(StoryItem item : characters)
        {
            CharacterItem character = (CharacterItem)item;
            if(character.isValid())
            {
                validCharacters.add(character);
            }
        }
        CharacterTableModel cmModel = (CharacterTableModel) characterTable.
                getModel();
        cmModel.setCharacters(validCharacters);
    }
    
    String getIdeaText()
    {
        return ideaText.getText();
    }

    private void addToHistory(String idea)
    {
        // Skips an idea equal to the current top entry only. For example, with history [B, A],
        // generating B leaves it unchanged, while generating A gives [A, B, A]. Selecting index 0
        // fires the list listener, which calls showIdea with the same text.
        DefaultListModel model = (DefaultListModel) previousList.getModel();
        String top = "";

        if (model.size() > 0)
        {
            top = (String) model.get(0);
        }

        if (!top.equals(idea))
        {
            model.add(0, idea);
            previousList.setSelectedIndex(0);
        }

    }

    private JList getList()
    {
        // It has to be a DefaultListModel, because addToHistory casts the model back to that
        // class.
        DefaultListModel model = new DefaultListModel();
        JList list = ComponentFactory.createList();
        list.setModel(model);
        return list;
    }

    private JTable getTable()
    {
        // It has to be a CharacterTableModel, because selectedCharacterCount, loadCharacters and
        // onGenerateClicked cast the model to it.
        JTable result = ComponentFactory.createGridTable();
        result.setModel(new CharacterTableModel());
        return result;
    }

    /**
     * Generate an idea of the selected type. 
     * 
     */
    public void generateIdea()
    {
        // When called directly, the generator uses whatever characters were last set. A null or
        // whitespace-only result leaves the history untouched and fills the text area with a
        // message suggesting other characters, events and locations.
        String idea = ideaGenerator.generateIdea(selectedIdeaType());

        if (idea != null && idea.trim().length() > 0)
        {
            showIdea(idea);
            addToHistory(idea);
        }
        else
        {
            ideaText.setText(ResourceStrings.getString("COULD NOT GENERATE {0}. ", 
                    TabLabels.getCapitalizedIdeaLabel()) + 
                    ResourceStrings.getString("TRY SELECTING OTHER {0}, {1} AND {2}", 
                    TabLabels.getCapitalizedCharactersLabel(), 
                    TabLabels.getCapitalizedEventsLabel(), 
                    TabLabels.getCapitalizedLocationsLabel()));
        }
    }

    private String selectedIdeaType()
    {
        // Checks the radios in a fixed order and returns the key of the first selected one; null
        // is returned only when no radio is selected.
        String result = null;

        if (randomRadio.isSelected())
        {
            // Random lets the generator choose a template from the "WN_IDEA_ALL" set. The other
            // types use fixed keys.
            result = "WN_IDEA_ALL";
        }
        else if (crimeRadio.isSelected())
        {
            result = "WN_IDEA_CRIME";
        }
        else if (eventRadio.isSelected())
        {
            result = "WN_IDEA_EVENT";
        }
        else if (leisureRadio.isSelected())
        {
            result = "WN_IDEA_LEISURE";
        }
        else if (locationRadio.isSelected())
        {
            result = "WN_IDEA_LOCATION";
        }
        else if (meetingRadio.isSelected())
        {
            result = "WN_IDEA_MEETING";
        }
        else if (miscRadio.isSelected())
        {
            result = "WN_IDEA_MISCELLANEOUS";
        }
        else if (moneyRadio.isSelected())
        {
            result = "WN_IDEA_MONEY";
        }
        else if (personalRadio.isSelected())
        {
            result = "WN_IDEA_PERSONAL";
        }
        else if (relationshipRadio.isSelected())
        {
            result = "WN_IDEA_RELATIONSHIP";
        }
        else if (workRadio.isSelected())
        {
            result = "WN_IDEA_WORK";
        }
        else
        {
            assert false;
        }
        
        return result;
    }
    
    /**
     * Set the characters for idea generation.
     * 
     * @param characters The characters
     */
    public void setCharacters(List<CharacterItem> characters)
    {
        // Hands the list straight to the generator; onGenerateClicked calls this with the ticked
        // characters before each generation.
        ideaGenerator.setCharacters(characters);
    }
    
    /**
     * Set the events for idea generation.
     * 
     * @param events The events.
     */
    public void setEvents(List<EventItem> events)
    {
        ideaGenerator.setEvents(events);
    }

    /**
     * Each name is an image file name that setButtonIcon embeds in the HTML label; personalRadio
     * uses the character image.
     */
    private void setRadioIcons()
    {
        setButtonIcon(randomRadio, "Random32.png");
        setButtonIcon(crimeRadio, "Crime32.png");
        setButtonIcon(eventRadio, "Event32.png");
        setButtonIcon(leisureRadio, "Leisure32.png");
        setButtonIcon(locationRadio, "Location32.png");
        setButtonIcon(miscRadio, "Miscellaneous32.png");
        setButtonIcon(meetingRadio, "Meeting32.png");
        setButtonIcon(moneyRadio, "Money32.png");
        setButtonIcon(personalRadio, "Character32.png");
        setButtonIcon(relationshipRadio, "Relationship32.png");
        setButtonIcon(workRadio, "Work32.png");        
    }
    
    private void setButtonIcon(PersistentRadioButton button, String iconName)
    {
        // Builds a one-row HTML table: an image cell, then a cell of width 8 followed by the
        // button's current text. For randomRadio with text T, the label becomes <HTML><table
        // cellpadding=0><tr><td><img src=file:'Random32.png'/></td><td
        // width=8/>T</td></tr></table></HTML>.
        String label = "<HTML>";
        label = label + "<table cellpadding=0><tr><td>";
        
        label = label + "<img src=file:" + "'" + iconName + "'" +"/>";
        label = label + "</td><td width=" + 8 + "/>";
        
        label = label + button.getText();
    
        label = label + "</td></tr></table>";
        label = label + "</HTML>";        
        button.setText(label);
    }
    
    /**
     * Set the locations for idea generation.
     * 
     * @param locations The locations
     */
    public void setLocations(List<LocationItem> locations)
    {
        ideaGenerator.setLocations(locations);
    }
    
    private void showIdea(String idea)
    {
        // Moves the caret to 0, so the scroll pane shows the idea from its first line rather than
        // from where setText left the caret.
        ideaText.setText(idea);
        ideaText.setCaretPosition(0);
    }

    private void onGenerateClicked(java.awt.event.ActionEvent evt)
    {
        //First we collect and set the selected characters
        List<CharacterItem> characters = new ArrayList<CharacterItem>();
        CharacterTableModel model = (CharacterTableModel) characterTable.
                getModel();
        // Reads the flag from column 1 and the CharacterItem from column 0, comparing the flag by
        // reference with Boolean.TRUE. With three rows flagged false, TRUE and TRUE, the generator
        // gets the characters of rows 1 and 2 in table order.
        for (int i = 0; i < characterTable.getRowCount(); ++i)
        {
            if (model.getValueAt(i, 1) == Boolean.TRUE)
            {
                characters.add((CharacterItem) model.getValueAt(i, 0));
            }
        }
        setCharacters(characters);
        generateIdea();
    }

    private void onAddToProjectClicked(java.awt.event.ActionEvent evt)
    {
        // Publishes whatever the text area holds at that moment, including a history entry shown
        // by clicking it; EventBus subscribers decide what happens with it.
        EventBus.publish(new TextHolder(ideaText.getText()));
    }

    private void onRelationshipSelected(java.awt.event.ActionEvent evt)
    {
        // This is only a tip: with 0 or 1 ticked characters the message appears, and the
        // relationship radio stays selected.
        if (selectedCharacterCount() < 2)
        {
            Messages.showInformation(ResourceStrings.getString("TIP. YOU CAN GENERATE BETTER RELATIONSHIP {0} IF YOU SELECT AT LEAST TWO {1}", 
                    TabLabels.getCapitalizedIdeasLabel(), 
                    TabLabels.getCapitalizedCharactersLabel()));
        }
    }

    private void onPersonalSelected(java.awt.event.ActionEvent evt)
    {
        // Shown when no row in the table is ticked.
        if (selectedCharacterCount() < 1)
        {
            Messages.showInformation(ResourceStrings.getString("TIP. YOU CAN GENERATE BETTER PERSONAL {0} IF YOU SELECT AT LEAST ONE {1}", 
                    TabLabels.getCapitalizedIdeasLabel(), 
                    TabLabels.getCapitalizedCharacterLabel()));
        }
    }

    private void onLocationSelected(java.awt.event.ActionEvent evt)
    {
        // Checks the generator's list, which is filled at construction or through setLocations,
        // not the project's current locations.
        if (ideaGenerator.getLocations().size() < 1)
        {
            Messages.showInformation(ResourceStrings.getString("TIP. YOU CAN GENERATE BETTER {0} {1} IF YOUR PROJECT HAS SOME {2}", 
                    TabLabels.getCapitalizedLocationLabel(), 
                    ElementType.ideas.getDisplayName(), 
                    " " + TabLabels.getCapitalizedLocationsLabel()));
        }
    }
    
    private void onEventSelected(ActionEvent evt)
    {
        // The plural events label is appended after the localized sentence, together with a full
        // stop, rather than passed as a placeholder.
        if (ideaGenerator.getEvents().size() < 1)
        {
            Messages.showInformation(ResourceStrings.getString("YOU CAN GENERATE BETTER {0} {1} IF YOUR PROJECT HAS SOME ", 
                    TabLabels.getCapitalizedEventLabel(), 
                    ElementType.ideas.getDisplayName())
                    + TabLabels.getCapitalizedEventsLabel() + ".");
        }
    }
}
