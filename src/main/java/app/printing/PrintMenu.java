package app.printing;

import app.export.DocumentExporter;
import app.export.ElementBuilder;
import app.resources.ImageUtils;

import language.ResourceStrings;

import javax.swing.JMenu;

import org.w3c.dom.Element;

/**
 * A menu holding the item that will print the selected element.
 */
public class PrintMenu extends JMenu {

    /** The menu item print logic. */
    private PrintMenuItem printItem;
    /** Defines the document struture and contents. */
    private final DocumentExporter director;
    /** Contains the document-building logic. */
    private final ElementBuilder builder;
    /** Displayed to the user in the menu item. */
    private final String displayName;
    /** The name of the node that is attached to the Element */
    private final String nodeName;

    /**
     * Creates the print menu.
     * @param director The object which defines the structure of the
     * document.
     * @param builder The object which sets the document contents.
     * @param displayName Displayed to the user in the menu item.
     * @param nodeName The node name of the supported type.
     */
    public PrintMenu(final DocumentExporter director,
            final ElementBuilder builder, final String displayName,
            final String nodeName) {
        super();
        this.director = director;
        this.builder = builder;
        this.displayName = displayName;
        this.nodeName = nodeName;
        // init runs after all fields are assigned, because the item is built from them.
        init();
    }

    /**
     * Initialise all items in this class.
     */
    private void init() {
        setIcon(ImageUtils.getIcon("Printer"));
        setText(ResourceStrings.getString("PRINT"));
        setToolTipText(ResourceStrings.getString("PRINT TOOLTIP"));
        // This is the only item in the menu.
        printItem = new PrintMenuItem(director, builder, displayName, nodeName);
        add(printItem);
    }

    /**
     * Stores the current Element for processing when user triggers 
     * print.
     * @param element The Element to be printed.
     */
    public void setElement(final Element element) {
        // The element is forwarded to the item, which also passes it on to the builder.
        if (printItem != null) {
            printItem.setElement(element);
        }
    }
}
