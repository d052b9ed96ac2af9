/*
 * Supplies the display name, node name and popup menu shared by matter item editors. attach only
 * forwards to addMenuItems, an empty hook that subclasses override to add their own entries.
 * setElement does nothing beyond the base editor.
 */
package app.matter;

import editors.BaseElementEditor;
import elements.popup.menu.ElementPopupProvider;
import app.model.ElementType;
import app.swing.factory.ComponentFactory;
import app.xml.NodeName;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import org.w3c.dom.Element;

public abstract class AbstractMatterItem extends BaseElementEditor implements ElementPopupProvider
{

	@Override
	public String getDisplayName() 
	{
		return ElementType.matterItem.getSentenceCaseName();
	}

	@Override
	public String getNodeName() 
	{
		return NodeName.matterItem.getNodeName();
	}

	@Override
	public JPopupMenu getPopupMenu() 
	{
    	return ComponentFactory.getPopupMenu();
	}

	protected void addMenuItems(JComponent menu)
	{
		
	}
	
	@Override
	public void attach(JComponent menu, Element element) 
	{
		addMenuItems(menu);
	}

	@Override
	public void setElement(Element element) 
	{
		super.setElement(element);
	}

}
