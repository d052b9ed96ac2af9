/*
 * Shows three persistent radio buttons in one ButtonGroup, so selecting one clears the others, and
 * maps the selected button to an UpdateAction. Each button is tied to its own settings key, and
 * the states are saved when the panel is removed from its ancestor hierarchy.
 */
package app.outline;

import actions.MenuAction;
import app.swing.factory.ComponentFactory;
import app.text.PersistentRadioButton;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Panel that displays options to add Outline text to the story's Overview.
 */
public class AddTextPanel extends JPanel {

	private PersistentRadioButton addToEndButton;
	private PersistentRadioButton addToStartButton;
	private PersistentRadioButton replaceButton;
	private ButtonGroup group;

	public AddTextPanel() {
		init();
		layoutPanel();
		addAncestorListener(new AncestorListener() {

			@Override
			public void ancestorAdded(AncestorEvent event) {
			}

			@Override
			public void ancestorRemoved(AncestorEvent event) {
				// Removal from the hierarchy, as when the dialog is closed, is where all three
				// button states are written to settings.
				AddTextPanel.this.addToStartButton.saveSettings();
				AddTextPanel.this.addToEndButton.saveSettings();
				AddTextPanel.this.replaceButton.saveSettings();
			}

			@Override
			public void ancestorMoved(AncestorEvent event) {
			}
		});
	}

	private void init() {
		group = ComponentFactory.newButtonGroup();
		// Start is the only button created with true as its value, so it is the initial choice.
		addToStartButton = createRadioButton("Add To Start", "Add outline text to start of Overview", "UPDATE_OVERVIEW_ADD_TO_START",
				true);
		addToEndButton = createRadioButton("Add To End", "Add outline text to end of Overview", "UPDATE_OVERVIEW_ADD_TO_END", false);
		replaceButton = createRadioButton(MenuAction.replace.getText(), "Replace Overview text with outline text",
				"UPDATE_OVERVIEW_REPLACE", false);
	}

	/**
	 * Every button joins the shared group, so group must already exist; init creates it before the
	 * first button.
	 */
	private PersistentRadioButton createRadioButton(String text, String toolTipText, String regLocation, boolean value) {
		PersistentRadioButton result = ComponentFactory.createBlankPersistentRadioButton();
		result.initWithToolTip(regLocation, text, toolTipText, value);
		group.add(result);
		return result;
	}

	private void layoutPanel() {
		setLayout(ComponentFactory.createMigLayout("", "[][][]", "[]"));
		add(addToStartButton);
		add(addToEndButton);
		add(replaceButton, "wrap");
	}

	/**
	 * Falls back to DO_NOTHING when no button is selected. Replace is tested on its own and last,
	 * so it overrides the start or end result.
	 */
	public UpdateAction getSelectedAction() {
		UpdateAction result = UpdateAction.DO_NOTHING;
		if (addToStartButton.isSelected()) {
			result = UpdateAction.ADD_AT_START;
		} else if (addToEndButton.isSelected()) {
			result = UpdateAction.ADD_AT_END;
		}
		if (replaceButton.isSelected()) {
			result = UpdateAction.REPLACE;
		}
		return result;
	}
}
