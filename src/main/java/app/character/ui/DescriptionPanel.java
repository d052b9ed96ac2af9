/*
 * Lets the user generate an appearance text for a character from an add-on file and append it to
 * the character's description. At construction the add-on combo is filled from matching files in
 * the add-ons folder, with "Any" first. Create builds a random generator from the chosen source
 * and the character's gender and names, and shows its text read-only. Add appends that text to the
 * description and publishes a removal event for the character's element. The addOnFileNames map
 * ties the capitalised combo labels back to file names, so loadAddOns must run before a path can
 * be resolved.
 */
package app.character.ui;

import file.FileUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.MutableComboBoxModel;

import app.addon.PersonalityFile;
import app.addon.RandomCharacterGenerator;
import app.context.AppPaths;
import app.events.ElementRemovedEvent;
import app.swing.factory.ComponentFactory;
import app.story2.CharacterItem;
import language.ResourceStrings;
import message.Messages;

import org.bushe.swing.event.EventBus;

import text.TextUtils;

public class DescriptionPanel extends JPanel {
	private JComboBox addOnCombo;
	private JButton createButton;
    private JButton addButton;
	private JTextArea descriptionArea;
	private final CharacterItem character;
	/**
	 * Maps each display label to its add-on base name; loadAddOns rebuilds it and
	 * getSelectedFilePath reads it.
	 */
	private final Map<String, String> addOnFileNames = new HashMap<String, String>();

	public DescriptionPanel(CharacterItem character) {
		this.character = character;
        // init must run before layoutComponents, because layoutComponents adds the components that
        // init creates.
        init();
		layoutComponents();
	}

	private void layoutComponents() {
		setLayout(ComponentFactory.createMigLayout("", "[fill][grow,fill]",
                "[][grow,fill][]"));

        add(ComponentFactory.createTrailingLabel("Select Description Add On"));
        add(addOnCombo, "wmax 180, hmax 30, hmin 30,wrap");


        JScrollPane jScrollPaneDescription = ComponentFactory.getScrollPane();
        jScrollPaneDescription.setViewportView(descriptionArea);

        add(jScrollPaneDescription, "spanx 2,wrap");

        add(createButton, "skip 1, split 2,w 120,hmax 30, hmin 30, align right");
        add(addButton, "w 120,hmax 30, hmin 30,align right,wrap");
	}

	private void onCreateClicked(ActionEvent evt) {
		createDescription();
	}

	private void init(){
        addOnCombo = ComponentFactory.createCustomComboBox();
        loadAddOns();

        descriptionArea = ComponentFactory.createWrappingTextArea();
        descriptionArea.setEditable(false);
        descriptionArea.setLineWrap(true);
        descriptionArea.setWrapStyleWord(true);

        createButton = ComponentFactory.createButtonWithTip("Create Description","Create character description from selected add-on");
        createButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onCreateClicked(evt);
			}
		});

        addButton = ComponentFactory.createButtonWithTip(ResourceStrings.getString("ADD"), "Add description to character details");
        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                addToCharacter();
            }
        });
    }

    /**
     * Add description to character details
     */
    private void addToCharacter() {
        // The generated text goes after a blank line; an empty area still appends the two line
        // breaks.
        String text =  character.getDescription() + "\n\n" + descriptionArea.getText();
        character.setDescription(text);
        EventBus.publish(new ElementRemovedEvent(character.getElement()));
    }

    private void loadAddOns() {
        // Each match ends with the appearance file name; stripping "." plus that name leaves the
        // add-on base name, so "elf.<appearance name>" becomes "elf".
        String[] dataFiles = FileUtils.getMatchingFiles(AppPaths.getAddonsFolderPath(), AppPaths.getAppearanceFileName());
        addOnCombo.removeAllItems();
        // Clearing the map along with the items keeps stale labels from resolving after a reload.
        addOnFileNames.clear();
        MutableComboBoxModel model = (MutableComboBoxModel) addOnCombo.getModel();
        model.addElement("Any");
        for (String addon : dataFiles){
            addon = addon.replace("." + AppPaths.getAppearanceFileName(), "");
            // The capitalised display text is mapped back to the original name by
            // getSelectedFilePath.
            String displayName = TextUtils.upperCaseStart(addon);
            addOnFileNames.put(displayName, addon);
            model.addElement(displayName);

        }
        // Index 0 is the "Any" entry added above, so it exists even when no add-on files are
        // found.
        addOnCombo.setSelectedIndex(0);
        addOnCombo.setPreferredSize(addOnCombo.getMaximumSize());
    }



	/**
	 * Any IOException thrown in the try is shown as an error, and the text area keeps its previous
	 * text.
	 */
	private void createDescription() {
        try {
            PersonalityFile randomCharacterGenerator = new RandomCharacterGenerator();
            String description = (String) addOnCombo.getSelectedItem();
            // "Any" calls chooseRandomAppearanceSource() instead of loading a file. Any other entry
            // loads the matching add-on file.
            if (description.equals("Any")) {
                randomCharacterGenerator.chooseRandomAppearanceSource();
            } else {
                randomCharacterGenerator.setAppearanceDataSource(getSelectedFilePath());

            }
            randomCharacterGenerator.setGender(character.getGender());
            // First, middle and last name must be non-null, since trim() is called on each.
            randomCharacterGenerator.setFirstName(character.getFirstName().trim());
            randomCharacterGenerator.setMiddleName(character.getMiddleName().trim());
            randomCharacterGenerator.setLastName(character.getLastName().trim());

            // The text replaces any earlier result, so pressing Create again produces a new
            // description.
            descriptionArea.setText(randomCharacterGenerator.getAppearanceDescription());
        }catch (IOException ex){
            Messages.showError("Problem creating description " + ex);
        }
	}

    /**
     *
     * @return  the file path
     */
    private String getSelectedFilePath(){
        // With no selection, index 1 is used, which is the first add-on after "Any". A label that
        // is missing from the map is used unchanged as the file name.
        String result = (String) addOnCombo.getSelectedItem();
        if (result == null){
            result = (String) addOnCombo.getItemAt(1);
        }

        assert(result != null);
        String fileName = addOnFileNames.get(result);
        if (fileName != null) {
            result = fileName;
        }
        // Folder path, add-on name, a dot, and the appearance file name, joined with no separator
        // added between folder and name.
        result = AppPaths.getAddonsFolderPath() + result + "." + AppPaths.getAppearanceFileName();
        return result;
    }
}
