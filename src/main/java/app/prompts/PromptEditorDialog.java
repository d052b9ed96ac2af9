/*
 * Edits one prompt element's text, response start, help and response-required flag, with a test
 * panel that previews the prompt for a chosen character name and gender. The constructor builds
 * the components, restores the saved test name and gender, lays out the dialog, then finishes the
 * base dialog layout. loadTestSettings must run after initLayout, because it selects radio buttons
 * that initLayout creates. setPrompt must come before getPrompt, which writes the fields back into
 * the same element. exit marks the dialog exited and saves the test settings.
 */
package app.prompts;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.w3c.dom.Element;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.swing.factory.ComponentFactory;
import app.text.PersistentCheckBox;
import character.Gender;
import app.settings2.Setting;
import language.ResourceStrings;
import persistence.PersistentSettings;

import xmlutils.XmlUtils;

public class PromptEditorDialog extends BaseDialog {

	private ButtonGroup genderGroup;
	private JButton testButton;
	private JPanel testPanel;
	private JRadioButton femaleRadio;
	private JRadioButton maleRadio;
	private JRadioButton neuterRadio;
	private JRadioButton unknownRadio;
	private JScrollPane responseStartScroll;
	private JScrollPane helpScroll;
	private JScrollPane promptScroll;
	private JTextArea helpArea;
	private JTextArea promptArea;
	private JTextArea responseStartArea;
	private JTextField testNameField;

	/**
	 * Set by setPrompt and edited in place by getPrompt, so it is null until setPrompt runs.
	 */
	private Element promptElement = null;
	private PersistentCheckBox responseRequiredBox = null;
	
	/**
	 * Keys for the test name and gender, read when the dialog is built and written on exit.
	 */
	private static final String TEST_NAME_KEY = "PROMPT_EDITOR_TEST_NAME";
	private static final String TEST_GENDER_KEY = "PROMPT_EDITOR_TEST_GENDER";

	/**
	 * Becomes true only through exit, and isExited reports it.
	 */
	private boolean exited = false;

	public PromptEditorDialog() {
        super(ResourceStrings.getString("PROMPT EDITOR"), DialogSpec.PromptEditorDialog);
		initLayout();
		loadTestSettings();
		attachToDialog();
		finishLayout();
	}

	private void initLayout() {
		// Created with empty text; its label and initial state then come from the
		// PROMPT_NEEDS_RESPONSE setting.
		responseRequiredBox = ComponentFactory.createPersistentCheckBox("");
		responseRequiredBox.initFromSettingWithText(Setting.PROMPT_NEEDS_RESPONSE, ResourceStrings.getString("SELECT IF THIS PROMPT SHOULD HAVE A RESPONSE FROM WRITER"));
		
		genderGroup = ComponentFactory.newButtonGroup();
		promptScroll = ComponentFactory.createTitledScrollPane(ResourceStrings.getString("PROMPT"));
		promptArea = ComponentFactory.createWrappingTextArea();
		promptScroll.setViewportView(promptArea);
		
		responseStartScroll = ComponentFactory.createTitledScrollPane(ResourceStrings.getString("RESPONSE START"));
		responseStartArea = ComponentFactory.createWrappingTextArea();
		responseStartScroll.setViewportView(responseStartArea);
		
		helpScroll = ComponentFactory.createTitledScrollPane(ResourceStrings.getString("PROMPT HELP"));
		helpArea = ComponentFactory.createWrappingTextArea();
		helpScroll.setViewportView(helpArea);
		
		testPanel = ComponentFactory.getPanel();
		testButton = ComponentFactory.createPlainButton(ResourceStrings.getString("TEST THIS PROMPT"));
		testNameField = ComponentFactory.createBlankField();
		maleRadio = ComponentFactory.createPersistentRadioButton(ResourceStrings.getString("MALE"));
		femaleRadio = ComponentFactory.createPersistentRadioButton(ResourceStrings.getString("FEMALE"));
		neuterRadio = ComponentFactory.createPersistentRadioButton(ResourceStrings.getString("NEUTER"));
		unknownRadio = ComponentFactory.createPersistentRadioButton(ResourceStrings.getString("UNKNOWN"));
		testPanel.setBorder(ComponentFactory.createStyledTitledBorder(ResourceStrings.getString("TEST")));
		
		// The tester is fed the current, unsaved contents of the prompt and response start areas.
		testButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(final ActionEvent evt) {
				showTestDialog(evt);
			}
		});
		// Grouping makes the four gender buttons exclusive, so getTestGender finds at most one
		// selected.
		genderGroup.add(maleRadio);
		genderGroup.add(femaleRadio);
		genderGroup.add(neuterRadio);
		genderGroup.add(unknownRadio);
	}

	private void attachToDialog() {
		// One column and five rows: the prompt, response start and help rows grow, the check box
		// row grows with weight 10, and the test panel row keeps its natural height.
		setLayout(ComponentFactory.createMigLayout(
				ComponentFactory.noInsetsConstraints(), 
				"[grow,fill]",
				"[grow,fill][grow,fill][grow,fill][grow 10][]"));
		
		// Prompt and help get growy 150, so they take more of the extra height than the response
		// start area.
		add(promptScroll, "growy 150,wrap");
		add(responseStartScroll, "wrap");
		add(helpScroll, "growy 150,wrap");
		add(responseRequiredBox, "pad 0 20 5 0,wrap");
		
		// Six columns: a label, four growing gender columns and the test button; the name field
		// spans the five columns after the label.
		testPanel.setLayout(ComponentFactory.createMigLayout(
				ComponentFactory.noInsetsConstraints(),
				"[][grow,fill][grow,fill][grow,fill][grow,fill][]",
				"[][]"
				));
		testPanel.add(ComponentFactory.createLabel(ResourceStrings.getString("NAME")), "align right");
		testPanel.add(testNameField, "span 5, wrap");
		testPanel.add(ComponentFactory.createLabel(ResourceStrings.getString("GENDER")), "align right");
		testPanel.add(maleRadio, "gapleft 20, align center");
		testPanel.add(femaleRadio, "align center");
		testPanel.add(unknownRadio, "align center");
		testPanel.add(neuterRadio, "align center");
		testPanel.add(testButton, "wrap");
		
		// hidemode 3 means that when setTestPanelVisible(false) hides the panel, its space is
		// freed as well.
		add(testPanel, "hidemode 3,wrap");
	}

	private void loadTestSettings() {
		testNameField.setText(PersistentSettings.get(TEST_NAME_KEY));
		// The saved gender name, in any case, selects its button; anything else, including the
		// default when nothing is saved, selects Unknown.
		final String gender = PersistentSettings.get(TEST_GENDER_KEY, ResourceStrings.getString("UNKNOWN"));
		switch(gender.toLowerCase()) {
		case "male":
			maleRadio.setSelected(true);
			break;
		case "female":
			femaleRadio.setSelected(true);
			break;
		case "neuter":
			neuterRadio.setSelected(true);
			break;
		default:
			unknownRadio.setSelected(true);	
		}
	}
	
	/**
	 * The flag is stored as Y or N, which setPrompt and Prompt both read back as required unless
	 * the value is N.
	 */
	public Element getPrompt() {
		XmlUtils.setText(promptElement, "text", promptArea.getText());
		XmlUtils.setText(promptElement, "responseStart", responseStartArea.getText());
		XmlUtils.setText(promptElement, "notes", helpArea.getText());
		XmlUtils.setText(promptElement, "responseRequired", responseRequiredBox.isSelected() ? "Y" : "N");
		
		return promptElement;
	}
	
	/**
	 * The check box is cleared only when responseRequired is N after trimming, in any case,
	 * matching Prompt's rule.
	 */
	public void setPrompt(final Element prompt) {
		this.promptElement = prompt;
		promptArea.setText(XmlUtils.getText(promptElement, "text"));
		responseStartArea.setText(XmlUtils.getText(promptElement, "responseStart"));
		helpArea.setText(XmlUtils.getText(promptElement, "notes"));
		responseRequiredBox.setSelected(!XmlUtils.getText(promptElement, "responseRequired").toUpperCase().trim().equals("N"));
	}

	boolean isExited() {
		return exited;
	}

	/**
	 * Unknown is also the result when no button is selected.
	 */
	private Gender getTestGender() {
		Gender gender;
		if (maleRadio.isSelected()) {
			gender = Gender.Male;
		}
		else if (femaleRadio.isSelected()) {
			gender = Gender.Female;
		}
		else if (neuterRadio.isSelected()) {
			gender = Gender.Neuter;
		}
		else {
			gender = Gender.Unknown;
		}
		return gender;
		
	}
	
	private String getTestName() {
		return testNameField.getText();
	}

	public void setTestPanelVisible(final boolean visible) {
		testPanel.setVisible(visible);
	}

	/**
	 * evt is unused; the tester gets a snapshot of the text, name and gender at the moment of the
	 * click.
	 */
	private void showTestDialog(ActionEvent evt) {
		final PromptTesterDialog ptd = new PromptTesterDialog(promptArea.getText(), responseStartArea.getText(), getTestName(), getTestGender());
		ptd.setVisible(true);
		
	}

	@Override
	public boolean exit() {
		exited = true;
		saveTestSettings();
		return false;
	}

	/**
	 * Saved before exit returns, so the next dialog opens with the same test name and gender.
	 */
	private void saveTestSettings() {
		PersistentSettings.put(TEST_NAME_KEY, testNameField.getText());
		// Saves the gender's name, which loadTestSettings compares lower-cased against male,
		// female and neuter.
		PersistentSettings.put(TEST_GENDER_KEY, getTestGender().getName());
		
	}
}
