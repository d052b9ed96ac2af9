/*
 * Builds the popup menu for a back matter item: attach adds an export submenu, export options for
 * the same model and exporter, and a completion status action for the element. The editor reuses
 * one instance across items. setElement relies on the completion action that attach creates, so
 * attach has to run before it.
 */
package app.matter.back;

import editors.BaseElementEditor;
import elements.popup.menu.ElementPopupProvider;
import app.document.ExportMenu;
import app.model.ElementType;
import app.story.StoryXml;
import app.swing.factory.ComponentFactory;
import app.xml.NodeName;
import completion.CompletionAction;
import export.backmatter.BackMatter;
import export.backmatter.BackMatterExport;
import language.ResourceStrings;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import org.w3c.dom.Element;

public class BackMatterMenu extends BaseElementEditor implements ElementPopupProvider
{
	private BackMatter exportModel;
	private BackMatterExport exportView;
	private CompletionAction completionStatus;

	@Override
	public String getDisplayName() 
	{
		return ElementType.backMatter.getSentenceCaseName();
	}

	@Override
	public String getNodeName() 
	{
		return NodeName.backMatter.getNodeName();
	}

	@Override
	public JPopupMenu getPopupMenu() 
	{
		return new JPopupMenu();
	}
	
	protected ExportMenu getExportMenu()
	{
		// A new model and exporter are made on every call and kept in fields, so addExportOptions
		// in attach works with the same pair as this menu.
		exportModel = new BackMatter();
		exportView = new BackMatterExport(ComponentFactory.createDocumentWriter());
		ExportMenu result = new ExportMenu(exportView, exportModel,
				ResourceStrings.getString("EXPORT CURRENT {0} ITEM", getDisplayName()), 
				ResourceStrings.getString("EXPORT {0} TOOLTIP", getDisplayName()),
				getNodeName());
		return result;
	}
	

	@Override
	public void setElement(Element element)
	{
		// Only matter items are accepted; any other element throws before the completion action or
		// base editor changes.
		if (!StoryXml.isMatterItem(element))
    		throw new IllegalArgumentException("Element should be 'back matter' but is '"+element.getNodeName()+"'");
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
		// Created after the export entries and rebuilt on every attach, so it always targets the
		// element the menu was last attached to.
		completionStatus = new CompletionAction(element);
		menu.add(ComponentFactory.createToolbarAction(completionStatus, "CompletionStatus24", "Completion Status", "Set how close this is to completion"));
	}

}
