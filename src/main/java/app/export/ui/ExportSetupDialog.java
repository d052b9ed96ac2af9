/*
 * Builds a tabbed export setup dialog with tabs for fonts, header, footer, margins and page size,
 * text changes and miscellaneous options. initLayout creates the empty tabs and the settings
 * panels, and populateTabs then places each panel in its tab, so populateTabs must run second. The
 * font, header, footer and margin tabs also get a bar at the top whose button calls reset on that
 * tab's panel. On OK, exit saves all six panels.
 */
package app.export.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.ui2.SettingsStore;
import app.swing.factory.ComponentFactory;
import app.tidytext.TidyTextPanel;
import language.ResourceStrings;

public class ExportSetupDialog extends BaseDialog {

	public static final String OUTPUT_KEY = "OUTPUT";
	private JPanel miscPanel;
	private JPanel footerTab;
	private JPanel headerTab;
	private JPanel marginsTab;
	private JPanel fontsTab;
	private JTabbedPane tabbedPane;
	/**
	 * These panels are created in initLayout, and populateTabs and exit rely on them being set.
	 */
	private FontSettingsPanel fontSettingsPanel = null;
	private TidyTextPanel textChangesPanel = null;
	private HeaderSettingsPanel headerSettingsPanel = null;
	private FooterPanel footerSettingsPanel = null;
	private PageSetupPanel marginSettingsPanel = null;
	private ExportOptionsPanel optionsPanel = null;

	public ExportSetupDialog() {
		super(ResourceStrings.getString("EXPORT SETUP"), DialogSpec.ExportSetupDialog);
		initLayout();
		populateTabs();
	}

	private void populateTabs() {

		fontsTab.add(fontSettingsPanel, BorderLayout.CENTER);
		fontsTab.add(createResetMenu(fontSettingsPanel, ResourceStrings.getString("RESET FONT SETTINGS TO DEFAULTS")),
				BorderLayout.NORTH);

		headerTab.add(headerSettingsPanel, BorderLayout.CENTER);
		headerTab.add(
				createResetMenu(headerSettingsPanel, ResourceStrings.getString("RESET HEADER SETTINGS TO DEFAULTS")),
				BorderLayout.NORTH);

		footerTab.add(footerSettingsPanel, BorderLayout.CENTER);
		footerTab.add(
				createResetMenu(footerSettingsPanel, ResourceStrings.getString("RESET FOOTER SETTINGS TO DEFAULTS")),
				BorderLayout.NORTH);

		marginsTab.add(marginSettingsPanel, BorderLayout.CENTER);
		marginsTab.add(createResetMenu(marginSettingsPanel, ResourceStrings.getString("RESET PAGE SIZE TO DEFAULTS")),
				BorderLayout.NORTH);
		
		// Unlike the other panels, the options panel is made here, and its tab gets no reset bar.
		optionsPanel = new ExportOptionsPanel("OUTPUT/MISC", ResourceStrings.getString("MISC"));
		miscPanel.add(optionsPanel, BorderLayout.CENTER);

	}

	/**
	 * This only takes the tab out of the pane; the panel is kept, and exit still saves it.
	 */
	public void removeHeaderTab() {
		tabbedPane.remove(headerTab);
	}

	public void removeFooterTab() {
		tabbedPane.remove(footerTab);
	}

	/**
	 * Wraps one reset button in a menu bar so it can sit in the NORTH slot of a tab.
	 */
	private JMenuBar createResetMenu(SettingsStore resettable, String menuText) {
		JMenuBar result = ComponentFactory.getMenuBar();
		result.add(createResetButton(resettable, menuText));
		return result;
	}

	private JButton createResetButton(SettingsStore resettable, String menuText) {
		JButton item = ComponentFactory.createPlainButton(menuText);
		bindResetAction(item, resettable);
		return item;
	}

	private void bindResetAction(JButton item, final SettingsStore resettable) {
		// The listener captures the store, so each button resets only the panel it was made for.
		item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				resettable.reset();
			}
		});
	}

	@Override
	public boolean exit() {
		if (isOkPressed()) {
			fontSettingsPanel.saveSettings();
			headerSettingsPanel.saveSettings();
			footerSettingsPanel.saveSettings();
			marginSettingsPanel.saveSettings();
			textChangesPanel.saveSettings();
			optionsPanel.saveSettings();
		}
		return false;
	}

	private void initLayout() {
		initDialog();
		tabbedPane = ComponentFactory.createTabbedPane();
		setLayout(ComponentFactory.newBorderLayout());

		fontsTab = ComponentFactory.getPanel();
		fontsTab.setLayout(ComponentFactory.newBorderLayout());
		tabbedPane.addTab(ResourceStrings.getString("FONTS"), fontsTab);

		headerTab = ComponentFactory.getPanel();
		headerTab.setLayout(ComponentFactory.newBorderLayout());
		tabbedPane.addTab(ResourceStrings.getString("HEADER"), headerTab);

		footerTab = ComponentFactory.getPanel();
		footerTab.setLayout(ComponentFactory.newBorderLayout());
		tabbedPane.addTab(ResourceStrings.getString("FOOTER"), footerTab);

		marginsTab = ComponentFactory.getPanel();
		marginsTab.setLayout(ComponentFactory.newBorderLayout());
		tabbedPane.addTab(ResourceStrings.getString("MARGINS AND PAGE SIZE"), marginsTab);

		add(tabbedPane, BorderLayout.CENTER);
		// The panels are built after the tabs exist but before populateTabs adds them to their
		// tabs.
		fontSettingsPanel = new FontSettingsPanel();
		headerSettingsPanel = new HeaderSettingsPanel();
		footerSettingsPanel = new FooterPanel();
		marginSettingsPanel = new PageSetupPanel();
		textChangesPanel = new TidyTextPanel();

		// The text changes panel is a tab by itself, with no wrapper and no reset bar.
		tabbedPane.addTab("Text Changes", textChangesPanel); // CCC move to i18n

		miscPanel = ComponentFactory.getPanel();
		miscPanel.setLayout(ComponentFactory.newBorderLayout());
		// Miscellaneous is the last tab; its content is added later in populateTabs.
		tabbedPane.addTab(ResourceStrings.getString("MISCELLANEOUS"), miscPanel);
	}
}
