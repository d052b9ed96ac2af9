/*
 * Fills a menu or toolbar component with link-creation items. The picture link always appears. The
 * web link needs feature 10, and the file link needs feature 10 on Windows; these three are looked
 * up by name in the given ActionSet. When showTabLinks is true, the chapter, scene, character,
 * event, location, prop, idea and note link items follow in that order. A reference link is added
 * when feature 9 is on.
 */
package app.ui.link;

import javax.swing.JComponent;

import actions.ActionSet;
import actions.MenuAction;
import app.config.features.ProductInfo;
import app.editor.menu.MenuItemFactoryBase;
import app.resources.ImageUtils;
import app.story.AppUtils;
import app.swing.factory.ComponentFactory;
import language.ResourceStrings;

public class LinkToolbarActions extends MenuItemFactoryBase {
	
	/**
	 * Defaults to true; only the boolean constructor can turn the element link items off.
	 */
	private boolean showTabLinks = true;
		
	public LinkToolbarActions() {
		this.showTabLinks = true;
	}

	public LinkToolbarActions(boolean showTabLinks) {
		this.showTabLinks = showTabLinks;
	}

	public void addLinkButtons(JComponent component, ActionSet actionSet) {

		component.add(
				createNamedMenuItem(actionSet, "AddPictureLink", ResourceStrings.getString("PICTURE LINK"),
				ResourceStrings.getString("CREATE A LINK TO A PICTURE"), ImageUtils.getIcon("PictureLink24")));
		
		// Feature flags and the platform are checked on each call, so each component filled
		// reflects the flags at that moment.
		if (ProductInfo.isFeature10Enabled())
			component.add(
					createNamedMenuItem(actionSet, "AddWebLink", ResourceStrings.getString("WEB LINK"),
					ResourceStrings.getString("CREATE A LINK TO A WEB PAGE"), ImageUtils.getIcon("HyperLink24")));
		
		if (AppUtils.isWindows() && ProductInfo.isFeature10Enabled())
			component.add(
					createNamedMenuItem(actionSet, "AddFileLink", ResourceStrings.getString("FILE LINK"),
					ResourceStrings.getString("CREATE A LINK TO A FILE"), ImageUtils.getIcon("FileLink24")));


		if (showTabLinks) {
			component.add(ComponentFactory.createDefaultMenuItem(MenuAction.chapterLink));
			component.add(ComponentFactory.createDefaultMenuItem(MenuAction.sceneLink));
			component.add(ComponentFactory.createDefaultMenuItem(MenuAction.characterLink));
			component.add(ComponentFactory.createDefaultMenuItem(MenuAction.eventLink));
			component.add(ComponentFactory.createDefaultMenuItem(MenuAction.locationLink));
			component.add(ComponentFactory.createDefaultMenuItem(MenuAction.propLink));
			component.add(ComponentFactory.createDefaultMenuItem(MenuAction.ideaLink));
			component.add(ComponentFactory.createDefaultMenuItem(MenuAction.noteLink));
			if (ProductInfo.isFeature9Enabled())
				component.add(ComponentFactory.createDefaultMenuItem(MenuAction.referenceLink));
		}
	}


}
