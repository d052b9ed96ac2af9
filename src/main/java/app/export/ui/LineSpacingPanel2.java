/*
 * Panel of three persistent radio buttons for 1x, 1.5x and 2x line spacing, kept in one
 * ButtonGroup so that selecting one clears the others. The buttons are created blank. initButtons
 * gives each one its key, label and state, and loadSettings, saveSettings and reset pass straight
 * through to all three buttons.
 */
package app.export.ui;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import app.swing.factory.ComponentFactory;
import app.text.PersistentRadioButton;
import app.ui2.SettingsStore;

public final class LineSpacingPanel2 extends JPanel implements SettingsStore {
	private ButtonGroup spacingGroup;
	private PersistentRadioButton singleSpacingButton;
	private PersistentRadioButton spacing15Button;
	private PersistentRadioButton doubleSpacingButton;

	public LineSpacingPanel2() {
		createComponents();
		layoutComponents();
		loadSettings();
	}

	/**
	 * Each key is persistentName plus "/SPACING_SINGLE", "/SPACING_1_5" or "/SPACING_DOUBLE". For
	 * example, "EXPORT" gives "EXPORT/SPACING_1_5" for the 1.5x button, and each boolean goes to
	 * the matching button's init.
	 */
	public void initButtons(String persistentName, boolean x1State,
			boolean x1_5State, boolean x2State) {
		singleSpacingButton.init(persistentName + "/"
				+ "SPACING_SINGLE", "1x", x1State);
		spacing15Button.init(persistentName + "/"
				+ "SPACING_1_5", "1.5x", x1_5State);
		doubleSpacingButton.init(persistentName + "/"
				+ "SPACING_DOUBLE", "2x", x2State);
	}

	private void createComponents() {
		spacingGroup = new ButtonGroup();
		doubleSpacingButton = ComponentFactory.createBlankPersistentRadioButton();
		singleSpacingButton = ComponentFactory.createBlankPersistentRadioButton();
		spacing15Button = ComponentFactory.createBlankPersistentRadioButton();
		// Membership in the group, not the order of adding, makes the choice exclusive; display
		// order is set in layoutComponents.
		spacingGroup.add(doubleSpacingButton);
		spacingGroup.add(singleSpacingButton);
		spacingGroup.add(spacing15Button);
	}

	private void layoutComponents() {
		setLayout(new MigLayout("", "0[]10", "[]"));
		add(ComponentFactory.createLabeledSeparator("Line Spacing"), "span x,wrap");
		add(singleSpacingButton);
		add(spacing15Button);
		add(doubleSpacingButton, "wrap");
		add(ComponentFactory.createTextButton(""), "wrap");
	}

	@Override
	public void loadSettings() {
		singleSpacingButton.loadSettings();
		spacing15Button.loadSettings();
		doubleSpacingButton.loadSettings();
	}

	@Override
	public void saveSettings() {
		singleSpacingButton.saveSettings();
		spacing15Button.saveSettings();
		doubleSpacingButton.saveSettings();
	}

	@Override
	public void reset() {
		singleSpacingButton.reset();
		spacing15Button.reset();
		doubleSpacingButton.reset();
	}

	/**
	 * Because all three buttons share one group, selecting any of them through these setters
	 * deselects the other two.
	 */
	public void setSingleSpacing(boolean state) {
		singleSpacingButton.setSelected(state);
	}

	public void setDoubleSpacing(boolean state) {
		doubleSpacingButton.setSelected(state);
	}

	public void setSpacing15(boolean state) {
		spacing15Button.setSelected(state);
	}
}
