/*
 * Builds a character history from historical-event add-ons. The combo lists timeline add-on files,
 * and a label shows the year of birth. Select opens a HistoricalEventsDialog for the chosen file
 * and, on OK, appends its events, redraws the text area with one age-annotated line per event, and
 * offers to create a story event for each. Add appends the text area to the character's
 * description and publishes the removal and attachment events. Every age is the event's start year
 * minus the year parsed back from the label.
 */
package app.character.ui;

import app.story2.CharacterItem;
import app.story2.EventItem;
import app.story2.Story;

import dialogs.Dialogs;

import file.FileUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.MutableComboBoxModel;

import app.addon.HistoricalEvent;
import app.addon.HistoricalEventList;
import app.context.AppPaths;
import app.events.ElementAttachedEvent;
import app.events.ElementRemovedEvent;
import app.events2.EditableElementHolder;
import app.labels.LabelFactory;
import app.swing.factory.ComponentFactory;
import language.ResourceStrings;
import message.Messages;

import org.bushe.swing.event.EventBus;
import org.joda.time.DateTime;

public class HistoricalEventsPanel extends JPanel {
	/**
	 * Longest title that truncateTitle leaves whole; a full stop past half this length, 60,
	 * becomes the cut point.
	 */
	private static final int MAX_TITLE_LENGTH = 120;
	
	private JComboBox addOnCombo;
	private JButton selectButton;
    private JButton addButton;
	private JTextArea historyArea;
	private JLabel yearLabel;

	private final CharacterItem character;
	private List<HistoricalEvent> selectedEvents = null;


	public HistoricalEventsPanel(CharacterItem character) {
		this.character = character;
        init();
		layoutComponents();
	}

    private void layoutComponents() {
		setLayout(ComponentFactory.createMigLayout("", "[fill][grow,fill][fill][fill]",
				"[][grow,fill][]"));
		add(LabelFactory.createRightAlignedLabel("Select History Add-On"));
		add(addOnCombo, "hmax 30, hmin 30");
		
		add(LabelFactory.createRightAlignedLabel(ResourceStrings.getString("YEAR OF BIRTH")));
		add(yearLabel, "hmax 30, hmin 30,wrap");
        JScrollPane jScrollPane = ComponentFactory.getScrollPane();
        jScrollPane.setViewportView(historyArea);
		
        add(jScrollPane, "spanx 4,wrap");

		add(selectButton, "skip 1, span 3 ,split 2,hmax 30, hmin 30, align right");
        add(addButton, "hmax 30, hmin 30,align right,wrap");
	}


	private void init(){
		yearLabel = ComponentFactory.getLabel();
		// A birth year of 0 counts as unset, and the current year is shown instead. The label text
		// is later parsed as the year of birth, so it must stay a plain integer.
		int year = new DateTime().getYear();
		if (character.getBirthDate().getYear() != 0){
			year = character.getBirthDate().getYear();
		}
		yearLabel.setText("" + year);

		addOnCombo = ComponentFactory.createCustomComboBox();
		loadAddOns();

        historyArea = ComponentFactory.createWrappingTextArea();
		historyArea.setEditable(false);
		historyArea.setLineWrap(true);
		historyArea.setWrapStyleWord(true);


		selectButton = ComponentFactory.createButtonWithTip("Select Historical Events","Create character history from selected historical events");
		selectButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				selectHistoricalEvents();
			}
		});

        addButton = ComponentFactory.createButtonWithTip("Add Details to Character", "Add selected history to character details");
        addButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				onBeforeAdd();
				addToCharacter();
			}
		});

		selectedEvents = new ArrayList<>();
	}

	/**
	 * @return the text for the previously selected historical events
	 */
	public String getHistoryText(){
		// Builds one line per event: date label, " - ", the age sentence, a space, the event text
		// and a newline. For example, an event 3 years before birth gives "<date> - <name>
		// will-be-born-in-3-years text".
		String result = "";
		for (HistoricalEvent event: getSelectedEvents()){
			int age = getAgeAtEvent(event, getYearOfBirth());
			result += event.getDateLabel() + " - " + describeAge(age, character.getName()) + " " + event.getText() + "\n";
		}
		return result;
	}

	/**
	 * Describe the character's age at an event
	 * @param age age in years, negative before birth
	 * @param name character name
	 * @return age description
	 */
	private String describeAge(int age, String name) {
		String text = name;
		// Positive ages use the one-year wording for 1 and otherwise the name, the IS string, the
		// number and "years old.". Negative ages use the born-in-a-year text for -1 and otherwise
		// format the plural text with -age, so -4 fills {0} with 4. Zero uses the born-this-year
		// text.
		if ( age > 0 ){
			text += (age == 1)
					? " is one year old."
					: " " + ResourceStrings.getString("IS") + " " + age + " " + "years old.";
		}else if (age < 0){
			text +=  (age == -1)
					? " " + ResourceStrings.getString("WILL BE BORN IN A YEAR")
					: " " + MessageFormat.format(ResourceStrings.getString("WILL BE BORN IN {0} YEARS"), -age);
		}else {
			text += " " + ResourceStrings.getString("IS BORN THIS YEAR");
		}
		return text;
	}

	/**
	 * Get the age at an historical event
	 * @param event historical event
	 * @param yearOfBirth character's year of birth
	 * @return person's age
	 */
	private int getAgeAtEvent(HistoricalEvent event, int yearOfBirth) {
		// Only the start year counts: an event starting 20 years after the birth year gives 20,
		// and one starting 3 years before gives -3.
		return event.getStartDate() - yearOfBirth;
	}

	/**
	 * @return the list of selected historical events
	 */
	public List<HistoricalEvent> getSelectedEvents(){
		return selectedEvents;
	}



	private void selectHistoricalEvents() {
		// The selected file path is read twice, here and inside getDialogLocation, which builds a
		// second HistoricalEventList from it.
		HistoricalEventsDialog dialog = new HistoricalEventsDialog(getSelectedFilePath(), character.getName(), getDialogLocation(), getYearOfBirth());
		dialog.setVisible(true);
		// Events are added, the text is refreshed and creation is offered only when isOkPressed()
		// is true after the dialog closes.
		if (dialog.isOkPressed()){
			// New picks are appended, so the text area and the create prompt cover every event
			// chosen so far, not just this batch.
			selectedEvents.addAll(dialog.getSelectedEvents());
			updateHistoryText();
			confirmCreateEvents();
		}
	}

	/**
	 * Confirm with user of events to be created in story
	 */
	private void confirmCreateEvents() {
		List<HistoricalEvent> selected = getSelectedEvents();
		if (selected != null && !selected.isEmpty()){
			int n = Dialogs.yesNoDialog(ResourceStrings.getString("CREATE ONE EVENT FOR EACH HISTORICAL EVENT?"), ResourceStrings.getString("CREATE EVENTS"), true)  ;

			// 0 is the yes answer
			if (n == 0){
				createStoryEvents(character, selected);
			}
		}
	}


	/**
	 * Create 1 new story event for each selected historical event
	 * @param character character being processed
	 * @param selectedEvents selected events
	 */
	private void createStoryEvents(CharacterItem character,  List<HistoricalEvent> selectedEvents){
		// Each historical event becomes one story event. Its title is the truncated event text,
		// its description is the age sentence plus the full text, and its start and end are the
		// event's start year shown in "yyyy" format. The character is added as a participant, and
		// each event is published for editing as soon as it is made.
		Story project = AppPaths.getProjectData().getStory();
		for (HistoricalEvent event : selectedEvents){
			EventItem storyEvent = project.addNewEvent();
			String title = truncateTitle(event.getText());
			storyEvent.setTitle(title);
			int age = getAgeAtEvent(event, getYearOfBirth());
			storyEvent.setDescription(describeAge(age, character.getName()) + "\n\n" + event.getText());
			storyEvent.getStartDate().setYear(event.getStartDate());
			storyEvent.getStartDate().setFormat("yyyy");
			storyEvent.getEndDate().setYear(event.getStartDate());
			storyEvent.getEndDate().setFormat("yyyy");
			storyEvent.addParticipant(character);
			EventBus.publish(new EditableElementHolder(storyEvent.getElement()));
		}
		// The singular wording is used only for exactly one event.
		Messages.showInformation(selectedEvents.size() +
				((selectedEvents.size() == 1) ? " " + ResourceStrings.getString("EVENT ADDED TO PROJECT") : " " + ResourceStrings.getString("EVENTS ADDED TO PROJECT")));
	}

	/**
	 * Truncate event string as a title
	 * @param aText text string
	 * @return truncated string
	 */
	private String truncateTitle(String aText){
		// For a 200-character text with no leading spaces: if the last full stop in the first 120
		// characters is at index 80, the title is the 80 characters before it, without the stop.
		// If that stop is at 30 or absent, the title is the first 120 characters plus "...". Texts
		// of 120 characters or fewer after trimming are returned trimmed.
		String result = aText.trim();
		if (result.length() > MAX_TITLE_LENGTH ){
			result = aText.substring(0, MAX_TITLE_LENGTH);
			int lastStop = result.lastIndexOf('.');
			if (lastStop>MAX_TITLE_LENGTH/2){
				result = aText.substring(0, lastStop);
			}else {
				result += "...";
			}
		}
		return result;
	}


	private void updateHistoryText(){
		historyArea.setText(getHistoryText());
	}

	/**
	 * @return dialog location
	 */
	private String getDialogLocation() {
		return new HistoricalEventList(getSelectedFilePath()).getLocation();
	}


	private void addToCharacter() {
        String text =  character.getDescription() + "\n\n" + historyArea.getText();
        character.setDescription(text);
        // The removed event reloads the editor before the attached event selects the character,
        // which saves the editor's text into it.
        EventBus.publish(new ElementRemovedEvent(character.getElement()));
        EventBus.publish(new ElementAttachedEvent(character.getElement()));
    }

    private void loadAddOns() {
        // This panel lists files under the add-ons root and has no "Any" entry, so with no files
        // the combo stays empty and nothing is selected.
        String[] dataFiles = FileUtils.getMatchingFiles(AppPaths.getAddonsFolderRoot(), AppPaths.getCharacterTimelineFileName());
        addOnCombo.removeAllItems();
        MutableComboBoxModel model = (MutableComboBoxModel) addOnCombo.getModel();
        for (String addon : dataFiles){
            addon = addon.replace("." + AppPaths.getCharacterTimelineFileName(), "");
            model.addElement(addon);

        }
		if (addOnCombo.getItemCount() > 0){
        	addOnCombo.setSelectedIndex(0);
		}
        addOnCombo.setPreferredSize(addOnCombo.getMaximumSize());
    }

	private int getYearOfBirth() {
		// Reads the year back from the label, so every age uses the value set in init.
		return Integer.parseInt(yearLabel.getText());
	}


	private void onBeforeAdd() {

	}

	/**
     *
     * @return the file path
     */
    private String getSelectedFilePath(){
        String result = (String) addOnCombo.getSelectedItem();
        if (result == null){
            // This combo has no "Any" entry, so the first add-on listed is used.
            result = (String) addOnCombo.getItemAt(0);
        }

        assert(result != null);
        result = AppPaths.getAddonsFolderRoot() + result + "." + AppPaths.getCharacterTimelineFileName();
        return result;
    }

}
