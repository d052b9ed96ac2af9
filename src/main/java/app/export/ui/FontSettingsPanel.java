/*
 * Settings panel for exported text. Heading, subheading and body each get a font panel and a color
 * button, both heading levels also get a text-case box and a lines-after count, and a heading
 * alignment panel sits on top. loadSettings, saveSettings and reset delegate to each child in
 * turn. Colors work differently: a button writes its color to PersistentSettings as soon as the
 * user picks a new one. saveSettings never touches the colors, and reset writes black back for all
 * three.
 */
package app.export.ui;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import persistence.PersistentSettings;

import ui.itemselect.ComboSettingPanel;
import app.story.ColorChooser;
import app.swing.factory.ComponentFactory;
import app.textcase.TextCase;
import app.ui2.SettingsStore;
import app.settings2.Setting;
import language.ResourceStrings;

public final class FontSettingsPanel extends JPanel implements SettingsStore {
	/**
	 * Used when no color is stored, and written back for all three colors by reset.
	 */
	private static final Color defaultColor = Color.BLACK;

	/**
	 * Fully qualified because this class has the same simple name.
	 */
	private app.text.FontSettingsPanel headingFontPanel;
	private app.text.FontSettingsPanel bodyFontPanel;
	private app.text.FontSettingsPanel subheadingFontPanel;

	private LinesAfterSectionPanel linesAfterHeading;
	private LinesAfterSectionPanel linesAfterSubheading;

	private JButton headingColorButton;
	private JButton subheadingColorButton;
	private JButton bodyColorButton;

	private ComboSettingPanel headingCaseBox;
	private ComboSettingPanel subheadingCaseBox;
	private AlignmentPanel alignmentDialog;

	/**
	 * Components must exist before they are laid out and before loadSettings fills them from
	 * stored values.
	 */
	public FontSettingsPanel() {
		createComponents();
		layoutComponents();
		loadSettings();
	}

	private void createComponents() {
		alignmentDialog = new AlignmentPanel();
		alignmentDialog.setTitle("Heading Alignment");
		alignmentDialog.init("OUTPUT/TEXT/HEADING/FONT/ALIGNMENT");
		headingFontPanel = ComponentFactory.createFontSettingsPanel(Setting.TEXT_HEADING_FONT.getRegistryKey());
		subheadingFontPanel = ComponentFactory.createFontSettingsPanel(Setting.TEXT_SUBHEADING_FONT.getRegistryKey());
		bodyFontPanel = ComponentFactory.createFontSettingsPanel(Setting.TEXT_BODY_FONT.getRegistryKey());

		linesAfterHeading = new LinesAfterSectionPanel(Setting.LINES_AFTER_HEADING);
		linesAfterSubheading = new LinesAfterSectionPanel(Setting.LINES_AFTER_SUBHEADING);

		headingColorButton = createColorButton(Setting.TEXT_HEADING_FONT_COLOR.getRegistryKey(),
				ResourceStrings.getString("TEXT COLOR"), ResourceStrings.getString("SET OUTPUT HEADING FONT COLOR"));
		subheadingColorButton = createColorButton(Setting.TEXT_SUBHEADING_FONT_COLOR.getRegistryKey(),
				ResourceStrings.getString("TEXT COLOR"), ResourceStrings.getString("SET OUTPUT SUBHEADING FONT COLOR"));
		bodyColorButton = createColorButton(Setting.TEXT_BODY_FONT_COLOR.getRegistryKey(),
				ResourceStrings.getString("TEXT COLOR"), ResourceStrings.getString("SET OUTPUT BODY FONT COLOR"));
		headingCaseBox = new ComboSettingPanel(Setting.OUTPUT_HEADING_CASE, TextCase.getLabels(), "Text Case");
		subheadingCaseBox = new ComboSettingPanel(Setting.OUTPUT_SUBHEADING_CASE, TextCase.getLabels(), "Text Case");
	}

	/**
	 * section is the settings key that the button's color is both read from and written to.
	 */
	private JButton createColorButton(final String section, String text, String toolTip) {
		JButton result = ComponentFactory.createButtonWithTip(text, toolTip);
		applyColors(result, section);
		result.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Re-reads the stored color on each click rather than trusting the button, so the
				// chooser always starts from the persisted value.
				Color currentColor = PersistentSettings.getColor(section, defaultColor);
				Color color = pickColor(currentColor);
				// pickColor hands back the current color on cancel or when nothing changed, so
				// nothing is written in those cases.
				if (!currentColor.equals(color)) {
					PersistentSettings.putColor(section, color);
					JButton button = (JButton) e.getSource();
					button.setForeground(color);
				}
			}
		});
		return result;
	}

	/**
	 * Returns the chosen color, or the given one when the chooser returns null or an equal color.
	 */
	private Color pickColor(Color color) {
		Color newColor = ColorChooser.chooseColor(color, ResourceStrings.getString("SELECT COLOR"));
		if (newColor != null) {
			if (!newColor.equals(color)) {
				return newColor;
			}
		}
		return color;
	}

	private void layoutComponents() {
		setLayout(ComponentFactory.createMigLayout("", "[]", "[]"));
		add(alignmentDialog, "gap left 6,span x,wrap");
		add(headingFontPanel, "gap top 5,span x,wrap");
		// Color button, case box and lines-after count share one row below each heading font
		// panel; the body row has only its color button.
		add(headingColorButton, "gap top 0, gap left 6,w 150:150:");
		add(headingCaseBox);
		add(linesAfterHeading,"wrap");
		add(subheadingFontPanel, "gap top 5, span x,wrap");
		add(subheadingColorButton, "gap top 0, gap left 6,w 150:150:");
		add(subheadingCaseBox);
		add(linesAfterSubheading,"wrap");
		add(bodyFontPanel, "gap top 5,span x,wrap");
		add(bodyColorButton, "gap top 0, gap left 6,w 150:150:");
	}

	@Override
	public void loadSettings() {
		alignmentDialog.loadSettings();
		// Each font panel gets its label, a relative key, and the Setting defaults for font name,
		// point size, bold, italic and underline.
		headingFontPanel.init(ResourceStrings.getString("MAIN HEADING"), "HEADING/FONT",
				Setting.TEXT_HEADING_FONT_NAME.getStringDefault(), Setting.TEXT_HEADING_POINT_SIZE.getIntegerDefault()
						.intValue(), Setting.TEXT_HEADING_BOLD.getBooleanDefault(), Setting.TEXT_HEADING_ITALIC
						.getBooleanDefault(), Setting.TEXT_HEADING_UNDERLINE.getBooleanDefault());

		subheadingFontPanel.init(ResourceStrings.getString("SUB HEADING"), "SUBHEADING/FONT",
				Setting.TEXT_SUBHEADING_FONT_NAME.getStringDefault(), Setting.TEXT_SUBHEADING_POINT_SIZE
						.getIntegerDefault().intValue(), Setting.TEXT_SUBHEADING_BOLD.getBooleanDefault(),
				Setting.TEXT_SUBHEADING_ITALIC.getBooleanDefault(),
				Setting.TEXT_SUBHEADING_UNDERLINE.getBooleanDefault());

		bodyFontPanel.init(ResourceStrings.getString("BODY TEXT"), "BODY/FONT",
				Setting.TEXT_BODY_FONT_NAME.getStringDefault(), Setting.TEXT_BODY_POINT_SIZE.getIntegerDefault()
						.intValue(), Setting.TEXT_BODY_BOLD.getBooleanDefault(), Setting.TEXT_BODY_ITALIC
						.getBooleanDefault(), Setting.TEXT_BODY_UNDERLINE.getBooleanDefault());
		linesAfterHeading.loadSettings();
		linesAfterSubheading.loadSettings();
		headingCaseBox.loadSettings();
		subheadingCaseBox.loadSettings();
	}

	@Override
	public void saveSettings() {
		alignmentDialog.saveSettings();
		headingFontPanel.saveSettings();
		subheadingFontPanel.saveSettings();
		bodyFontPanel.saveSettings();
		linesAfterHeading.saveSettings();
		linesAfterSubheading.saveSettings();
		headingCaseBox.saveSettings();
		subheadingCaseBox.saveSettings();
	}

	@Override
	public void reset() {
		alignmentDialog.reset();
		headingFontPanel.reset();
		subheadingFontPanel.reset();
		bodyFontPanel.reset();
		linesAfterHeading.reset();
		linesAfterSubheading.reset();
		headingCaseBox.reset();
		subheadingCaseBox.reset();
		// Each color is stored first and then read back into its button, so the button shows
		// exactly what is persisted.
		PersistentSettings.putColor(Setting.TEXT_HEADING_FONT_COLOR.getRegistryKey(), defaultColor);
		applyColors(headingColorButton, Setting.TEXT_HEADING_FONT_COLOR.getRegistryKey());
		PersistentSettings.putColor(Setting.TEXT_SUBHEADING_FONT_COLOR.getRegistryKey(), defaultColor);
		applyColors(subheadingColorButton, Setting.TEXT_SUBHEADING_FONT_COLOR.getRegistryKey());
		PersistentSettings.putColor(Setting.TEXT_BODY_FONT_COLOR.getRegistryKey(), defaultColor);
		applyColors(bodyColorButton, Setting.TEXT_BODY_FONT_COLOR.getRegistryKey());
	}

	/**
	 * The foreground shows the stored color, falling back to black, and the background is always
	 * set to white.
	 */
	private void applyColors(JButton result, String section) {
		result.setForeground(PersistentSettings.getColor(section, defaultColor));
		result.setBackground(Color.WHITE);
	}

}
