package app.export.ui;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.format.PageNumberStyleModel;
import app.swing.factory.ComponentFactory;
import app.ui2.SettingsStore;

/**
 * A choice of the page number style (arabic, roman, letters) of a section of the export. The
 * choice is kept in the model, which stores it under its section key.
 */
public final class PageNumberStylePanel extends JPanel implements SettingsStore {

	private final PageNumberStyleModel model;
	private JComboBox<PageNumberStyle> styleBox;

	public PageNumberStylePanel(PageNumberStyleModel model) {
		this.model = model;
		createComponents();
		layoutComponents();
		loadSettings();
	}

	private void createComponents() {
		styleBox = new JComboBox<>(PageNumberStyle.values());
	}

	private void layoutComponents() {
		setLayout(ComponentFactory.createMigLayout("", "[][]", "[]"));
		JLabel label = ComponentFactory.createLabel("Page Number Style");
		add(label);
		add(styleBox);
	}

	@Override
	public void reset() {
		model.reset();
		styleBox.setSelectedItem(model.getStyle());
	}

	@Override
	public void loadSettings() {
		model.load();
		styleBox.setSelectedItem(model.getStyle());
	}

	@Override
	public void saveSettings() {
		model.setStyle((PageNumberStyle) styleBox.getSelectedItem());
		model.save();
	}
}
