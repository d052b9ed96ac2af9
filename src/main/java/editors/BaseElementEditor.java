package editors;

import app.document.ExportMenu;
import app.export.DocumentExporter;
import app.export.ElementBuilder;
import app.printing.PrintMenu;

import javax.swing.JComponent;

import org.w3c.dom.Element;

/**
 * Base of the popup menu builders of the story element editors. A subclass creates its export
 * menu, hands it to configureExportMenu, adds it to the menu and then adds the export options
 * (the print menu) for the same director and builder. setElement keeps the export and print
 * menus pointed at the element being edited.
 */
public abstract class BaseElementEditor
{
    /**
     * The export menu of this element. Created by the subclass in getExportMenu.
     */
    protected ExportMenu exportMenu;

    private Element element;

    private PrintMenu printMenu;

    private String printTitle;

    /**
     * Set the element that the menus work on. Subclasses check the element type first.
     *
     * @param element the element being edited
     */
    public void setElement(Element element)
    {
        this.element = element;
        if (exportMenu != null)
        {
            exportMenu.setElement(element);
            exportMenu.setBuilderElement(element);
        }
        if (printMenu != null)
        {
            printMenu.setElement(element);
        }
    }

    /**
     * @return the element being edited, null before setElement
     */
    public Element getElement()
    {
        return element;
    }

    /**
     * @return the name of the element type shown to the user
     */
    public abstract String getDisplayName();

    /**
     * @return the node name of the element type
     */
    public abstract String getNodeName();

    /**
     * Create (once) the export menu of this element.
     *
     * @return the export menu, null if this editor exports nothing
     */
    protected ExportMenu getExportMenu()
    {
        return exportMenu;
    }

    /**
     * Make the given menu the export menu that follows the element of this editor.
     *
     * @param menu the export menu
     */
    protected void configureExportMenu(ExportMenu menu)
    {
        exportMenu = menu;
        if (exportMenu != null && element != null)
        {
            exportMenu.setElement(element);
            exportMenu.setBuilderElement(element);
        }
    }

    /**
     * Add the options that go with the export menu: a print menu that prints the element with
     * the same director and builder.
     *
     * @param menu the menu to add to
     * @param director the object which defines the structure of the document
     * @param builder the object which sets the document contents
     */
    protected void addExportOptions(JComponent menu, DocumentExporter director, ElementBuilder builder)
    {
        printMenu = new PrintMenu(director, builder, getDisplayName(), getNodeName());
        if (printTitle != null)
        {
            printMenu.setText(printTitle);
        }
        if (element != null)
        {
            printMenu.setElement(element);
        }
        menu.add(printMenu);
    }

    /**
     * Set the text of the print menu.
     *
     * @param title the text shown for the print menu
     */
    public void setPrintTitle(String title)
    {
        printTitle = title;
        if (printMenu != null)
        {
            printMenu.setText(title);
        }
    }
}
