/*
 * Offers two checkboxes that choose whether the book title and the author name go on the first
 * exported page. The constructor builds and lays out the boxes and then calls loadSettings, which
 * binds each box to its Setting entry. saveSettings and reset then act on those bound boxes.
 */
package app.export.ui;

import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import app.ui2.SettingsStore;
import app.settings2.Setting;
import app.swing.factory.ComponentFactory;
import app.text.PersistentCheckBox;

public final class FirstPagePanel extends JPanel implements SettingsStore {

	private PersistentCheckBox includeTitleCheckbox;
	private PersistentCheckBox includeAuthorCheckbox;

	public FirstPagePanel() {
		createComponents();
		layoutComponents();
		loadSettings();
	}

	private void createComponents() {
		includeTitleCheckbox = ComponentFactory.createPersistentCheckBox("Include Book Title");
		includeTitleCheckbox.setToolTipText("Select this to add the book title to the first exported page");

		includeAuthorCheckbox = ComponentFactory.createPersistentCheckBox("Include Author Name");
		includeAuthorCheckbox.setToolTipText("Select this to add the book author to the first exported page");

		setToolTipText("The first page is only exported if either the book title or the author name are selected.");
	}

	private void layoutComponents() {
		// Two columns 20 px apart; the separator spans the first row.
		setLayout(new MigLayout("", "[]20[]", "[]"));
		add(ComponentFactory.createLabeledSeparator("First Page"), "span x,wrap");
		add(includeTitleCheckbox);
		add(includeAuthorCheckbox, "wrap");

	}

	@Override
	public void loadSettings() {
		// Binding happens here rather than at creation, so each call rebinds the boxes to
		// Setting.BOOK_FIRST_PAGE_TITLE and Setting.BOOK_FIRST_PAGE_AUTHOR.
		includeTitleCheckbox.initFromSetting(Setting.BOOK_FIRST_PAGE_TITLE);
		includeAuthorCheckbox.initFromSetting(Setting.BOOK_FIRST_PAGE_AUTHOR);
	}

	@Override
	public void saveSettings() {
		includeTitleCheckbox.saveSettings();
		includeAuthorCheckbox.saveSettings();

	}

	@Override
	public void reset() {
		includeTitleCheckbox.reset();
		includeAuthorCheckbox.reset();
	}
}
