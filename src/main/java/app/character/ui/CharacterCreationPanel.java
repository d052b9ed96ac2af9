/*
 * Builds a character in steps on one form: names typed in or picked from a name dialog, a
 * personality text and an appearance text generated from add-on files chosen in combo boxes, and
 * historical events picked from a timeline add-on relative to a birth year. Each generated text
 * goes into a read-only text area, and input changes call updateAddButton so the add button is
 * enabled only while some name field or text area holds non-blank text. On add, the panel creates
 * a CharacterItem in the story held by the DocumentModel, joins the texts into its description,
 * randomizes its birth month and day, and can create one linked event per historical event. It
 * then publishes the new elements on the EventBus and clears the form. The gender field and the
 * selectedEvents list are shared state read by the generators, the history text and the add step.
 */
package app.character.ui;

import app.story.AppUtils;

import app.story2.CharacterItem;
import app.story2.DocumentModel;
import app.story2.EventItem;
import app.story2.Story;

import date.DateUtils;

import dialogs.Dialogs;

import file.FileUtils;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.MutableComboBoxModel;
import javax.swing.SwingConstants;

import character.ElementWrapper;
import character.Gender;

import app.addon.HistoricalEvent;
import app.addon.HistoricalEventList;
import app.addon.Personality;
import app.addon.PersonalityFile;
import app.addon.PersonalityGenerator;
import app.addon.RandomCharacterGenerator;

import app.context.AppPaths;

import app.events2.EditableElementHolder;

import app.dorvomex.StoryFileUtils;

import app.labels.LabelFactory;

import app.lifespan.StoryDate;

import app.resources.ImageUtils;

import app.swing.factory.ComponentFactory;

import app.unlock.Unlocker;

import language.ResourceStrings;

import message.Messages;

import namegen.NamePickerDialog;
import namegen.NamePickerPanel;

import net.miginfocom.swing.MigLayout;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import text.TextUtils;

import utils.RandomUtils;

public class CharacterCreationPanel extends JPanel {

    private JButton addCharacterButton;
    private JButton descriptionButton;
    private JButton nameGeneratorButton;
    private JButton personalityButton;
    private JButton historicalEventsButton;

    private JComboBox personalityTypeCombo;
    private JComboBox descriptionAddonCombo;
    private JComboBox personalityAddonCombo;
    private JComboBox historyAddonCombo;

    private JRadioButton femaleRadio;
    private JRadioButton maleRadio;

    private JScrollPane personalityScroll;
    private JScrollPane historyScroll;
    private JScrollPane descriptionScroll;

    private JSpinner yearSpinner;

    private JTextArea descriptionArea;
    private JTextArea personalityArea;
    private JTextArea historyArea;
    private JTextField firstNameField;
    private JTextField lastNameField;
    private JTextField middleNameField;

    // language tags
    private static final String anyText = ResourceStrings.getString("ANY");

    /**
     * Current gender; null only until the constructor's randomizeGender call, after which the
     * radio buttons, the name dialog and readGenderSelection keep it set. getDisplayName and both
     * generators read it.
     */
    private Gender gender = null;
    /**
     * Events collected from the history dialog; each confirmed dialog appends to it and only
     * clearFields empties it, so choices pile up across several dialog runs.
     */
    private List<HistoricalEvent> selectedEvents = null;

    /**
     * Model whose story receives the new characters and events, and which is refreshed after each
     * add.
     */
    private final DocumentModel storyData;

    /**
     * Longest event title kept before truncateTitle cuts it.
     */
    private static final int maxTitleLength = 120;


    /**
     * Order matters: components must exist before layout, randomizeGender needs the radio buttons,
     * and loadPersonalityTypes(anyText) fills the type combo to match the add-on combo's initial
     * 'any' selection. updateAddButton runs last so the button state matches the initial field
     * contents.
     */
    public CharacterCreationPanel(DocumentModel storyData) {
        this.storyData = storyData;
        createComponents();
        layoutComponents();
        randomizeGender();
        setButtonIcons();
        loadPersonalityAddons();
        loadDescriptionAddons();
        loadPersonalityTypes(anyText);
        loadHistoryAddons();

        // The '####' pattern shows the year without a grouping separator, e.g. 1850 rather than
        // 1,850.
        JSpinner.NumberEditor editor = new JSpinner.NumberEditor(yearSpinner, "####");
        yearSpinner.setEditor(editor);
        updateAddButton();
    }

    private void layoutComponents() {

        // 'nogrid' lets each row flow left to right until a 'wrap' constraint; the row spec puts a
        // gap of 30 after the first row and makes the three rows holding the scroll panes grow and
        // fill.
        this.setLayout(new MigLayout("nogrid", "[grow]", "[]30[][grow,fill][][grow,fill][][grow,fill][][]"));

        add(maleRadio);
        add(femaleRadio);

        add(LabelFactory.createRightAlignedLabel(ResourceStrings.getString("FIRST")));
        add(firstNameField, "growx 100");

        add(LabelFactory.createRightAlignedLabel(ResourceStrings.getString("MIDDLE")));
        add(middleNameField, "growx 100");

        add(LabelFactory.createRightAlignedLabel(ResourceStrings.getString("LAST")));
        add(lastNameField, "growx 100");

        // The name button ends the first row, after the gender radios and the three name fields.
        add(nameGeneratorButton, "wmin 250,wrap");

        add(LabelFactory.createRightAlignedLabel(ResourceStrings.getString("SELECT PERSONALITY ADD-ON")));
        add(personalityAddonCombo, "hmax 30, hmin 30");

        add(LabelFactory.createRightAlignedLabel(ResourceStrings.getString("SELECT CHARACTER TYPE")));
        add(personalityTypeCombo, "hmax 30, hmin 30");
        add(ComponentFactory.createLabel(" "), "grow x 500");

        add(personalityButton, "wmin 250,wrap");
        add(personalityScroll, "grow x 200, grow y 500,wrap");

        add(LabelFactory.createRightAlignedLabel(ResourceStrings.getString("SELECT DESCRIPTION ADD-ON")));
        add(descriptionAddonCombo, "hmax 30, hmin 30");
        add(ComponentFactory.createLabel(" "), "grow x 500");

        add(descriptionButton, "wmin 250,wrap");
        add(descriptionScroll, "grow x 200, grow y 500,wrap");

        add(LabelFactory.createRightAlignedLabel("Select History Add-On"));
        add(historyAddonCombo, "hmax 30, hmin 30");

        add(LabelFactory.createRightAlignedLabel(ResourceStrings.getString("YEAR OF BIRTH")));
        add(yearSpinner, "hmax 30, hmin 30");

        add(ComponentFactory.createLabel(" "), "grow x 500");
        add(historicalEventsButton, "wmin 250,wrap");
        add(historyScroll, "grow x 200, grow y 500,wrap");

        add(ComponentFactory.createLabel(" "), "grow x 500");
        add(addCharacterButton, "wmin 250,wrap");
        // A 1-pixel-high empty label forms the last row of the layout.
        add(ComponentFactory.getLabel(), "h 1,wrap");
    }

    private void createComponents() {
        // Created first so the list is never null, even before any dialog has been opened.
        selectedEvents = new ArrayList<>();

        ButtonGroup buttonGroupGender;
        JLabel jLabelFirstName;
        JLabel jLabelMiddleName;
        JLabel jLabelLastName;
        JLabel jLabelCharacterType;
        JPanel jPanelDescription;
        JLabel jLabelDescriptionAddon;

        buttonGroupGender = ComponentFactory.newButtonGroup();
        jLabelFirstName = ComponentFactory.createLabel(ResourceStrings.getString("FIRST"));
        firstNameField = ComponentFactory.createBlankField();
        jLabelMiddleName = ComponentFactory.createLabel(ResourceStrings.getString("MIDDLE"));
        jLabelLastName = ComponentFactory.createLabel(ResourceStrings.getString("LAST"));
        jLabelCharacterType = ComponentFactory.getLabel();
        jPanelDescription = ComponentFactory.getPanel();
        jLabelDescriptionAddon = ComponentFactory.getLabel();

        // createWidgets builds every other field component; the setup below dereferences them, so
        // it must run first.
        createWidgets();

        jLabelFirstName.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabelMiddleName.setHorizontalAlignment(SwingConstants.TRAILING);

        jLabelLastName.setHorizontalAlignment(SwingConstants.TRAILING);
        nameGeneratorButton.setMargin(ComponentFactory.createInsets(2, 2, 2, 2));

        nameGeneratorButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openNameGenerator();
            }
        });

        // Both radios sit in one button group so selecting one clears the other; their listeners
        // re-read the selection into the gender field.
        buttonGroupGender.add(maleRadio);
        maleRadio.setText(ResourceStrings.getString("MALE"));

        maleRadio.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onMaleAction(evt);
            }
        });

        buttonGroupGender.add(femaleRadio);
        femaleRadio.setText(ResourceStrings.getString("FEMALE"));

        femaleRadio.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onFemaleAction(evt);
            }
        });

 
        // loadPersonalityTypes casts this model to MutableComboBoxModel when it refills the combo.
        personalityTypeCombo.setModel(ComponentFactory.createComboBoxModel());

        // Generated text is shown read-only and word-wrapped; the user changes it only by
        // generating again.
        personalityArea.setEditable(false);
        personalityArea.setLineWrap(true);
        personalityArea.setWrapStyleWord(true);
        personalityScroll.setViewportView(personalityArea);

        personalityButton.setText(ResourceStrings.getString("PERSONALITY"));
        personalityButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onPersonalityAction(evt);
            }
        });

        jLabelCharacterType.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabelCharacterType.setText(ResourceStrings.getString("SELECT CHARACTER TYPE"));
        jLabelCharacterType.getAccessibleContext().setAccessibleName(ResourceStrings.getString("SELECT CHARACTER TYPE"));

        jPanelDescription.setBorder(ComponentFactory.createTitledBorder(ResourceStrings.getString("DESCRIPTION")));

        descriptionArea.setEditable(false);
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);
        descriptionScroll.setViewportView(descriptionArea);

        descriptionButton.setText(ResourceStrings.getString("DESCRIPTION"));
        descriptionButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onDescriptionAction(evt);
            }
        });

        jLabelDescriptionAddon.setHorizontalAlignment(SwingConstants.TRAILING);
        jLabelDescriptionAddon.setText(ResourceStrings.getString("SELECT DESCRIPTION ADD-ON"));

        historyArea.setEditable(false);
        historyArea.setLineWrap(true);
        historyArea.setWrapStyleWord(true);
        historyScroll.setViewportView(historyArea);

        historicalEventsButton.setText("Select Historical Events");
        historicalEventsButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onHistoryAction();
            }
        });

        // Birth year starts at 1850 with no lower or upper bound and a step of 1; getBirthYear
        // casts its value to Integer.
        yearSpinner.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(1850), null, null, Integer.valueOf(1)));
        // The add listener is attached here, after createWidgets has built the button.
        initAddListener();
    }

    private void initAddListener() {
        addCharacterButton.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {

                // Adding happens only when Unlocker reports unlocked; otherwise a
                // platform-specific message is shown and nothing changes.
                if (new Unlocker().isUnlocked()) {
                    addCharacterToProject();
                } else if(AppUtils.isMac()) {
                    Messages.showInformation(ResourceStrings.getString("MAC CANNOT ADD A CHARACTER"));
                } else {
                    Messages.showInformation(ResourceStrings.getString("CANNOT ADD A CHARACTER"));
                }
            }
        });

    }

    /**
     * Builds the components that the configuration and layout code later dereference;
     * firstNameField is the one field created in createComponents instead.
     */
    private void createWidgets() {
        middleNameField = ComponentFactory.createBlankField();
        lastNameField = ComponentFactory.createBlankField();
        nameGeneratorButton = ComponentFactory.createPlainButton(ResourceStrings.getString("NAME"));
        maleRadio = ComponentFactory.createBlankPersistentRadioButton();
        femaleRadio = ComponentFactory.createBlankPersistentRadioButton();
        personalityAddonCombo = ComponentFactory.createCustomComboBox();
        personalityTypeCombo = ComponentFactory.createCustomComboBox();
        personalityScroll = ComponentFactory.getScrollPane();
        personalityArea = ComponentFactory.createWrappingTextArea();
        personalityButton = ComponentFactory.getButton();
        descriptionScroll = ComponentFactory.getScrollPane();
        descriptionArea = ComponentFactory.createWrappingTextArea();
        descriptionButton = ComponentFactory.getButton();
        descriptionAddonCombo = ComponentFactory.createCustomComboBox();
        historyScroll = ComponentFactory.getScrollPane();
        historyArea = ComponentFactory.createWrappingTextArea();
        historicalEventsButton = ComponentFactory.getButton();
        historyAddonCombo = ComponentFactory.createCustomComboBox();
        yearSpinner = ComponentFactory.createPersistentSpinner();
        addCharacterButton = ComponentFactory.createPlainButton(ResourceStrings.getString("ADD TO PROJECT"));
    }

    public void reset() {

    }

    /**
     * Builds one line per selected event, e.g. date label '1861', event start year 1861, birth
     * year 1850 and display name Kim give '1861 - Kim <IS> 11 years old. <event text>', with the
     * IS word taken from the resource strings. No selected events give an empty string.
     */
    public String buildHistoryText() {
        String result = "";
        for (HistoricalEvent event : getSelectedEvents()) {
            int age = ageAtEvent(event, getBirthYear());
            result += event.getDateLabel() + " - " + describeAge(age, getDisplayName()) + " " + event.getText() + "\n";
        }

        return result;
    }

    /**
     * Age is the event's start year minus the birth year, so events before birth give negative
     * ages, e.g. 1840 - 1850 = -10.
     */
    private int ageAtEvent(HistoricalEvent event, int yearOfBirth) {
        return event.getStartDate() - yearOfBirth;
    }

    // getters ==========================================================
    String getDescriptionText() {
        return descriptionArea.getText();
    }

    String getPersonalityText() {
        return personalityArea.getText();
    }

    String getFirstName() {
        return firstNameField.getText();
    }

    String getMiddleName() {
        return middleNameField.getText();
    }

    String getLastName() {
        return lastNameField.getText();
    }

    Gender getGender() {
        return gender;
    }

    /**
     * Package-level accessor over the spinner value.
     */
    int getYearOfBirth() {
        return getBirthYear();
    }

    /**
     * Add the generated character to the current project file.
     */
    private void addCharacterToProject() {

        // The same non-blank check that enables the button guards again here; a fully blank form
        // only shows a warning.
        if (hasInput()) {

            Story project = storyData.getStory();
            // A new character of the current story is the one filled in with this panel's
            // input.
            CharacterItem character = project.addNewCharacter();

            character.setFirstName(getFirstName());
            character.setMiddleName(getMiddleName());
            character.setLastName(getLastName());
            // The usual name is the first name as typed, even when it is blank.
            character.setUsualName(getFirstName());
            character.setGender(getGender());
            // Description order is fixed: the personality block and then the appearance block,
            // each added only when non-blank and followed by a blank line, then the history lines.
            String description = "";

            String personality = getPersonalityText();

            if (personality.trim().length() > 0) {
                description += personality + "\n\n";
            }

            String appearance = getDescriptionText();

            if (appearance.trim().length() > 0) {
                description += appearance + "\n\n";
            }

            // Only the year comes from the form; the month is drawn by RandomUtils.nextInt(12) and
            // the day is drawn afterwards so DateUtils receives the year and month just set.
            int yearOfBirth = getYearOfBirth();
            StoryDate birthDate = character.getBirthDate();
            birthDate.setFormat("dd MMM yyyy");
            birthDate.setYear(yearOfBirth);
            birthDate.setMonth(RandomUtils.nextInt(12));
            birthDate.setDay(DateUtils.getRandomDay(birthDate.getYear(), birthDate.getMonth()));

            List<HistoricalEvent> selected = getSelectedEvents();

            if (selected != null && !selected.isEmpty()) {

                // A return of 0 from the yes/no dialog creates the linked events; with either
                // answer the history lines are still appended to the description.
                if (Dialogs.yesNoDialog(ResourceStrings.getString("CREATE ONE EVENT FOR EACH HISTORICAL EVENT?"),
                        ResourceStrings.getString("CREATE EVENTS"), true) == 0) {

                    // create an event for each historical event selected
                    addEventsToProject(character, selected);
                }

                description += buildHistoryText();
            }

            character.setDescription(description);
            // The character's element is published on the EventBus wrapped in ElementWrapper, then
            // the model is refreshed, the user is told, and the form is cleared for the next
            // character.
            Element element = character.getElement();

            EventBus.publish(new ElementWrapper(element));

            storyData.refreshAll();
            Messages.showInformation(character.getFullName() + " added to project.");
            // clearFields empties names, texts and selected events but keeps gender, year and
            // combo choices.
            clearFields();
        } else {
            Messages.showWarning(ResourceStrings.getString("BLANK CHARACTER"),
                    ResourceStrings.getString("CANNOT ADD BLANK CHARACTER"));
        }
    }

    /**
     * Creates one story event per historical event, starting and ending in the historical event's
     * start year with a year-only format, and links the character as a participant. Each new
     * event's element is published on the EventBus as an EditableElementHolder.
     */
    private void addEventsToProject(CharacterItem character, List<HistoricalEvent> selectedEvents) {
        Story project = storyData.getStory();

        for (HistoricalEvent event : selectedEvents) {

            // Each historical event fills in a new event, and that event is linked to
            // the character.
            EventItem storyEvent = project.addNewEvent();

            // The title is the truncated event text; the full text still follows the age sentence
            // in the description.
            String title = truncateTitle(event.getText());
            storyEvent.setTitle(title);

            // Age uses the form's current birth year, the same year just stored in the character's
            // birth date.
            int age = ageAtEvent(event, getBirthYear());
            storyEvent.setDescription(describeAge(age, getDisplayName()) + "\n\n" + event.getText());

            storyEvent.getStartDate().setYear(event.getStartDate());
            storyEvent.getStartDate().setFormat("yyyy");

            storyEvent.getEndDate().setYear(event.getStartDate());
            storyEvent.getEndDate().setFormat("yyyy");

            // update character link
            storyEvent.addParticipant(character);
            EventBus.publish(new EditableElementHolder(storyEvent.getElement()));
        }

        // The singular string is used only for exactly one event, e.g. three events give '3 '
        // followed by the plural string.
        Messages.showInformation(selectedEvents.size()
                + (selectedEvents.size() == 1
                        ? " " + ResourceStrings.getString("EVENT ADDED TO PROJECT")
                        : " " + ResourceStrings.getString("EVENTS ADDED TO PROJECT")));
        updateAddButton();
    }

    /**
     * Trims, then, if longer than 120 characters, keeps the first 120 and looks for the first
     * period among them: a period past index 60 cuts the title there, dropping the period;
     * otherwise '...' is appended. E.g. a 200-character text whose first period is at index 80
     * gives an 80-character title; with its first period at index 30 it gives 120 characters plus
     * '...'. Texts of up to 120 characters are only trimmed.
     */
    private String truncateTitle(String aText) {
        String result = aText.trim();

        if (result.length() > maxTitleLength) {
            result = result.substring(0, maxTitleLength);
            int lastStop = result.indexOf('.');

            if (lastStop > 60) {
                result = result.substring(0, lastStop);
            } else {
                result = result + "...";
            }
        }

        return result;
    }

    /**
     * Builds a sentence on the character's age at an event: positive ages state the age, 1 and -1
     * have fixed wording, other negative ages fill {0} with the positive count (e.g. -3 gives 3),
     * and 0 uses the 'born this year' string.
     */
    private String describeAge(int age, String name) {

        String text = name;

        if (age > 0) {
            text += (age == 1 ? " is one year old."
                    : " " + ResourceStrings.getString("IS") + " " + age + " " + "years old.");
        } else if (age < 0) {
            text += (age == -1 ? " " + ResourceStrings.getString("WILL BE BORN IN A YEAR")
                    : " " + MessageFormat.format(ResourceStrings.getString("WILL BE BORN IN {0} YEARS"), -age));
        } else {
            text += " " + ResourceStrings.getString("IS BORN THIS YEAR");
        }

        return text;
    }

    /**
     * Randomly choose either Male or Female.
     *
     */
    private void randomizeGender() {

        // Values above 50 pick Male, all others Female; the radio buttons are then set to match.
        if (RandomUtils.nextInt(100) > 50) {
            gender = Gender.Male;
        } else {
            gender = Gender.Female;
        }

        updateGenderButtons();
    }

    /**
     * Fills the description add-on combo from files in the add-ons folder path that match the
     * appearance file name; getDescriptionFile rebuilds the path from the same folder and suffix,
     * so the two must stay in step.
     */
    private void loadDescriptionAddons() {

        String[] dataFiles = FileUtils.getMatchingFiles(AppPaths.getAddonsFolderPath(),
                AppPaths.getAppearanceFileName());

        descriptionAddonCombo.removeAllItems();
        MutableComboBoxModel model = (MutableComboBoxModel) descriptionAddonCombo.getModel();

        model.addElement(anyText);

        for (int i = 0; i < dataFiles.length; i++) {
            String addon = dataFiles[i];
            // Display names drop the ".<appearance file name>" suffix and keep the file name's
            // case. The "any" entry always sits at index 0.
            addon = addon.replace("." + AppPaths.getAppearanceFileName(), "");
            model.addElement(addon);
        }

        descriptionAddonCombo.setSelectedIndex(0);
        descriptionAddonCombo.setPreferredSize(descriptionAddonCombo.getMaximumSize());

        // Only refreshes the add button; a new description is generated only when the description
        // button is pressed.
        descriptionAddonCombo.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                updateAddButton();
            }
        });
    }

    /**
     * Same listing scheme as the description add-ons but over getAddonsFolder and the personality
     * file name, which getPersonalityFile and loadPersonalityTypes use to rebuild the path.
     */
    private void loadPersonalityAddons() {
        final String[] dataFiles = FileUtils.getMatchingFiles(AppPaths.getAddonsFolder(),
                AppPaths.getPersonalityFileName());

        personalityAddonCombo.removeAllItems();
        MutableComboBoxModel model = (MutableComboBoxModel) personalityAddonCombo.getModel();

        model.addElement(anyText);

        for (int i = 0; i < dataFiles.length; i++) {
            String addon = dataFiles[i];
            addon = addon.replace("." + AppPaths.getPersonalityFileName(), "");
            model.addElement(addon);
        }

        personalityAddonCombo.setSelectedIndex(0);
        personalityAddonCombo.setPreferredSize(personalityAddonCombo.getMaximumSize());

        // A change reloads the type list for the newly chosen add-on. Swing fires this for both
        // the deselected and the selected item, and each call reads the combo's current selection
        // rather than the event's item, so both calls load the same add-on.
        personalityAddonCombo.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                JComboBox jCombo = (JComboBox) e.getSource();
                String addon = (String) jCombo.getSelectedItem();
                loadPersonalityTypes(addon);
                updateAddButton();
            }
        });
    }

    // Get the Personality section names
    private void loadPersonalityTypes(final String addon) {

        // 'any' offers only the 'any' type; a named add-on adds the options tagged PERSONALITY in
        // its file after 'any', so index 0 is 'any' in both cases.
        if (addon.equals(anyText)) {
            personalityTypeCombo.removeAllItems();
            MutableComboBoxModel model = (MutableComboBoxModel) personalityTypeCombo.getModel();
            model.addElement(anyText);
        } else {
            // The path is add-ons folder + add-on name + '.' + personality file name, reversing
            // the suffix stripping in loadPersonalityAddons.
            String fileName = AppPaths.getAddonsFolder() + addon + "." + AppPaths.getPersonalityFileName();
            List<String> types = StoryFileUtils.readTaggedOptions(fileName, "PERSONALITY");
            personalityTypeCombo.removeAllItems();
            MutableComboBoxModel model = (MutableComboBoxModel) personalityTypeCombo.getModel();
            model.addElement(anyText);

            for (String type : types) {
                model.addElement(type);
            }
        }

        updateAddButton();
    }

    /**
     * History add-ons come from the add-ons folder root and, unlike the other two combos, get no
     * 'any' entry, so the first timeline is selected when at least one exists.
     */
    private void loadHistoryAddons() {

        String[] dataFiles = FileUtils.getMatchingFiles(AppPaths.getAddonsFolderRoot(), AppPaths.getCharacterTimelineFileName());

        historyAddonCombo.removeAllItems();
        MutableComboBoxModel model = (MutableComboBoxModel) historyAddonCombo.getModel();

        for (int i = 0; i < dataFiles.length; i++) {
            String addon = dataFiles[i];
            addon = addon.replace("." + AppPaths.getCharacterTimelineFileName(), "");
            model.addElement(addon);
        }

        if (historyAddonCombo.getItemCount() > 0) {
            historyAddonCombo.setSelectedIndex(0);
        }

        historyAddonCombo.setPreferredSize(historyAddonCombo.getMaximumSize());

        // A new timeline sets the birth year to the timeline's midpoint only while the year is 0.
        historyAddonCombo.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {

                if (!isBirthYearSet()) {
                    setYearFromHistory();
                }

                updateAddButton();
            }
        });

        updateAddButton();
    }

    /**
     * 0 counts as unset; the spinner starts at 1850, so the year is unset only after the user
     * enters 0.
     */
    private boolean isBirthYearSet() {
        return getBirthYear() != 0;
    }

    private void updateAddButton() {
        addCharacterButton.setEnabled(hasInput());
    }

    /**
     * True as soon as any of the three name fields or three text areas holds non-whitespace text;
     * gender, year and combo choices do not count. E.g. fields holding only spaces give false.
     */
    private boolean hasInput() {
        boolean result = false;

        if (!firstNameField.getText().trim().isEmpty()) {
            result = true;
        } else if (!middleNameField.getText().trim().isEmpty()) {
            result = true;
        } else if (!lastNameField.getText().trim().isEmpty()) {
            result = true;
        } else if (!descriptionArea.getText().trim().isEmpty()) {
            result = true;
        } else if (!personalityArea.getText().trim().isEmpty()) {
            result = true;
        } else if (!historyArea.getText().trim().isEmpty()) {
            result = true;
        }

        return result;
    }

    // reset the user interface
    private void clearFields() {
        firstNameField.setText("");
        middleNameField.setText("");
        lastNameField.setText("");
        descriptionArea.setText("");
        personalityArea.setText("");
        historyArea.setText("");
        // Clearing the list also empties the read-only view handed out by getSelectedEvents.
        selectedEvents.clear();
        updateAddButton();
    }

    /**
     * Midpoint of the timeline's start and end years with integer division, e.g. 1800 and 1901
     * give 1850.
     */
    private void setYearFromHistory() {
        HistoricalEventList handler = new HistoricalEventList(getHistoryFile());

        int date = (handler.getStartDate() + handler.getEndDate()) / 2;
        yearSpinner.setValue(date);
    }

    private void setButtonIcons() {
        // Icons are set only when the buttons exist; the constructor calls this after
        // createComponents, so they do.
        if (nameGeneratorButton != null) {

            nameGeneratorButton.setIcon(ImageUtils.getResourceIcon("One24.png"));
            personalityButton.setIcon(ImageUtils.getResourceIcon("Two24.png"));
            descriptionButton.setIcon(ImageUtils.getResourceIcon("Three24.png"));
            historicalEventsButton.setIcon(ImageUtils.getResourceIcon("Four24.png"));
            addCharacterButton.setIcon(ImageUtils.getResourceIcon("Five24.png"));
        }
    }

    private void updateHistoryText() {
        historyArea.setText(buildHistoryText());
    }

    /**
     * Selects the radio matching gender; any other value, such as Neuter, leaves both buttons as
     * they are. Requires gender to be set.
     */
    private void updateGenderButtons() {
        assert gender != null;

        if (gender.equals(Gender.Male)) {
            maleRadio.setSelected(true);
            femaleRadio.setSelected(false);
        } else if (gender.equals(Gender.Female)) {
            femaleRadio.setSelected(true);
            maleRadio.setSelected(false);
        }
    }

    /**
     * Seeds the name dialog with the current names and gender, and reads names and gender back
     * only when OK was pressed; the dialog's lists are cleared either way.
     */
    private void openNameGenerator() {

        NamePickerDialog nameGeneratorDialog = new NamePickerDialog();

        NamePickerPanel panel = nameGeneratorDialog.getNamePickerPanel();
        panel.setNames(firstNameField.getText(), middleNameField.getText(), lastNameField.getText());
        panel.setGender(gender);

        nameGeneratorDialog.setVisible(true);

        if (nameGeneratorDialog.isOkPressed()) {
            firstNameField.setText(nameGeneratorDialog.getFirstName());
            middleNameField.setText(nameGeneratorDialog.getMiddleName());
            lastNameField.setText(nameGeneratorDialog.getLastName());
            gender = nameGeneratorDialog.getGender();
            updateGenderButtons();
        }

        panel.clearLists();

        updateAddButton();
    }

    // Use the selected personality type as a section of the personality add-on file.
    private void generatePersonality() {
        // Data source: 'any' lets the generator choose a data file; a named add-on loads that
        // file, and an IOException shows an error and returns with the personality text unchanged.
        Personality personalityGenerator = new PersonalityGenerator();

        String personality = (String) personalityAddonCombo.getSelectedItem();

        if (personality.equals(anyText)) {
            personalityGenerator.chooseDataFile();
        } else {

            try {
                personalityGenerator.setDataSource(getPersonalityFile());
            } catch (IOException ex) {
                Messages.showError("Cannot get personality file " + getPersonalityFile() + " " + ex);
                return;
            }
        }

        // 'any' picks a random section of the loaded file; otherwise the selected type names the
        // section.
        String personalityType = (String) personalityTypeCombo.getSelectedItem();

        if (personalityType.equals(anyText)) {
            personalityGenerator.chooseRandomSection();
        } else {
            personalityGenerator.setSection(personalityType);
        }

        personalityGenerator.setName(getDisplayName());
        personalityGenerator.setGender(gender);
        personalityArea.setText(personalityGenerator.getText());
        updateAddButton();
    }

    /**
     * Prefers the first name, then the last, then the middle, then the gender's pronoun, and
     * capitalizes the first letter, e.g. a blank first name and last name 'lee' give 'Lee'.
     */
    private String getDisplayName() {

        String result = firstNameField.getText().trim();

        if (result.length() == 0) {
            result = lastNameField.getText().trim();
        }

        if (result.length() == 0) {
            result = middleNameField.getText().trim();
        }

        // still blank? Simply use the character's gender
        if (result.length() == 0) {
            result = gender.getPronoun();
        }

        result = TextUtils.upperCaseStart(result);
        return result;
    }

    /**
     * Mirrors generatePersonality for appearance: the selected add-on or a random source supplies
     * the data, gender and trimmed names are passed in, and the result replaces the description
     * text. An IOException from loading or generating shows an error and leaves the text as it
     * was.
     */
    private void generateDescription() {

        try {
            PersonalityFile randomCharacterGenerator;
            randomCharacterGenerator = new RandomCharacterGenerator();

            String description = (String) descriptionAddonCombo.getSelectedItem();

            // With "any", chooseRandomAppearanceSource() is called instead of loading an add-on
            // file.
            if (description.equals(anyText)) {
                randomCharacterGenerator.chooseRandomAppearanceSource();
            } else {
                randomCharacterGenerator.setAppearanceDataSource(getDescriptionFile());
            }

            randomCharacterGenerator.setGender(gender);

            // The first, middle and last names go to setFirstName, setMiddleName and setLastName
            // respectively.
            randomCharacterGenerator.setFirstName(firstNameField.getText().trim());
            randomCharacterGenerator.setMiddleName(middleNameField.getText().trim());
            randomCharacterGenerator.setLastName(lastNameField.getText().trim());
            descriptionArea.setText(randomCharacterGenerator.getAppearanceDescription());
            updateAddButton();
        } catch (IOException ex) {
            Messages.showError("Problem creating description " + ex);
        }
    }

    /**
     * Maps the radio state to gender; with neither radio selected the gender becomes Neuter.
     */
    private void readGenderSelection() {

        if (femaleRadio.isSelected()) {
            gender = Gender.Female;
        } else if (maleRadio.isSelected()) {
            gender = Gender.Male;
        } else {
            gender = Gender.Neuter;
        }
    }

    /**
     * Reads the location from a fresh parse of the selected timeline file.
     */
    private String getHistoryLocation() {
        return new HistoricalEventList(getHistoryFile()).getLocation();
    }

    /**
     * The dialog gets the timeline file, display name, location and birth year; its constructor
     * throws IllegalArgumentException when the file does not exist. Confirmed choices are appended
     * to the current selection rather than replacing it, and the history text is rebuilt from the
     * whole list.
     */
    private void openHistoricalEventsDialog() {

        HistoricalEventsDialog dialog = new HistoricalEventsDialog(getHistoryFile(),
                getDisplayName(), getHistoryLocation(), getBirthYear());

        dialog.setVisible(true);

        if (dialog.isOkPressed()) {
            selectedEvents.addAll(dialog.getSelectedEvents());
            updateHistoryText();
        }
    }

    /**
     * Returns a read-only view, so callers cannot change the list, yet the view reflects later
     * appends and clearFields.
     */
    public List<HistoricalEvent> getSelectedEvents() {
        return Collections.unmodifiableList(selectedEvents);
    }

    /**
     * The spinner model holds Integer values, so the cast holds for any value it produces.
     */
    private int getBirthYear() {
        return (Integer) yearSpinner.getValue();
    }

    /**
     * With no selection, falls back to index 1, the first add-on after 'any'; the path joins the
     * add-ons folder path, the name and the appearance suffix.
     */
    private String getDescriptionFile() {
        String result = (String) descriptionAddonCombo.getSelectedItem();

        if (result == null) {
            result = (String) descriptionAddonCombo.getItemAt(1);
        }

        assert result != null;

        result = AppPaths.getAddonsFolderPath() + result + "." + AppPaths.getAppearanceFileName();
        return result;
    }

    private String getPersonalityFile() {
        String result = (String) personalityAddonCombo.getSelectedItem();

        if (result == null) {
            result = (String) personalityAddonCombo.getItemAt(1);
        }

        assert result != null;

        result = AppPaths.getAddonsFolder() + result + "." + AppPaths.getPersonalityFileName();
        return result;
    }

    /**
     * The history combo has no 'any' entry, so the fallback here is index 0.
     */
    private String getHistoryFile() {
        String result = (String) historyAddonCombo.getSelectedItem();

        if (result == null) {
            result = (String) historyAddonCombo.getItemAt(0);
        }

        assert result != null;

        result = AppPaths.getAddonsFolderRoot() + result + "." + AppPaths.getCharacterTimelineFileName();
        return result;
    }

    // event handlers =========================================================
    private void onPersonalityAction(java.awt.event.ActionEvent evt) {
        generatePersonality();
    }

    private void onDescriptionAction(java.awt.event.ActionEvent evt) {
        generateDescription();
    }

    private void onMaleAction(java.awt.event.ActionEvent evt) {
        readGenderSelection();
    }

    private void onFemaleAction(java.awt.event.ActionEvent evt) {
        readGenderSelection();
    }

    /**
     * The button state is refreshed after the dialog because the history text may now be
     * non-blank.
     */
    private void onHistoryAction() {
        openHistoricalEventsDialog();
        updateAddButton();
    }

}
