package app.printing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;

import app.document.ExportFormat;
import app.export.DocumentExporter;
import app.export.ElementBuilder;
import app.resources.ImageUtils;

import language.ResourceStrings;

import message.Messages;

import org.w3c.dom.Element;

import utils.Args;

/**
 * Creates a menu item that will print the selected element.
 */
public class PrintMenuItem extends JMenuItem {

    /** The node that this menu item will print. */
    private Element element;
    /** Displayed to the user in the menu item. */
    private String displayName;
    /** The name of the node that is attached to the Element */
    private String nodeName;
    /** The object which defines the structure of the document. */
    private DocumentExporter director;
    /** The object which sets the document contents. */
    private ElementBuilder builder;

    /**
     * Initialise object with the supplied parameters.
     * @param director The object which defines the structure of the
     * document.
     * @param builder The object which sets the document contents.
     * @param displayName Displayed to the user in the menu item.
     * @param nodeName The node name of the supported type.
     */
    public PrintMenuItem(final DocumentExporter director,
            final ElementBuilder builder,
            final String displayName, final String nodeName) {
        super();
        // setBuilder rejects null, so the builder is never null afterwards and setElement can
        // always forward to it.
        setBuilder(builder);
        setDirector(director);
        setNodeName(nodeName);
        this.displayName = displayName;
        // init must run after displayName is set, because the text and tooltip are formatted from
        // it.
        init();
    }

    /**
     * Stores the current Element for processing when user triggers 
     * print.
     * @param element The Element to be printed.
     */
    public void setElement(final Element element) {
        this.element = element;
        // The builder is kept in step with the element, so the null check on print and the built
        // content refer to the same node.
        builder.setElement(element);
    }

    private void init() {
        // Printing always uses the DOC format.
        PrintAction printAction = new PrintAction(ExportFormat.DOC);
        // setAction copies the action's properties, including its name, onto the item. The text,
        // tooltip and icon are therefore set afterwards, or the action would overwrite them.
        setAction(printAction);
        setText(ResourceStrings.getString("PRINT {0}", getDisplayName()));
        setToolTipText(ResourceStrings.getString("PRINT {0} TOOLTIP",
                getDisplayName()));
        setIcon(ImageUtils.getIcon("Print24"));
    }

    /**
     * @return The node that this menu item will print.
     */
    public Element getElement() {
        return element;
    }

    /**
     * @return Displayed to the user in the menu item.
     */
    public final String getDisplayName() {
        return displayName;
    }

    /**
     * Set the display name of the item.
     * @param displayName The display name of the item.
     */
    public void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }

    /**
     * @return The name of the node that is attached to the Element
     */
    public String getNodeName() {
        return nodeName;
    }

    /**
     * Set the name for the node.
     * @param nodeName The name for the node.
     */
    public final void setNodeName(final String nodeName) {
        this.nodeName = nodeName;
    }

    /**
     * @return The object which defines the structure of the document.
     */
    public DocumentExporter getDirector() {
        return director;
    }

    /**
     * Set the object which sets the document structure.
     * @param director The object which sets the document structure.
     */
    public final void setDirector(final DocumentExporter director) {
        this.director = director;
    }

     /**
     * @return The object which sets the document contents.
     */
    public ElementBuilder getBuilder() {
        return builder;
    }

    /**
     * Set the object which sets the document contents.
     * @param builder The object which sets the document contents.
     */
    public final void setBuilder(final ElementBuilder builder) {
        Args.checkForNull(builder, "Cannot set null builder");
        this.builder = builder;
    }

    /**
     * The Action which to process the print.
     */
    private class PrintAction extends AbstractAction {

        /** The document-type. */
        private ExportFormat docFormat = ExportFormat.DOC;

        /**
         * Instantiate the Action.
         * @param format The document format.
         */
        public PrintAction(final ExportFormat format) {
            // A null format is rejected.
            Args.checkForNull(format, "Cannot set null doc format");
            docFormat = format;
        }

        @Override
        public void actionPerformed(final ActionEvent e) {
            // With no element set, the user sees an error and nothing is built or printed.
            if (getElement() == null) {
                Messages.showError("No " + getDisplayName() + " selected!");
            } else {
                printDocument(docFormat);
            }
        }

        /**
         * Process the document printing.
         * @param format The document format.
         */
        private void printDocument(final ExportFormat format) {
            // The order matters: format, then file name, then build. The printed document is
            // then read from the director's builder. For display name "Scene", the file name is
            // "print_Scene".
            getDirector().setFormat(format);
            getDirector().setFileName("print_" + getDisplayName());
            getDirector().buildDocument(getBuilder());
            // DocumentPrinter prefixes the job name with the PRINT string again, so the name
            // passed here ends up as the suffix of that job name.
            new DocumentPrinter().print(getDirector().
                    getBuilder().getDocument(),
                    ResourceStrings.getString("PRINT")
                    + " ::" + getDisplayName());
        }
    }
}
