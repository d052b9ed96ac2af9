/*
 * A JMenu that fills itself when constructed. It sets its own text and tooltip, then adds writing
 * tool items, most created from MenuAction keys through ComponentFactory, plus submenus for
 * characters and prompts. Several items appear only when ProductInfo feature flags are enabled.
 * For global find, global replace and word frequency, an action bound to this document model is
 * registered in the shared action set only if none exists under that key. An action registered by
 * an earlier menu therefore stays bound to the document model it was created with. The frame
 * passed in is kept for subclasses through getFrame and setFrame.
 */
package app.export.menu;

import app.editor.actions.FindOrReplaceAction;

import app.story2.DocumentModel;

import java.awt.HeadlessException;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JMenu;

import text.TextUtils;

import app.swing.factory.ComponentFactory;
import actions.ActionSet;
import actions.MenuAction;
import app.context.AppPaths;
import app.config.features.ProductInfo;
import app.model.TabLabels;
import app.resources.ImageUtils;
import app.find.GlobalFindAction;
import app.find.ReplaceDialogAction;
import app.analysis.AnalysisAction;
import language.ResourceStrings;

/**
 * Writing Tools menu.
 */
public class WritingToolsMenu extends JMenu {
	/** Frame. */
	private JFrame parentFrame = null;

	/**
	 * Constructor.
	 * @param frame Main window.
	 * @param storyData Story data.
	 */
	public WritingToolsMenu(final JFrame frame, final DocumentModel storyData) {
		// The frame is stored before buildItems runs, although building the items does not read
		// it.
		this.parentFrame = frame;
		buildItems(storyData);
	}

	/**
	 * Build menu items.
	 * @param storyData Story data.
	 */
	private void buildItems(final DocumentModel storyData) throws HeadlessException, IllegalStateException {
		setText(ResourceStrings.getString("WRITING TOOLS"));
		setToolTipText(ResourceStrings.getString("WRITING TOOLS TOOLTIP"));
		final ActionSet actionSet = AppPaths.getActionSet();
		ComponentFactory.loadShortcuts();

		Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

		// The word count entry gets a FindOrReplaceAction built here for this document model, not
		// an action taken from the action set.
		add(ComponentFactory.createMenuItemFromKey(MenuAction.storyWordCount,
				new FindOrReplaceAction(storyData)));

		add(ComponentFactory.createDefaultMenuItem(MenuAction.storyReadability));
		if (ProductInfo.isFeature2Enabled()) {
			// Only when feature 2 is enabled, the book outline action is fetched from the action
			// set by the literal key "BookOutline".
			add(ComponentFactory.createMenuItemFromKey(MenuAction.bookOutline,
					actionSet.getAction("BookOutline")));
		}

		// Create Thesaurus menu item.
		add(ComponentFactory.createDefaultMenuItem(MenuAction.thesaurus));

		add(ComponentFactory.createDefaultMenuItem(MenuAction.storyBoard));

		add(ComponentFactory.createDefaultMenuItem(MenuAction.storylineEditor));
		if (ProductInfo.isFeature8Enabled()) {
			add(ComponentFactory.createDefaultMenuItem(MenuAction.writingTargets));
		}

		// Characters sub menu.
		final JMenu charactersMenu = new JMenu(TextUtils.upperCaseStart(TabLabels.getCharactersLabel()));
		charactersMenu.setToolTipText("Create "
				+ TextUtils.upperCaseStart(TabLabels.getCharactersLabel()) + " from add-ons");
		charactersMenu.setIcon(ImageUtils.getIcon("CreateCharacter24"));
		charactersMenu.add(ComponentFactory.createDefaultMenuItem(MenuAction.randomCharacter));
		charactersMenu.add(ComponentFactory.createDefaultMenuItem(MenuAction.addonCharacter));
		add(charactersMenu);

		// Prompts sub menu.
		final JMenu promptsMenu = new JMenu(ResourceStrings.getString("PROMPTS"));
		promptsMenu.setIcon(ImageUtils.getIcon("PromptSet24"));
		promptsMenu.setToolTipText(ResourceStrings.getString("PROMPTS TOOLTIP"));
		promptsMenu.add(ComponentFactory.createDefaultMenuItem(MenuAction.usePromptSet));

		promptsMenu.add(ComponentFactory.createDefaultMenuItem(MenuAction.editPromptSet));

		add(promptsMenu);

		// Global find
		if (!actionSet.hasAction(MenuAction.globalFind.getKey())) {
			actionSet.putAction(MenuAction.globalFind.getKey(), new GlobalFindAction(
					storyData.getRoot()));
		}
		// The registration above happens first, so an action is stored under the key before
		// createDefaultMenuItem is called.
		add(ComponentFactory.createDefaultMenuItem(MenuAction.globalFind));

		// Global replace
		if (!actionSet.hasAction(MenuAction.globalReplace.getKey())) {
			actionSet.putAction(MenuAction.globalReplace.getKey(), new ReplaceDialogAction(
					storyData));
		}
		add(ComponentFactory.createDefaultMenuItem(MenuAction.globalReplace));

		// Follows the same register-if-absent pattern, here binding an AnalysisAction to this
		// document model.
		if (!actionSet.hasAction(MenuAction.wordFrequency.getKey())) {
			actionSet.putAction(MenuAction.wordFrequency.getKey(), new AnalysisAction(
					storyData));
		}
		add(ComponentFactory.createDefaultMenuItem(MenuAction.wordFrequency));
	}

	/**
	 * @return Frame.
	 */
	protected JFrame getFrame() {
		return parentFrame;
	}

	/**
	 * @param frame Frame.
	 */
	protected void setFrame(final JFrame frame) {
		// Only replaces the stored frame; the items already built do not read this field.
		this.parentFrame = frame;
	}


}
