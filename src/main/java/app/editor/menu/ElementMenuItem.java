package app.editor.menu;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

import org.w3c.dom.Element;

import app.resources.ImageUtils;

/**
 * A JMenuItem with an underlying Element.
 */
public class ElementMenuItem extends JMenuItem {

    private Element element;

	/**
	 * Constructor. 
	 * @param anAction (AbstractAction)
	 * @param anElement (Element)
	 */
    public ElementMenuItem(AbstractAction anAction, Element anElement) {
        super(anAction);
        setElement(anElement);
    }

    /**
     * Constructor.
     * @param anAction (AbstractAction)
     * @param anIconName (String)
     * @param aText (String)
     * @param aTooltip (String)
     */
    public ElementMenuItem(AbstractAction anAction, String anIconName, String aText, String aTooltip) {
        // This constructor leaves the element null, so getElement returns null for such items.
        super(anAction);
        setIcon(ImageUtils.getIcon(anIconName));
        setText(aText);
        setToolTipText(aTooltip);
    }

    public Element getElement() {
        return element;
    }

    /**
     * Final so that the call from the constructor cannot reach a subclass override.
     */
    protected final void setElement(Element anElement) {
        element = anElement;
    }
}
