package app.tree;

import java.awt.Component;

/**
 * Implementations show their popup on the Swing component that is passed in.
 */
public interface ContextMenuProvider {
    /**
     * Shows the menu attached to the contained component
     *
     * @param component The Swing component to attach the popup menu to
     */
     public void showMenu(Component component);

}
