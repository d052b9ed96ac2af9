/*
 * Supplies the popup menu for a front matter item. attach fills the given menu with an export
 * submenu, export options tied to a fresh section model and exporter, and a completion status
 * action for the element. setElement accepts only matter items and updates that completion action,
 * so it needs attach to have run first. getPopupMenu returns a new empty menu on every call.
 */
package app.matter.front;

import editors.BaseElementEditor;
import elements.popup.menu.ElementPopupProvider;
import app.document.ExportMenu;
import app.frontmatter.FrontMatterExporter;
import app.frontmatter.FrontMatterSection;
import app.model.ElementType;
import app.story.StoryXml;
import app.swing.factory.ComponentFactory;
import app.xml.NodeName;
import completion.CompletionAction;
import language.ResourceStrings;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import org.w3c.dom.Element;

public class FrontMatterMenu extends BaseElementEditor implements ElementPopupProvider
{
	private FrontMatterSection exportModel;
	private FrontMatterExporter exportView;
	private CompletionAction completionStatus;

	@Override
	public String getDisplayName() 
	{
		return ElementType.frontMatter.getSentenceCaseName();
	}

	@Override
	public String getNodeName() 
	{
		return NodeName.frontMatter.getNodeName();
	}

	@Override
	public JPopupMenu getPopupMenu() 
	{
		return new JPopupMenu();
	}
	
	protected ExportMenu getExportMenu()
	{
		// Each call replaces the stored model and exporter, and attach passes that same pair on to
		// addExportOptions.
		exportModel = new FrontMatterSection();
		exportView = new FrontMatterExporter(ComponentFactory.createDocumentWriter());
		ExportMenu result = new ExportMenu(exportView, exportModel,
				ResourceStrings.getString("EXPORT CURRENT {0} ITEM", getDisplayName()), 
				ResourceStrings.getString("EXPORT {0} TOOLTIP", getDisplayName()),
				getNodeName());
		return result;
	}
	

	@Override
	public void setElement(Element element)
	{
		// Rejects any element that is not a matter item with an IllegalArgumentException before
		// anything is changed.
		if (!StoryXml.isMatterItem(element))
    		throw new IllegalArgumentException("Element should be 'front matter' but is '"+element.getNodeName()+"'");
		completionStatus.setElement(element);
		super.setElement(element);
	}
	

	@Override
	public void attach(JComponent menu, Element element) 
	{
		ExportMenu em = getExportMenu();
		configureExportMenu(em);
		menu.add(em);
		addExportOptions(menu, exportView, exportModel);
		// Rebuilt on each attach, so the completion entry targets the element the menu was last
		// attached to.
		completionStatus = new CompletionAction(element);
		menu.add(ComponentFactory.createToolbarAction(completionStatus, "CompletionStatus24", "Completion Status", "Set how close this is to completion"));
	}

}
