package app.editor.menu;

import javax.swing.JComponent;

import actions.ActionSet;
import actions.MenuAction;
import app.swing.factory.ComponentFactory;

/**
 * Creates the menu items for the Format menu.
 */
public class FormatMenuBuilder extends MenuItemFactoryBase {

	/**
	 * Adds the style, script and alignment items to a given component,
	 * separated from each other.
     * @param aComponent (JComponent) A menu item that this applies to
     * @param actionSet
	 */
    public void buildFormatMenu(JComponent aComponent, ActionSet actionSet) {
        // Separators come from ComponentFactory rather than addSeparator, so this works on any
        // JComponent. The groups appear in this order: style, script, alignment. Each item needs
        // its action present in the action set, which createMenuItem checks.
        addStyleItems(aComponent, actionSet);
        aComponent.add(ComponentFactory.createSeparator());
        addScriptItems(aComponent, actionSet);
        aComponent.add(ComponentFactory.createSeparator());
        addAlignmentItems(aComponent, actionSet);
    }

    private void addAlignmentItems(JComponent aMenu, ActionSet actionSet) {
        aMenu.add(createMenuItem(actionSet, MenuAction.alignLeft));
        aMenu.add(createMenuItem(actionSet, MenuAction.alignCenter));
        aMenu.add(createMenuItem(actionSet, MenuAction.alignRight));
        aMenu.add(createMenuItem(actionSet, MenuAction.alignJustified));
    }

    private void addScriptItems(JComponent aMenu, ActionSet actionSet) {
        aMenu.add(createMenuItem(actionSet, MenuAction.strikeThrough));
        aMenu.add(createMenuItem(actionSet, MenuAction.superscript));
        aMenu.add(createMenuItem(actionSet, MenuAction.subscript));
    }

    private void addStyleItems(JComponent aMenu, ActionSet actionSet) {
        aMenu.add(createMenuItem(actionSet, MenuAction.bold));
        aMenu.add(createMenuItem(actionSet, MenuAction.italic));
        aMenu.add(createMenuItem(actionSet, MenuAction.underline));
    }
}
