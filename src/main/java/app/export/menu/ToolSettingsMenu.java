/*
 * Fills a menu, or any other component container, with tool settings items. These are spell
 * checker and dictionary actions, an autosave item shown only under a feature flag, a reset
 * screens item, and a run of check-box items each bound to one boolean Setting. getMenu creates
 * the titled Tool Settings menu and delegates to addSettingsItems, which can also be called
 * directly to place the same items in another container. createToggleItem is the shared helper: it
 * seeds each check state from its setting, and on every toggle writes the new value back and
 * refreshes the main window's component tree. The three nested actions open the dictionary chooser
 * or one of the dictionary editor dialogs.
 */
package app.export.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import menu.MenuUtils;

import message.Messages;

import org.bushe.swing.event.EventBus;

import app.swing.factory.ComponentFactory;
import app.spellcheck.ui.SettingsAction;
import app.context.AppPaths;
import app.config.features.ProductInfo;
import app.actions.ResetScreenSizesAction;
import app.main.MainWindow;
import app.resources.ImageUtils;
import autosave.AutoSaveAction;
import app.settings2.Setting;
import language.ResourceStrings;
import spelling.DefaultDictionaryChooser;
import spelling.DictionaryChangedEvent;
import spelling.DictionaryEditorDialog;

/**
 * Tool settings options.
 */
public class ToolSettingsMenu {
	/**
	 * Add settings menu items.
	 * @param menu Container.
	 */
	public void addSettingsItems(JComponent menu) {
		// The target is typed as JComponent, so these items can be added to a JMenu or to any
		// other Swing container. Items appear in the order of these calls.
		menu.add(ComponentFactory.createMenuItemWithIcon(new SettingsAction(),
				ResourceStrings.getString("SPELL CHECKER SETTINGS"),
				ResourceStrings.getString("SPELL CHECKER SETTINGS TOOLTIP"),
				"ConfigureSpellingChecker24"));

		menu.add(ComponentFactory.createMenuItemWithIcon(
				new SetMainDictionaryAction(),
				ResourceStrings.getString("SET MAIN DICTIONARY"),
				ResourceStrings.getString("SET MAIN DICTIONARY TOOLTIP"),
				"Dictionary24"));

		menu.add(ComponentFactory.createMenuItemWithIcon(
				new EditMainDictionaryAction(),
				ResourceStrings.getString("EDIT MAIN DICTIONARY"), ResourceStrings.getString(
				"EDIT MAIN DICTIONARY TOOLTIP"), "EditDictionary24"));

		menu.add(ComponentFactory.createMenuItemWithIcon(
				new EditUserDictionaryAction(),
				ResourceStrings.getString("EDIT USER DICTIONARY"), ResourceStrings.getString(
				"EDIT USER DICTIONARY TOOLTIP"), "EditUserDictionary24"));

		// The autosave item is added only when ProductInfo.isFeature13Enabled returns true.
		// Otherwise it is left out and the remaining items keep their relative order.
		if (ProductInfo.isFeature13Enabled()) {
			menu.add(ComponentFactory.createMenuItemWithIcon(new AutoSaveAction(),
					ResourceStrings.getString("AUTOSAVE"),
					ResourceStrings.getString("AUTOSAVE TOOLTIP"), "AutoSaveInterval24"));
		}

		// This toggle and the tool tip toggle use literal English text for their label and
		// tooltip, while the later toggles use resource strings.
		menu.add(createToggleItem(Setting.PROJECT_ALWAYS_SAVE_ON_EXIT,
				"Always save on exit",
				"If selected the save dialog is always shown on exit even if there are no changes to save."));

		final JMenuItem toolTipItem = createToggleItem(Setting.TOOLTIP_POPUPS,
				"Show Tool Tips",
				"If selected tool tips are shown if you hover the mouse cursor over the program");
		// This second listener shows a restart notice on every toggle, whether the box was checked
		// or cleared. The setting itself is saved by the listener that createToggleItem already
		// installed.
		toolTipItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				Messages.showInformation("Restart program for tool tip changes to take effect");
			}
		});
		menu.add(toolTipItem);

		menu.add(ComponentFactory.createMenuItemWithIcon(new ResetScreenSizesAction(),
				ResourceStrings.getString("RESET SCREENS"),
				ResourceStrings.getString("RESET SCREENS TOOLTIP"), "ResetScreens24"));

		menu.add(createToggleItem(Setting.SETTINGS_CONFIRM_TREE_DRAG_AND_DROP,
				ResourceStrings.getString("CONFIRM DRAG AND DROP"),
				ResourceStrings.getString("CONFIRM DRAG AND DROP TOOLTIP")));
		menu.add(createToggleItem(Setting.SETTINGS_AM_PM,
				ResourceStrings.getString("SHOW AMPM"),
				ResourceStrings.getString("SHOW AMPM TOOLTIP")));

		menu.add(createToggleItem(Setting.USE_WEB_BROWSER,
				ResourceStrings.getString("USE WEB BROWSER"),
				ResourceStrings.getString("USE WEB BROWSER TOOLTIP")));
		menu.add(createToggleItem(Setting.SHOW_ID_COLOR,
				ResourceStrings.getString("USE COLOR ID AS BACKGROUND"),
				ResourceStrings.getString("USE COLOR ID AS BACKGROUND ON TREE")));
		menu.add(createToggleItem(Setting.SHOW_STORY_SAVED_DIALOG,
				ResourceStrings.getString("SHOW PROJECT SAVED"),
				ResourceStrings.getString("SHOW PROJECT SAVED TOOLTIP")));
		menu.add(createToggleItem(Setting.UPDATE_WORD_TARGET_ON_EXIT,
				ResourceStrings.getString("UPDATE WORD TARGET ON EXIT"),
				ResourceStrings.getString("UPDATE WORD TARGET ON EXIT TOOLTIP")));
	}

	/**
	 * Create toggle item.
	 * @param setting Setting.
	 * @param menuText Display text.
	 * @param toolTipText Tooltip text.
	 * @return Item.
	 */
	private JMenuItem createToggleItem(final Setting setting, final String menuText,
			final String toolTipText) {
		final JMenuItem item = ComponentFactory.createCheckMenuItem(menuText, toolTipText);
		// Seeds the check state from the stored boolean, so the item shows the current value when
		// the menu opens.
		item.setSelected(setting.getBoolean());
		item.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent e) {
				// The item has already flipped its own selection when the event arrives, so
				// isSelected is the value to store.
				setting.set(item.isSelected());
				item.setSelected(item.isSelected());
				// Re-applies the current look and feel to the whole component tree under the main
				// window after every toggle, whichever setting changed.
				SwingUtilities.updateComponentTreeUI(MainWindow.getInstance());
			}
		});
		return item;
	}

	/**
	 * Create settings menu.
	 * @return Menu.
	 */
	public JMenu getMenu() {
		// The menu's text and tooltip both use the "TOOL SETTINGS" string.
		final JMenu menu = MenuUtils.getMenu(ResourceStrings.getString("TOOL SETTINGS"),
				ResourceStrings.getString("TOOL SETTINGS"),
				ImageUtils.getResourceIcon("Tools24"));
		addSettingsItems(menu);
		return menu;
	}

	/** Set main dictionary action. */
	private static class SetMainDictionaryAction extends AbstractAction {
		@Override
		public void actionPerformed(final ActionEvent e) {
			new DefaultDictionaryChooser().chooseNewDictionary();
			// The change event is published once chooseNewDictionary returns, with no check on its
			// outcome, so subscribers are notified after every use of this item.
			EventBus.publish(new DictionaryChangedEvent());
		}
	}

	/** Edit user dictionary action. */
	private static class EditUserDictionaryAction extends AbstractAction {
		@Override
		public void actionPerformed(final ActionEvent e) {
			final DictionaryEditorDialog dialog = new DictionaryEditorDialog(ResourceStrings.getString("EDIT USER DICTIONARY"));
			// The path is a plain string concatenation with no separator inserted, so it relies on
			// getDictionaryPath to supply any trailing separator.
			dialog.setDictionaryFile(AppPaths.getDictionaryPath() + AppPaths.getUserDictionaryName());
			dialog.setVisible(true);
		}
	}

	/** Edit main dictionary action. */
	private static class EditMainDictionaryAction extends AbstractAction {
		@Override
		public void actionPerformed(final ActionEvent e) {
			final DictionaryEditorDialog dialog = new DictionaryEditorDialog(ResourceStrings.getString("EDIT MAIN DICTIONARY"));
			// The main dictionary uses the default dictionary name as it is, with no directory
			// prefix, unlike the user dictionary above.
			dialog.setDictionaryFile(AppPaths.getDefaultDictionaryName());
			dialog.setVisible(true);
		}
	}
}
