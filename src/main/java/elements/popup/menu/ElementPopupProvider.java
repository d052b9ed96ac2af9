package elements.popup.menu;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import org.w3c.dom.Element;

/**
 * Popup menu provider for any given JComponent.
 *
 */
public interface ElementPopupProvider {

    /**
     * Set the Element to attach to this popup menu item/s.
     *
     * @param element The Element attached to the popup menu item/s.
     */
    void setElement(final Element element);
    
    /**
     * Get the PopupMenu for this provider.
     *
     * @return The JPopupMenu to show for this Component
     */
    JPopupMenu getPopupMenu();
    
    /**
     * Attach this provider to the target JComponent.
     *
     * @param aPanel The JComponent to bind targetElement to
     * @param aTarget The Element to be attached to the aPanel as a popup
     *
     */
    void attach(JComponent aPanel, Element aTarget);
}
