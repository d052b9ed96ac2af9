package ui.prop;

import app.model.ElementType;

import app.story.StoryXml;

import app.document.ExportMenu;
import prop.PropExporter;
import prop.PropSection;

import app.swing.factory.ComponentFactory;
import app.xml.NodeName;

import editors.BaseElementEditor;
import elements.popup.menu.ElementPopupProvider;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import language.ResourceStrings;

import org.w3c.dom.Element;

/**
 * Provides the export menu for a prop element.
 */
public class PropPopupEditor extends BaseElementEditor implements ElementPopupProvider
{
	private PropSection exportHandler;
	private PropExporter exportSource;
	
	@Override
    public String getDisplayName()
    {
        return ElementType.prop.getSentenceCaseName();
    }
    
	@Override
	public String getNodeName() {
		return NodeName.prop.getNodeName();
	}
	
	@Override
	public void setElement(Element element) 
	{
		// Any element that is not a prop is rejected before the parent class stores it.
		if (!StoryXml.isProp(element))
			throw new IllegalArgumentException(
					ResourceStrings.getString("ELEMENT SHOULD BE {0} BUT IS {1}", getNodeName(), element.getNodeName())); 
		super.setElement(element);
	}
	
	@Override
	public JPopupMenu getPopupMenu()
	{
		// Each call returns a new, empty menu. Export options are added through attach instead.
		return new JPopupMenu();
	}
	
	/**
     * Attach the component and the model.
     * @param component the component which will display the options.
     * @param context the model containing the data
     */
    @Override
    public void attach(JComponent component, Element context)
    {
    	// Must run before addExportOptions, because getExportMenu creates the export source and
    	// handler that addExportOptions receives.
    	exportMenu = getExportMenu();
		// Add menu item in menu bar
    	configureExportMenu( exportMenu );
    	component.add(exportMenu);
        // Add pop up menu
    	addExportOptions(component, exportSource, exportHandler);
    }
    
	@Override
	protected ExportMenu getExportMenu()
	{
		// Built once. The handler and source created here are shared by the menu bar item and the
		// pop-up.
		if (exportMenu == null)
		{
			this.exportHandler = new PropSection();
			this.exportSource = new PropExporter(ComponentFactory.createDocumentWriter()); 
	        exportMenu = new ExportMenu(exportSource, exportHandler, 
						ResourceStrings.getString("EXPORT CURRENT {0}", getDisplayName()),
						ResourceStrings.getString("EXPORT {0} TOOLTIP", getDisplayName()),
						getNodeName());
		}
        return exportMenu;
	}
}
