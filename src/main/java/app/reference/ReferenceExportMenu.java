/*
 * Supplies the options popup for a reference element. getPopupMenu returns an empty JPopupMenu,
 * and attach then fills the given component with the export menu and its export options.
 * getExportMenu builds the settings section, exporter and ExportMenu together on its first call
 * and returns the same menu after that. attach must call getExportMenu before addExportOptions,
 * because that call is what sets the exporter and settings. setElement accepts only elements that
 * StoryXml recognises as references.
 */
package app.reference;

import editors.BaseElementEditor;

import elements.popup.menu.ElementPopupProvider;

import app.document.ExportMenu;

import app.model.ElementType;

import app.story.StoryXml;

import app.swing.factory.ComponentFactory;

import app.xml.NodeName;

import language.ResourceStrings;

import reference.ReferenceExporter;
import reference.ReferenceSection;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import org.w3c.dom.Element;

public class ReferenceExportMenu extends BaseElementEditor implements ElementPopupProvider
{
	private ReferenceSection exportSettings;
	private ReferenceExporter exportTarget;

	@Override
	public String getDisplayName()
	{
		return ElementType.reference.getSentenceCaseName();
	}

	@Override
	public String getNodeName()
	{
		return NodeName.reference.getNodeName();
	}

	@Override
	public void setElement(Element reference)
	{
		// Rejects any non-reference element before the base class stores it, and names both the
		// expected and the actual node name.
		if (!StoryXml.isReference(reference)) {
			throw new IllegalArgumentException("Element should be '" + getNodeName() + "' but is '" + reference.getNodeName() + "'");
		}
		
		super.setElement(reference);
	}

	@Override
	public JPopupMenu getPopupMenu()
	{
		JPopupMenu menu = new JPopupMenu();
		
		return menu;
	}

	@Override
	public void attach(JComponent menu, Element reference)
	{
		// This call also creates exportTarget and exportSettings, which are null until then and
		// are read by addExportOptions below.
		exportMenu = getExportMenu();
		configureExportMenu(exportMenu);
		menu.add(exportMenu);
		
		addExportOptions(menu, exportTarget, exportSettings);
	}
	
	@Override
	protected ExportMenu getExportMenu() {
		// The settings, exporter and menu are built together once, so the menu and the export
		// options share them.
		if (exportMenu == null) {
			exportSettings = new ReferenceSection();
			exportTarget = new ReferenceExporter(ComponentFactory.createDocumentWriter());
			 // The menu title and tooltip are resource strings with the display name filled in,
			 // and the node name is passed through to the menu.
			 exportMenu = new ExportMenu(exportTarget, exportSettings, ResourceStrings.getString("EXPORT CURRENT {0}", getDisplayName()), ResourceStrings.getString("EXPORT {0} TOOLTIP", getDisplayName()), getNodeName());
		}
		
		return exportMenu;
	}
}
