/*
 * Supplies the navigator entry for idea elements. It checks that any element it is given is an
 * idea node and returns an empty popup. It fills a supplied menu with an export submenu, its
 * export options and an item that opens the idea generator. getExportMenu builds the page, the
 * exporter and the menu together once, and attach relies on that so the same exporter and options
 * reach both the export menu and addExportOptions.
 */
package app.dorvomex;

import app.story2.DocumentModel;
import app.document.ExportMenu;
import app.swing.factory.ComponentFactory;
import app.story.StoryXml;
import app.xml.NodeName;
import app.resources.ImageUtils;
import app.model.ElementType;
import ideas.IdeaPage;
import ideas.IdeaPageExporter;

import language.ResourceStrings;

import elements.popup.menu.ElementPopupProvider;
import editors.BaseElementEditor;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.w3c.dom.Element;

/**
 * An 'idea' element in the navigator.
 * 
 */
public class IdeaExportItem extends BaseElementEditor 
        implements ElementPopupProvider
{
    private final DocumentModel storyData;
    /**
     * Options object that is passed both into the export menu and to addExportOptions in attach.
     */
    private IdeaPage exportOptions;
    /**
     * Both this and exportOptions stay null until getExportMenu first runs.
     */
    private IdeaPageExporter exportLocation;
    
    public IdeaExportItem(DocumentModel storyData)
    {
        this.storyData = storyData;
    }

    @Override
    public String getDisplayName()
    {
        return ElementType.idea.getSentenceCaseName();
    }

    @Override
    public String getNodeName()
    {
        return NodeName.idea.getNodeName();
    }

    @Override
    public void setElement(Element element)
    {
        // Rejects any element that StoryXml does not treat as an idea before the base class stores
        // it; the message reports the node name actually received.
        if(!StoryXml.isIdea(element))
        {
            throw new IllegalArgumentException(
                    "Element should be 'idea' but is '" 
                    + element.getNodeName() + "'");
        }
        super.setElement(element);
    }

    @Override
    public JPopupMenu getPopupMenu()
    {
        // A new empty popup is made on every call; the idea actions are supplied through attach,
        // not through this popup.
        return new JPopupMenu();
    }

    @Override
    public void attach(JComponent menu, Element element)
    {
        // Must come before addExportOptions, because this call creates exportLocation and
        // exportOptions, which are passed to it next.
        exportMenu = getExportMenu();
        configureExportMenu(exportMenu);
        menu.add(exportMenu);
        addExportOptions(
                menu, exportLocation, 
                exportOptions);
        
        // Added after the export entries, so the create item comes last in the menu.
        menu.add(createNewIdeaItem());
    }
    
    private JMenuItem createNewIdeaItem()
    {
    	OpenGeneratorAction action = new OpenGeneratorAction(storyData);
    	JMenuItem result = new JMenuItem(action);
    	// The text set here replaces any name the action itself supplies to the menu item; the
    	// action is given the DocumentModel passed to the constructor.
    	result.setText(ResourceStrings.getString("CREATE") + " " + getDisplayName());
    	result.setIcon(ImageUtils.getResourceIcon("Idea24"));
    	return result;
    }

    @Override
    protected ExportMenu getExportMenu()
    {
        // Builds only on the first call and caches the result, so repeated calls to attach reuse
        // one exporter and one options object.
        if(exportMenu == null)
        {
            exportOptions = new IdeaPage();
            // The exporter wraps a document writer from ComponentFactory; the menu title and
            // tooltip are localized strings with the idea display name inserted at {0}.
            exportLocation = new IdeaPageExporter(
                    ComponentFactory.createDocumentWriter());
            exportMenu = new ExportMenu(
                    exportLocation, exportOptions, 
                    ResourceStrings.getString("EXPORT CURRENT {0}", getDisplayName()), 
                    ResourceStrings.getString("EXPORT {0} TOOLTIP", getDisplayName()), 
                    getNodeName());
        }

        return exportMenu;
    }
}
