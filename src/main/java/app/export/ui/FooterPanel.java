/*
 * Edits footer settings: a font chooser plus three footer panels for the first page, odd pages and
 * even pages. The constructor creates, lays out and then loads the components. loadSettings
 * configures each one with a storage key and with defaults taken from Setting entries.
 * saveSettings and reset forward to all four components.
 */
package app.export.ui;

import javax.swing.JLabel;
import javax.swing.JPanel;

import app.ui2.SettingsStore;
import app.settings2.Setting;
import app.swing.factory.ComponentFactory;
import app.text.HeaderFooterPanel;
import language.ResourceStrings;

public final class FooterPanel extends JPanel implements SettingsStore {
	/**
	 * These are the storage keys passed to each footer panel in loadSettings, so the first-page,
	 * odd and even panels keep separate settings.
	 */
	public static final String FOOTER_FIRST_PAGE_KEY = "FOOTER/FIRST_PAGE";
	public static final String FOOTER_ODD_PAGES_KEY = "FOOTER/ODD_PAGES";
	public static final String FOOTER_EVEN_PAGES_KEY = "FOOTER/EVEN_PAGES";
	private app.text.FontSettingsPanel fontChooser;
	private HeaderFooterPanel firstPageFooter;
	private HeaderFooterPanel oddPagesFooter;
	private HeaderFooterPanel evenPagesFooter;

	public FooterPanel() {
		createComponents();
		layoutComponents();
		loadSettings();
	}

	private void createComponents() {
		// The chooser is created with the registry key of Setting.TEXT_FOOTER_FONT, while
		// loadSettings later gives it the FOOTER/FONT key and its defaults.
		fontChooser = ComponentFactory.createFontSettingsPanel(Setting.TEXT_FOOTER_FONT.getRegistryKey());
		firstPageFooter = ComponentFactory.createHeaderFooterPanel();
		evenPagesFooter = ComponentFactory.createHeaderFooterPanel();
		oddPagesFooter = ComponentFactory.createHeaderFooterPanel();
	}

	private void layoutComponents() {
		setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[]"));

		add(fontChooser, ",span x,wrap");
		JLabel titleLabel = ComponentFactory.createLabel(ResourceStrings.getString("FOOTER TEXT"));
		titleLabel.setForeground(ComponentFactory.getBorderColor());

		// The title label and a growing separator share one row via split 2, forming a labeled
		// rule above the footer panels.
		add(titleLabel, "gapbottom 1, gapleft 5,span, split 2, aligny center");
		add(ComponentFactory.createSeparator(), "gapleft rel, growx");
		add(firstPageFooter, "span x, wrap");
		add(evenPagesFooter, "span x, wrap");
		add(oddPagesFooter, "span x, wrap");
	}

	@Override
	public void loadSettings() {
		// The font name, point size and the bold, italic and underline defaults all come from the
		// TEXT_FOOTER_* Setting entries.
		fontChooser.init(ResourceStrings.getString("FOOTER FONT"), "FOOTER/FONT",
				Setting.TEXT_FOOTER_FONT_NAME.getStringDefault(),
				Setting.TEXT_FOOTER_POINT_SIZE.getIntegerDefault().intValue(),
				Setting.TEXT_FOOTER_BOLD.getBooleanDefault(), Setting.TEXT_FOOTER_ITALIC.getBooleanDefault(),
				Setting.TEXT_FOOTER_UNDERLINE.getBooleanDefault());

		// Each configure call passes a title, a key, the LEFT, CENTER and RIGHT defaults, four
		// more defaults and an empty string. The first page uses the BOOK_TITLE default where the
		// odd and even panels use STORY_TITLE.
		firstPageFooter.configure(ResourceStrings.getString("FIRST PAGE"), FOOTER_FIRST_PAGE_KEY,
				Setting.FOOTER_FIRST_PAGE_LEFT.getBooleanDefault(),
				Setting.FOOTER_FIRST_PAGE_CENTER.getBooleanDefault(),
				Setting.FOOTER_FIRST_PAGE_RIGHT.getBooleanDefault(),
				Setting.FOOTER_FIRST_PAGE_BOOK_TITLE.getBooleanDefault(),
				Setting.FOOTER_FIRST_PAGE_SECTION_TITLE.getBooleanDefault(),
				Setting.FOOTER_FIRST_PAGE_PAGE_NUMBER.getBooleanDefault(),
				Setting.FOOTER_FIRST_PAGE_PAGES.getBooleanDefault(), "");

		oddPagesFooter.configure(ResourceStrings.getString("ODD PAGES"), FOOTER_ODD_PAGES_KEY,
				Setting.FOOTER_ODD_PAGES_LEFT.getBooleanDefault(), Setting.FOOTER_ODD_PAGES_CENTER.getBooleanDefault(),
				Setting.FOOTER_ODD_PAGES_RIGHT.getBooleanDefault(),
				Setting.FOOTER_ODD_PAGES_STORY_TITLE.getBooleanDefault(),
				Setting.FOOTER_ODD_PAGES_SECTION_TITLE.getBooleanDefault(),
				Setting.FOOTER_ODD_PAGES_PAGE_NUMBER.getBooleanDefault(),
				Setting.FOOTER_ODD_PAGES_PAGES.getBooleanDefault(), "");

		evenPagesFooter.configure(ResourceStrings.getString("EVEN PAGES"), FOOTER_EVEN_PAGES_KEY,
				Setting.FOOTER_EVEN_PAGES_LEFT.getBooleanDefault(),
				Setting.FOOTER_EVEN_PAGES_CENTER.getBooleanDefault(),
				Setting.FOOTER_EVEN_PAGES_RIGHT.getBooleanDefault(),
				Setting.FOOTER_EVEN_PAGES_STORY_TITLE.getBooleanDefault(),
				Setting.FOOTER_EVEN_PAGES_SECTION_TITLE.getBooleanDefault(),
				Setting.FOOTER_EVEN_PAGES_PAGE_NUMBER.getBooleanDefault(),
				Setting.FOOTER_EVEN_PAGES_PAGES.getBooleanDefault(), "");

	}

	@Override
	public void saveSettings() {
		fontChooser.saveSettings();
		firstPageFooter.saveSettings();
		oddPagesFooter.saveSettings();
		evenPagesFooter.saveSettings();
	}

	@Override
	public void reset() {
		fontChooser.reset();

		firstPageFooter.reset();
		oddPagesFooter.reset();
		evenPagesFooter.reset();

	}
}
