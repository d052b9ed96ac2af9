/*
 * Offers four mutually exclusive text-alignment choices under a titled separator. The buttons are
 * created blank and put in one ButtonGroup; init then gives each its storage key, label and
 * default, and left is the only button whose default is selected. load, save and reset call the
 * buttons in the order left, right, center, justified. The setters let callers choose a button
 * directly.
 */
package app.export.ui;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import app.ui2.SettingsStore;
import app.export.panels.LabeledSeparatorPanel;
import app.swing.factory.ComponentFactory;
import app.text.PersistentRadioButton;

public final class AlignmentPanel extends JPanel implements SettingsStore {
	private ButtonGroup alignmentGroup;
	private PersistentRadioButton centerButton;
	private PersistentRadioButton justifiedButton;
	private PersistentRadioButton leftButton;
	private PersistentRadioButton rightButton;
	private LabeledSeparatorPanel titleLabel;

	public AlignmentPanel() {
		createComponents();
		layoutComponents();
		loadSettings();
	}

	/**
	 * Each key is the given name, a slash and ALIGN_LEFT, ALIGN_CENTER, ALIGN_RIGHT or
	 * ALIGN_JUSTIFY, so panels given different names store separate choices.
	 */
	public void init(String persistentName) {
		leftButton.init(persistentName + "/" + "ALIGN_LEFT", "Left", true);
		centerButton.init(persistentName + "/" + "ALIGN_CENTER", "Center", false);
		rightButton.init(persistentName + "/" + "ALIGN_RIGHT", "Right", false);
		justifiedButton.init(persistentName + "/" + "ALIGN_JUSTIFY", "Justified", false);
	}

	private void createComponents() {
		titleLabel = ComponentFactory.createLabeledSeparator("Text Alignment");
		alignmentGroup = new ButtonGroup();

		leftButton = ComponentFactory.createBlankPersistentRadioButton();
		centerButton = ComponentFactory.createBlankPersistentRadioButton();
		rightButton = ComponentFactory.createBlankPersistentRadioButton();
		justifiedButton = ComponentFactory.createBlankPersistentRadioButton();

		// The one group keeps at most one button selected, and selecting any button clears the
		// others.
		alignmentGroup.add(leftButton);
		alignmentGroup.add(centerButton);
		alignmentGroup.add(rightButton);
		alignmentGroup.add(justifiedButton);
	}

	public void setTitle(String title) {
		titleLabel.setText(title);
	}

	private void layoutComponents() {
		setLayout(new MigLayout("", "0[]10", "[]"));
		add(titleLabel, "span x,wrap");
		add(leftButton);
		add(centerButton);
		add(rightButton);
		add(justifiedButton, "wrap");
		
		add(ComponentFactory.createTextButton(""), "wrap");
	}

	@Override
	public void loadSettings() {
		leftButton.loadSettings();
		rightButton.loadSettings();
		centerButton.loadSettings();
		justifiedButton.loadSettings();
	}

	@Override
	public void saveSettings() {
		leftButton.saveSettings();
		rightButton.saveSettings();
		centerButton.saveSettings();
		justifiedButton.saveSettings();
	}

	@Override
	public void reset() {
		leftButton.reset();
		rightButton.reset();
		centerButton.reset();
		justifiedButton.reset();
	}

	/**
	 * Inside the group, passing false leaves a selected button selected, because Swing clears a
	 * group member only when another member is selected.
	 */
	public void setLeftSelected(boolean state) {
		leftButton.setSelected(state);
	}

	public void setRightSelected(boolean state) {
		rightButton.setSelected(state);
	}

	public void setCenterSelected(boolean state) {
		centerButton.setSelected(state);
	}

	public void setJustifiedSelected(boolean state) {
		justifiedButton.setSelected(state);
	}
}
