/*
 * Generates a personality text for a character from personality add-on files and appends it to the
 * character's description. Picking an add-on reloads the type combo with "Any" plus the
 * PERSONALITY options read from that add-on's file. Create passes the chosen file and type, or
 * random choices for "Any", together with the character's name and gender, to a
 * PersonalityGenerator and shows the result read-only. Add appends the shown text and publishes a
 * removal event for the character's element.
 */
package app.character.ui;

import app.dorvomex.StoryFileUtils;

import file.FileUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.MutableComboBoxModel;

import app.addon.Personality;
import app.addon.PersonalityGenerator;
import app.context.AppPaths;
import app.events.ElementRemovedEvent;
import app.swing.factory.ComponentFactory;
import app.story2.CharacterItem;
import language.ResourceStrings;
import message.Messages;

import org.bushe.swing.event.EventBus;

/**
 * Personality panel
 */
public class PersonalityPanel extends JPanel {
	private JComboBox addOnCombo;
	private JComboBox typeCombo;
	private JButton createButton;
    private JButton addButton;
	private JTextArea descriptionArea;
	private final CharacterItem character;

	public PersonalityPanel(CharacterItem character) {
		this.character = character;
        init();
		layoutComponents();
	}

	private void layoutComponents() {
		setLayout(ComponentFactory.createMigLayout("", "[fill][grow,fill][fill][fill][fill]",
                "[][grow,fill][]"));

        add(ComponentFactory.createTrailingLabel("Select Personality Add On"));
        add(addOnCombo, "wmax 240, hmax 30, hmin 30");
		add(ComponentFactory.createTrailingLabel("Select Character Type"));
		add(typeCombo, "wmax 180, hmax 30, hmin 30,wrap");

        JScrollPane jScrollPane = ComponentFactory.getScrollPane();
        jScrollPane.setViewportView(descriptionArea);

        add(jScrollPane, "spanx 4,wrap");

		add(createButton, "skip 3, split 2,w 120,hmax 30, hmin 30, align right");
        add(addButton, "w 120,hmax 30, hmin 30,align right,wrap");
	}


	private void init(){
        addOnCombo = ComponentFactory.createCustomComboBox();
		typeCombo = ComponentFactory.createCustomComboBox();
		// loadTypes casts this model to MutableComboBoxModel, so the model must be mutable.
		typeCombo.setModel(ComponentFactory.createComboBoxModel());
        loadAddOns();

        descriptionArea = ComponentFactory.createWrappingTextArea();
        descriptionArea.setEditable(false);
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);


        createButton = ComponentFactory.createButtonWithTip("Create Personality","Create character personality from selected add-on");
        createButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				createPersonality();
			}
		});

        addButton = ComponentFactory.createButtonWithTip(ResourceStrings.getString("ADD"), "Add Personality to character details");
        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                addToCharacter();
            }
        });
    }

    /**
     * Add personality information to character details
     */
    private void addToCharacter() {
        // A blank line separates the old description from the generated text.
        String text =  character.getDescription() + "\n\n" + descriptionArea.getText();
        character.setDescription(text);
        EventBus.publish(new ElementRemovedEvent(character.getElement()));
    }

    private void loadAddOns() {
        String[] dataFiles = FileUtils.getMatchingFiles(AppPaths.getAddonsFolder(), AppPaths.getPersonalityFileName());
        addOnCombo.removeAllItems();
        MutableComboBoxModel model = (MutableComboBoxModel) addOnCombo.getModel();
        model.addElement("Any");
        for (String addon : dataFiles){
            addon = addon.replace("." + AppPaths.getPersonalityFileName(), "");
            model.addElement(addon);

        }
        // "Any" is selected before the listener is attached, so the type combo is not filled at
        // start and keeps whatever its new model holds until the add-on changes.
        addOnCombo.setSelectedIndex(0);
        addOnCombo.setPreferredSize(addOnCombo.getMaximumSize());
		addOnCombo.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				JComboBox jCombo = (JComboBox) e.getSource();
				String addon = (String) jCombo.getSelectedItem();
				loadTypes(addon);
			}
		});
	}

	/**
	 * Load character types
	 * @param addon add-on
	 */
	private void loadTypes(String addon){
		// For "Any" no file is read and the only type is "Any". Otherwise the path has the same
		// form as in getSelectedFilePath, and the file's types follow "Any". Either way, index 0,
		// "Any", ends up selected.
		if ( addon.equals("Any")){
			typeCombo.removeAllItems();
			MutableComboBoxModel model = (MutableComboBoxModel) typeCombo.getModel();
			model.addElement("Any");
		} else {
			String fileName = AppPaths.getAddonsFolder() + addon + "." + AppPaths.getPersonalityFileName();
			List<String> types = StoryFileUtils.readTaggedOptions(fileName, "PERSONALITY");
			typeCombo.removeAllItems();
			MutableComboBoxModel model = (MutableComboBoxModel) typeCombo.getModel();
			model.addElement("Any");
			for (String type : types){
				model.addElement(type);
			}
		}
		typeCombo.setSelectedIndex(0);
	}

	private void createPersonality() {
		Personality personalityGenerator = new PersonalityGenerator();
		String personality = (String) addOnCombo.getSelectedItem();
		// If the data file cannot be set, an error is shown and the method returns, so the type
		// step is skipped and the previous text stays.
		if (personality.equals("Any")) {
			personalityGenerator.chooseDataFile();
		} else {
			try {
				personalityGenerator.setDataSource(getSelectedFilePath());
			}catch (IOException ex){
				Messages.showError("Cannot get personality file " + getSelectedFilePath() + " " + ex );
				return;
			}
		}
		String personalityType = (String)typeCombo.getSelectedItem();
		// A null type, as when the type combo is still empty, is treated like "Any", and a random
		// section is chosen.
		if ( personalityType == null || personalityType.equals("Any")){
			personalityGenerator.chooseRandomSection();
		} else{
			personalityGenerator.setSection(personalityType);
		}
		personalityGenerator.setName(character.getName());
		personalityGenerator.setGender(character.getGender());
		descriptionArea.setText(personalityGenerator.getText());
	}

    /**
     *
     * @return the file path
     */
    private String getSelectedFilePath(){
        // With no selection, index 1, the first add-on after "Any", is used. Names go into the
        // path exactly as listed, since this panel keeps no display mapping.
        String result = (String) addOnCombo.getSelectedItem();
        if (result == null){
            result = (String) addOnCombo.getItemAt(1);
        }

        assert(result != null);
        result = AppPaths.getAddonsFolder() + result + "." + AppPaths.getPersonalityFileName();
        return result;
    }
}
