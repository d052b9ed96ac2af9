/*
 * Builds two sets of web menu items for seven search kinds: search, image, dictionary, thesaurus,
 * encyclopedia, quote and rhyme. addWebItems adds one item per kind, each using an action looked
 * up by its MenuAction key in the shared action set, so those actions must be registered before it
 * runs. getMenu builds a web settings menu with one entry per kind. Each entry's
 * OpenWebSectionAction opens a new WebItemEditor for the section name it was given.
 */
package app.export.menu;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import menu.MenuUtils;

import utils.Args;

import app.swing.factory.ComponentFactory;
import app.context.AppPaths;
import app.resources.ImageUtils;
import actions.MenuAction;
import app.webmenu.WebItemEditor;
import language.ResourceStrings;

/**
 *
 * Create web menu.
 */
public class WebSearchMenu {
	/**
	 * @param menu Menu
	 */
	public void addWebItems(final JComponent menu) {
		// Each item takes the action instance held in the action set, so a change to that action's
		// enabled state shows on every component that uses it.
		menu.add(createActionItem(MenuAction.webSearch));
		menu.add(createActionItem(MenuAction.webImage));
		menu.add(createActionItem(MenuAction.webDictionary));
		menu.add(createActionItem(MenuAction.webThesaurus));
		menu.add(createActionItem(MenuAction.webEncyclopedia));
		menu.add(createActionItem(MenuAction.webQuote));
		menu.add(createActionItem(MenuAction.webRhyme));
	}

	/**
	 * @return Menu
	 */
	public JMenu getMenu() {
		final JMenu menu = MenuUtils.getMenu(ResourceStrings.getString("WEB SETTINGS"),
				ResourceStrings.getString("WEB SETTINGS TOOLTIP"),
				ImageUtils.getResourceIcon("WebSettings24"));

		// Arguments are the section name passed to WebItemEditor, the localized label, the
		// tooltip, and an icon base name that gets "24" appended.
		menu.add(createSectionItem("Search", ResourceStrings.getString("SEARCH"),
				ResourceStrings.getString("WEB SEARCH ENGINE TOOLTIP"), "Search"));
		menu.add(createSectionItem("Image", ResourceStrings.getString("IMAGE"),
				ResourceStrings.getString("WEB IMAGE SEARCH TOOLTIP"), "Image"));
		menu.add(createSectionItem("Dictionary", ResourceStrings.getString("DICTIONARY"),
				ResourceStrings.getString("WEB DICTIONARY SEARCH TOOLTIP"), "Dictionary"));
		menu.add(createSectionItem("Thesaurus", ResourceStrings.getString("THESAURUS"),
				"Find word using web thesaurus", "Thesaurus"));
		menu.add(createSectionItem("Encyclopedia", ResourceStrings.getString("ENCYCLOPEDIA"),
				ResourceStrings.getString("WEB ENCYCLOPEDIA SEARCH TOOLTIP"), "Encyclopedia"));
		menu.add(createSectionItem("Quote", ResourceStrings.getString("QUOTE"),
				ResourceStrings.getString("WEB QUOTE SEARCH TOOLTIP"), "Quote"));
		menu.add(createSectionItem("Rhyme", ResourceStrings.getString("RHYME"),
				ResourceStrings.getString("WEB RHYME SEARCH TOOLTIP"), "Rhyme"));
		return menu;
	}

	/**
	 * Create menu item.
	 * @param menuItem Menu action.
	 * @return Item.
	 */
	protected JMenuItem createActionItem(final MenuAction menuItem) {
		// A null result means no action was registered under the key. Args.checkForNull receives a
		// message naming the item's text.
		final AbstractAction action = AppPaths.getActionSet().getAction(menuItem.getKey());
		Args.checkForNull(action, "Action for menu item '" + menuItem.getText() + "' is"
				+ "null.");

		// The icon name is the MenuAction's icon name with "24" appended, so an icon name "X"
		// loads "X24".
		final JMenuItem item = ComponentFactory.createIconMenuItem(action,
				ImageUtils.getIcon(menuItem.getIconName() + "24"), menuItem.getText(),
				menuItem.getToolTipText());
		item.setAccelerator(menuItem.getKeyStroke2());
		// Names the item after its action key, so the component can be identified by that key.
		item.setName(menuItem.getKey());
		return item;
	}

	/**
	 * @param section Section
	 * @param text Item Text
	 * @param toolTip Tooltip text
	 * @param iconName Icon
	 * @return Item
	 */
	private JMenuItem createSectionItem(final String section,
			final String text, final String toolTip, final String iconName) {
		final JMenuItem item = new JMenuItem();
		// The action is set first because setAction copies the action's own properties into the
		// item. The setters that follow then override the text, tooltip and icon with the values
		// given here.
		item.setAction(new OpenWebSectionAction(section));
		item.setText(text);
		item.setToolTipText(toolTip);
		item.setIcon(ImageUtils.getResourceIcon(iconName + "24"));
		return item;
	}

	/** Open web section editor. */
	private static class OpenWebSectionAction extends AbstractAction {
		/** Section to open. */
		private final String section;

		/**
		 * Constructor.
		 * @param section Section to open.
		 */
		public OpenWebSectionAction(final String section) {
			// Holds the section name, which is passed to a new editor each time the action fires.
			this.section = section;
		}

		@Override
		public void actionPerformed(final ActionEvent e) {
			// Each invocation creates and shows a fresh editor for this section.
			final WebItemEditor editor = new WebItemEditor(section);
			editor.setVisible(true);
		}
	}
}
