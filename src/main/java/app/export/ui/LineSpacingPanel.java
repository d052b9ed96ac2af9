/*
 * Shows three line spacing radio buttons in one ButtonGroup, each kept under the registry key of
 * its own Setting with that setting's boolean default. Loading and resetting walk the buttons in
 * the order 1x, 1.5x, 2x and stop at the first one that ends up selected, while saving writes all
 * three.
 */
package app.export.ui;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import app.settings2.Setting;
import app.swing.factory.ComponentFactory;
import app.text.PersistentRadioButton;
import app.ui2.SettingsStore;

/**
 * Three mutually exclusive line spacing choices, each stored under its own setting.
 */
public final class LineSpacingPanel extends JPanel implements SettingsStore {
	private ButtonGroup spacingGroup;
	private PersistentRadioButton singleSpacingButton;
	private PersistentRadioButton spacing15Button;
	private PersistentRadioButton doubleSpacingButton;

	/**
	 * The buttons exist only after createComponents, so it runs before init; the stored state is
	 * loaded last, once the buttons have keys and are laid out.
	 */
	public LineSpacingPanel(Setting x1, Setting x1_5, Setting x2) {
		createComponents();
		singleSpacingButton.init(x1.getRegistryKey(), "1x", x1.getBooleanDefault());
		spacing15Button.init(x1_5.getRegistryKey(), "1.5x", x1_5.getBooleanDefault());
		doubleSpacingButton.init(x2.getRegistryKey(), "2x", x2.getBooleanDefault());
		layoutComponents();
		loadSettings();
	}

	private void createComponents() {
		spacingGroup = new ButtonGroup();
		singleSpacingButton = ComponentFactory.createBlankPersistentRadioButton();
		spacing15Button = ComponentFactory.createBlankPersistentRadioButton();
		doubleSpacingButton = ComponentFactory.createBlankPersistentRadioButton();
		spacingGroup.add(singleSpacingButton);
		spacingGroup.add(spacing15Button);
		spacingGroup.add(doubleSpacingButton);
	}

	private void layoutComponents() {
		setLayout(new MigLayout("", "0[]10", "[]"));
		add(ComponentFactory.createLabeledSeparator("Line Spacing"), "span x,wrap");
		add(singleSpacingButton);
		add(spacing15Button);
		add(doubleSpacingButton, "wrap");
	}

	/**
	 * Only the selected button is loaded as selected, since loading false into a button of a
	 * ButtonGroup does not clear it.
	 */
	@Override
	public void loadSettings() {
		// E.g. stored 1x false and 1.5x true: the group is cleared, 1x loads unselected, 1.5x
		// loads selected and 2x is never loaded; with all three stored false none stays selected.
		spacingGroup.clearSelection();
		singleSpacingButton.loadSettings();
		if (!singleSpacingButton.isSelected()) {
			spacing15Button.loadSettings();
			if (!spacing15Button.isSelected()) {
				doubleSpacingButton.loadSettings();
			}
		}
	}

	@Override
	public void saveSettings() {
		singleSpacingButton.saveSettings();
		spacing15Button.saveSettings();
		doubleSpacingButton.saveSettings();
	}

	@Override
	public void reset() {
		// Same cascade as loadSettings, with the defaults in place of the stored values.
		spacingGroup.clearSelection();
		singleSpacingButton.reset();
		if (!singleSpacingButton.isSelected()) {
			spacing15Button.reset();
			if (!spacing15Button.isSelected()) {
				doubleSpacingButton.reset();
			}
		}
	}
}
