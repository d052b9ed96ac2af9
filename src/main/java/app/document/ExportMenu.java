/*
 * Builds a Swing menu of export choices for one story element, with a setup item followed by one
 * item per format. Choosing a format item runs FormatExportAction, which needs an element set
 * through setElement. It publishes a DocumentChangedEvent, gives the shared DocumentExporter the
 * format, a file name and the ElementBuilder, then asks it to create the file and open it. For
 * EPUB, book metadata and a cover are added after the file is created and before it is opened.
 * Every item in the menu shares the builder and director passed to the constructor.
 */
package app.document;

import app.book.BookDetails;
import app.export.BaseDocumentWriter;
import app.export.DocumentExporter;
import app.export.ElementBuilder;
import app.export.ui.OpenExportSetupAction;

import events.DocumentChangedEvent;

import file.FileUtils;

import app.story2.CharacterItem;
import app.story2.StoryInfo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import language.ResourceStrings;

import menu.MenuUtils;

import message.Messages;

import app.model.ElementType;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import app.resources.ImageUtils;

import app.story.StoryXml;

import text.TextUtils;

import app.tree.StoryTreeLabelProvider;

public class ExportMenu extends JMenu
{

    /**
     * The element being exported; it stays null until setElement is called, and format actions
     * refuse to run while it is null.
     */
    private Element element;
    private String displayName;
    private String nodeName;
    private DocumentExporter director;
    private ElementBuilder builder;

    /**
     * displayName is stored before addFormatItems runs because each item's tooltip is built from
     * it.
     */
    public ExportMenu(DocumentExporter director,
            ElementBuilder builder,
            String displayName,
            String toolTipText,
            String nodeName)
    {
        super();
        setBuilder(builder);
        setDirector(director);
        setToolTipText(toolTipText);
        setNodeName(nodeName);
        this.displayName = displayName;
        setText(getDisplayName());
        setIcon(ImageUtils.getIcon("Export24"));
        addFormatItems();
    }


    public void setElement(Element element)
    {
        this.element = element;
    }


    /**
     * Passes the element to the builder instead of storing it here, so the builder must be
     * supplied first, otherwise a NullPointerException is thrown.
     */
    public void setBuilderElement(Element element)
    {
        if (builder == null)
        {
            throw new NullPointerException("Initialise builder before setting bulder element");
        }
        builder.setElement(element);
    }


    /**
     * The setup item comes first, then DOC, RTF, EPUB, PDF, HTML and TXT in that order; DOCX has
     * no item in this menu.
     */
    private void addFormatItems()
    {
        add(createSetupItem());
        add(MenuUtils.getMenuItem(ResourceStrings.getString("AS DOC"),
                ResourceStrings.getString("{0} AS {1} FILE", getDisplayName(), ExportFormat.DOC.getExtension()),
                new FormatExportAction(ExportFormat.DOC),
                ImageUtils.getIcon("ExportDoc24")));
        add(MenuUtils.getMenuItem(ResourceStrings.getString("AS RTF"),
                ResourceStrings.getString("{0} AS {1} FILE", getDisplayName(), ExportFormat.RTF.getExtension()),
                new FormatExportAction(ExportFormat.RTF),
                ImageUtils.getIcon("ExportRtf24")));
        add(MenuUtils.getMenuItem(ResourceStrings.getString("AS EPUB"),
                ResourceStrings.getString("{0} AS {1} FILE", getDisplayName(), ExportFormat.EPUB.getExtension()),
                new FormatExportAction(ExportFormat.EPUB),
                ImageUtils.getIcon("ExportEpub24")));
        add(MenuUtils.getMenuItem(ResourceStrings.getString("AS PDF"),
                ResourceStrings.getString("{0} AS {1} FILE", getDisplayName(), ExportFormat.PDF.getExtension()),
                new FormatExportAction(ExportFormat.PDF),
                ImageUtils.getIcon("ExportPdf24")));
        add(MenuUtils.getMenuItem(ResourceStrings.getString("AS HTML"),
                ResourceStrings.getString("{0} AS {1} FILE", getDisplayName(), ExportFormat.HTML.getExtension()),
                new FormatExportAction(ExportFormat.HTML),
                ImageUtils.getIcon("ExportHtml24")));
        add(MenuUtils.getMenuItem(ResourceStrings.getString("AS TXT"),
                ResourceStrings.getString("{0} AS {1} FILE", getDisplayName(), ExportFormat.TXT.getExtension()),
                new FormatExportAction(ExportFormat.TXT),
                ImageUtils.getIcon("ExportText24")));
    }


    private class FormatExportAction extends AbstractAction
    {

        /**
         * Each instance is created with its own format, so the constructor always replaces this
         * initial DOC value.
         */
        private ExportFormat format = ExportFormat.DOC;


        public FormatExportAction(ExportFormat format)
        {
            this.format = format;
        }


        @Override
        public void actionPerformed(ActionEvent e)
        {
            // getItemName and the file-name steps need a non-null element, so this check runs
            // before any export step.
            if (getElement() == null)
            {
                Messages.showError("No " + getDisplayName() + " specified!");
            }
            else
            {
                publishStartEvent();
                exportFormat(format);
            }
        }


        private void publishStartEvent()
        {
            EventBus.publish(new DocumentChangedEvent());
        }


        /**
         * The steps run in this order: show the export setup; set the director's file name from
         * the element's tree label in sentence case; set its format and builder; wrap images when
         * the format allows section breaks; then create the file. The file is opened only when
         * createFile returns true.
         */
        private void exportFormat(ExportFormat format)
        {
            getBuilder().showExportSetup();
            StoryTreeLabelProvider manager = new StoryTreeLabelProvider();
            getDirector().setFileName(TextUtils.getSentenceCase(manager.getLabel(element)));
            getDirector().setFormat(format);
            getDirector().setExportBuilder(getBuilder());
            
            if (getDirector().getFormat().allowsSectionBreak())
            {
                getDirector().getBuilder().wrapAllImages();
            }
            if (getDirector().createFile(buildFileName()))
            {
                // EPUB files also get metadata and a cover. The title is the exported file's name
                // without its folder, and the store identifiers are set empty.
                if (format.equals(ExportFormat.EPUB))
                {
                    StoryInfo overview = new StoryInfo(StoryXml.getOverviewElement());
                    BookDetails metaData = new BookDetails(overview);
                    metaData.setDocumentFormat(ExportFormat.EPUB);
                    metaData.setFileName(getDirector().getFileName());
                    metaData.setAmazonId("");
                    metaData.setIsbnId("");
                    metaData.setDoiId("");
                    metaData.setTitle(buildFileName());
                    director.updateMetaData(metaData);
                    director.addCoverPicture(metaData);
                }
                getDirector().openFile();
            }
        }
    }


    /**
     * Joins the director's default name, the item name padded as " name. " and the story title,
     * then strips apostrophes and passes the result through FileUtils.getValidFileName. For
     * example, default "Export", item "Chapter one" and title "My Book" give "Export Chapter one.
     * My Book"; a blank item name gives "ExportMy Book" with no separator.
     */
    private String buildFileName()
    {
        String itemName = getItemName().trim();
        if (itemName.length() > 0)
        {
            itemName = " " + itemName + ". ";
        }
        String result = getDirector().getDefaultName()
                + itemName
                + new StoryInfo(StoryXml.getOverviewElement()).getTitle();
        result = result.replace("'", "");
        result = FileUtils.getValidFileName(result);
        return result;
    }


    /**
     * Picks the label by element kind: the capitalized type label for the overview, the name for a
     * character, "Submission" for a submission, and the tree's default label otherwise. It then
     * removes apostrophes and converts the label to sentence case. The assert fires only when
     * assertions are enabled, so callers check for null first.
     */
    private String getItemName()
    {
        assert element != null;
        String result;
        
        if (StoryXml.isOverview(element))
        {
            result = ElementType.getCapitalizedLabel(element);
        }    
        else if (StoryXml.isCharacter(element))
        {
            result = new CharacterItem(element).getName();
        }
        else if (StoryXml.isSubmission(element))
        {
            result = "Submission";
        }
        else
        {
            result = StoryTreeLabelProvider.getDefaultLabel(element);
        }
        result = result.replace("'", "");
        result = TextUtils.getSentenceCase(result);
        return result;
    }

    public Element getElement()
    {
        return element;
    }

    /**
     * @return the displayName
     */
    public final String getDisplayName()
    {
        return displayName;
    }

    /**
     * @param displayName the displayName to set
     */
    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }

    /**
     * @return the nodeName
     */
    public String getNodeName()
    {
        return nodeName;
    }

    /**
     * @param nodeName the nodeName to set
     */
    public final void setNodeName(String nodeName)
    {
        this.nodeName = nodeName;
    }

    /**
     * @return the director
     */
    public DocumentExporter getDirector()
    {
        return director;
    }

    /**
     * @param director the director to set
     */
    public final void setDirector(DocumentExporter director)
    {
        this.director = director;
    }

    /**
     * @return the builder
     */
    public BaseDocumentWriter getBuilder()
    {
        return builder;
    }

    /**
     * @param builder the builder to set
     */
    public final void setBuilder(ElementBuilder builder)
    {
        this.builder = builder;
    }

    /**
     * The setup item runs OpenExportSetupAction, and its text and tooltip are replaced with
     * strings from ResourceStrings.
     */
    private JMenuItem createSetupItem()
    {
        JMenuItem setup = MenuUtils.getMenuItem(new OpenExportSetupAction(), ImageUtils.getResourceIcon("ExportSetup24"));
        setup.setText(ResourceStrings.getString("EXPORT GENERAL SETUP OPTIONS"));
        setup.setToolTipText(ResourceStrings.getString("EXPORT SETUP OPTIONS TOOLTIP"));
        return setup;
    }
}
