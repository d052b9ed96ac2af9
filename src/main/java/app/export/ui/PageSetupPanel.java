/*
 * Shows a page size choice and six inch spinners for width, height and the four margins, each
 * spinner kept under its own Setting. Choosing a named size fills width and height from SIZES and
 * locks them; CUSTOM unlocks them for the user. Loading and resetting set the spinners first and
 * then select the size, so for a named size its fixed width and height replace the stored ones.
 * Saving writes the spinners and then the size name.
 */
package app.export.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;

import app.settings2.Setting;
import app.swing.factory.ComponentFactory;
import app.text.MeasureSpinner;
import app.ui2.SettingsStore;
import persistence.PersistentSettings;

/**
 * The page size and the four margins of exported documents. The values are shown in inches and
 * stored in twips under the OUTPUT_PAGE_* and OUTPUT_MARGIN_* settings.
 */
public final class PageSetupPanel extends JPanel implements SettingsStore {

	/** Page size names, with their width and height in twips. */
	private static final String CUSTOM = "CUSTOM";
	/**
	 * SIZES holds a row for each name but CUSTOM, in the same order, so CUSTOM's index 4 lies past
	 * its end and is treated as custom.
	 */
	private static final String[] SIZE_NAMES = { "LETTER", "LEGAL", "A4", "A5", CUSTOM };
	private static final int[][] SIZES = { { 12240, 15840 }, { 12240, 20160 }, { 11906, 16838 },
			{ 8391, 11906 } };

	private JComboBox<String> sizeBox;
	private MeasureSpinner widthSpinner;
	private MeasureSpinner heightSpinner;
	private MeasureSpinner topSpinner;
	private MeasureSpinner bottomSpinner;
	private MeasureSpinner leftSpinner;
	private MeasureSpinner rightSpinner;

	public PageSetupPanel() {
		createComponents();
		layoutComponents();
		loadSettings();
	}

	private void createComponents() {
		sizeBox = new JComboBox<>(SIZE_NAMES);
		widthSpinner = createSpinner(Setting.OUTPUT_PAGE_WIDTH);
		heightSpinner = createSpinner(Setting.OUTPUT_PAGE_HEIGHT);
		topSpinner = createSpinner(Setting.OUTPUT_MARGIN_TOP);
		bottomSpinner = createSpinner(Setting.OUTPUT_MARGIN_BOTTOM);
		leftSpinner = createSpinner(Setting.OUTPUT_MARGIN_LEFT);
		rightSpinner = createSpinner(Setting.OUTPUT_MARGIN_RIGHT);
		sizeBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				applyPageSize();
			}
		});
	}

	private MeasureSpinner createSpinner(Setting setting) {
		MeasureSpinner result = ComponentFactory.createMeasureSpinner();
		// Values run from 0 to 100 inches in steps of 0.1; the setting's integer default is handed
		// to init as it stands.
		result.setModel(new SpinnerNumberModel(0.0d, 0.0d, 100.0d, 0.1d));
		result.init(setting.getRegistryKey(), setting.getIntegerDefault().intValue());
		return result;
	}

	private void layoutComponents() {
		setLayout(ComponentFactory.createMigLayout("", "[][100:100:]", "[]"));
		add(ComponentFactory.createLabeledSeparator("Page Size"), "span x,wrap");
		add(ComponentFactory.createLabel("Size"));
		add(sizeBox, "wrap");
		add(ComponentFactory.createLabel("Width (inches)"));
		add(widthSpinner, "growx,wrap");
		add(ComponentFactory.createLabel("Height (inches)"));
		add(heightSpinner, "growx,wrap");
		add(ComponentFactory.createLabeledSeparator("Margins"), "span x,wrap");
		add(ComponentFactory.createLabel("Top (inches)"));
		add(topSpinner, "growx,wrap");
		add(ComponentFactory.createLabel("Bottom (inches)"));
		add(bottomSpinner, "growx,wrap");
		add(ComponentFactory.createLabel("Left (inches)"));
		add(leftSpinner, "growx,wrap");
		add(ComponentFactory.createLabel("Right (inches)"));
		add(rightSpinner, "growx,wrap");
	}

	/**
	 * A named size sets the width and height; a custom size leaves them to the user.
	 */
	private void applyPageSize() {
		int index = sizeBox.getSelectedIndex();
		// An index of -1 means nothing is selected; both -1 and 4 (CUSTOM) count as custom.
		boolean custom = index < 0 || index >= SIZES.length;
		if (!custom) {
			// Twips divided by 1440 give inches, e.g. LETTER 12240 x 15840 becomes 8.5 x 11.
			widthSpinner.setValue(SIZES[index][0] / 1440d);
			heightSpinner.setValue(SIZES[index][1] / 1440d);
		}
		widthSpinner.setEnabled(custom);
		heightSpinner.setEnabled(custom);
	}

	private void selectPageSize(String name) {
		String size = CUSTOM;
		for (String sizeName : SIZE_NAMES) {
			// Matching ignores case and keeps the spelling from SIZE_NAMES; a null or unknown name
			// leaves CUSTOM.
			if (sizeName.equalsIgnoreCase(name)) {
				size = sizeName;
			}
		}
		sizeBox.setSelectedItem(size);
		// Called directly as well as through the listener, so the spinners follow the size
		// whatever events setSelectedItem fires.
		applyPageSize();
	}

	@Override
	public void reset() {
		widthSpinner.reset();
		heightSpinner.reset();
		topSpinner.reset();
		bottomSpinner.reset();
		leftSpinner.reset();
		rightSpinner.reset();
		selectPageSize(Setting.OUTPUT_PAGE_SIZE.getStringDefault());
	}

	@Override
	public void loadSettings() {
		widthSpinner.loadSettings();
		heightSpinner.loadSettings();
		topSpinner.loadSettings();
		bottomSpinner.loadSettings();
		leftSpinner.loadSettings();
		rightSpinner.loadSettings();
		// The size is read after the spinners so that a named size replaces their loaded width and
		// height.
		selectPageSize(PersistentSettings.get(Setting.OUTPUT_PAGE_SIZE.getRegistryKey(),
				Setting.OUTPUT_PAGE_SIZE.getStringDefault()));
	}

	@Override
	public void saveSettings() {
		widthSpinner.saveSettings();
		heightSpinner.saveSettings();
		topSpinner.saveSettings();
		bottomSpinner.saveSettings();
		leftSpinner.saveSettings();
		rightSpinner.saveSettings();
		// The selected name is stored as is, e.g. "A4"; for a named size the width and height
		// saved above are that size's values.
		PersistentSettings.put(Setting.OUTPUT_PAGE_SIZE.getRegistryKey(), (String) sizeBox.getSelectedItem());
	}
}
