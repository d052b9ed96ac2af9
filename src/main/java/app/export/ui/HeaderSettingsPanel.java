/*
 * Builds the settings panel for page headers in the export: a header font chooser and three header
 * blocks, for the first page, odd pages and even pages. The constructor creates the children, lays
 * them out, then calls loadSettings, which configures each child with its label, its HEADER/...
 * key and the Setting defaults. The panel holds no values of its own: saveSettings and reset pass
 * straight through to the four children.
 */
package app.export.ui;

import javax.swing.JLabel;
import javax.swing.JPanel;

import app.ui2.SettingsStore;
import app.settings2.Setting;
import app.swing.factory.ComponentFactory;
import app.text.HeaderFooterPanel;
import language.ResourceStrings;

/**
 * The header font plus three header blocks for the first, odd and even pages, each under its
 * HEADER/... key.
 */
public final class HeaderSettingsPanel extends JPanel implements SettingsStore {
	/**
	 * Each key is handed to configure as the key of its header block, so the three blocks are told
	 * apart by these strings.
	 */
	public static final String HEADER_FIRST_PAGE_KEY = "HEADER/FIRST_PAGE";
	public static final String HEADER_ODD_PAGES_KEY = "HEADER/ODD_PAGES";
	public static final String HEADER_EVEN_PAGES_KEY = "HEADER/EVEN_PAGES";
	private app.text.FontSettingsPanel fontChooser;
	private HeaderFooterPanel firstPageHeader;
	private HeaderFooterPanel oddPagesHeader;
	private HeaderFooterPanel evenPagesHeader;

	public HeaderSettingsPanel() {
		createComponents();
		layoutComponents();
		// loadSettings must come after createComponents, because it calls init and configure on
		// the children; run earlier, those fields would still be null.
		loadSettings();
	}

	private void createComponents() {
		// Created from the header font registry key. Its stored key "HEADER/FONT" and its defaults
		// are supplied in loadSettings.
		fontChooser = ComponentFactory.createFontSettingsPanel(Setting.TEXT_HEADER_FONT.getRegistryKey());
		firstPageHeader = ComponentFactory.createHeaderFooterPanel();
		evenPagesHeader = ComponentFactory.createHeaderFooterPanel();
		oddPagesHeader = ComponentFactory.createHeaderFooterPanel();
	}

	private void layoutComponents() {
		setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[]"));

		// The span x with wrap gives the font chooser a full row of its own above the header
		// blocks.
		add(fontChooser, ",span x,wrap");
		JLabel titleLabel = ComponentFactory.createLabel(ResourceStrings.getString("HEADER TEXT"));
		titleLabel.setForeground(ComponentFactory.getBorderColor());

		// The split 2 puts the label and the separator that follows it into one cell, so together
		// they form a titled rule over the blocks.
		add(titleLabel, "gapbottom 1, gapleft 5,span, split 2, aligny center");
		add(ComponentFactory.createSeparator(), "gapleft rel, growx");
		// The blocks are added first page, even pages, odd pages from top to bottom, which differs
		// from the order in which loadSettings configures them.
		add(firstPageHeader, "span x, wrap");
		add(evenPagesHeader, "span x, wrap");
		add(oddPagesHeader, "span x, wrap");
	}

	@Override
	public void loadSettings() {
		fontChooser.init(ResourceStrings.getString("HEADER FONT"), "HEADER/FONT",
				Setting.TEXT_HEADER_FONT_NAME.getStringDefault(),
				Setting.TEXT_HEADER_POINT_SIZE.getIntegerDefault().intValue(),
				Setting.TEXT_HEADER_BOLD.getBooleanDefault(), Setting.TEXT_HEADER_ITALIC.getBooleanDefault(),
				Setting.TEXT_HEADER_UNDERLINE.getBooleanDefault());

		// Arguments, in order: label, key, left/center/right, title, section title, page number,
		// pages, then empty text.
		firstPageHeader.configure(ResourceStrings.getString("FIRST PAGE"), HEADER_FIRST_PAGE_KEY,
				Setting.HEADER_FIRST_PAGE_LEFT.getBooleanDefault(),
				Setting.HEADER_FIRST_PAGE_CENTER.getBooleanDefault(),
				Setting.HEADER_FIRST_PAGE_RIGHT.getBooleanDefault(),
				Setting.HEADER_FIRST_PAGE_STORY_TITLE.getBooleanDefault(),
				Setting.HEADER_FIRST_PAGE_SECTION_TITLE.getBooleanDefault(),
				Setting.HEADER_FIRST_PAGE_PAGE_NUMBER.getBooleanDefault(),
				Setting.HEADER_FIRST_PAGE_PAGES.getBooleanDefault(), "");

		// The odd and even blocks take the same argument order as the first-page block, each with
		// its own Setting defaults and an empty text at the end.
		oddPagesHeader.configure(ResourceStrings.getString("ODD PAGES"), HEADER_ODD_PAGES_KEY,
				Setting.HEADER_ODD_PAGES_LEFT.getBooleanDefault(), Setting.HEADER_ODD_PAGES_CENTER.getBooleanDefault(),
				Setting.HEADER_ODD_PAGES_RIGHT.getBooleanDefault(),
				Setting.HEADER_ODD_PAGES_STORY_TITLE.getBooleanDefault(),
				Setting.HEADER_ODD_PAGES_SECTION_TITLE.getBooleanDefault(),
				Setting.HEADER_ODD_PAGES_PAGE_NUMBER.getBooleanDefault(),
				Setting.HEADER_ODD_PAGES_PAGES.getBooleanDefault(), "");

		evenPagesHeader.configure(ResourceStrings.getString("EVEN PAGES"), HEADER_EVEN_PAGES_KEY,
				Setting.HEADER_EVEN_PAGES_LEFT.getBooleanDefault(),
				Setting.HEADER_EVEN_PAGES_CENTER.getBooleanDefault(),
				Setting.HEADER_EVEN_PAGES_RIGHT.getBooleanDefault(),
				Setting.HEADER_EVEN_PAGES_STORY_TITLE.getBooleanDefault(),
				Setting.HEADER_EVEN_PAGES_SECTION_TITLE.getBooleanDefault(),
				Setting.HEADER_EVEN_PAGES_PAGE_NUMBER.getBooleanDefault(),
				Setting.HEADER_EVEN_PAGES_PAGES.getBooleanDefault(), "");

	}

	@Override
	public void saveSettings() {
		// Saving only delegates, so each child writes its own values under the key it received in
		// loadSettings.
		fontChooser.saveSettings();
		firstPageHeader.saveSettings();
		oddPagesHeader.saveSettings();
		evenPagesHeader.saveSettings();
	}

	@Override
	public void reset() {
		fontChooser.reset();

		firstPageHeader.reset();
		oddPagesHeader.reset();
		evenPagesHeader.reset();

	}
}
