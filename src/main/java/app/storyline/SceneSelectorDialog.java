/*
 * Wraps a scene selector panel built from the document's chapters element in a dialog with one
 * growing cell.
 */
package app.storyline;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.swing.factory.ComponentFactory;
import app.story2.DocumentModel;

/**
 * Dialog for choosing which scenes appear in the storylines panels.
 *
 */
public class SceneSelectorDialog extends BaseDialog
{
	private SceneSelectorPanel sceneSelector;

	public SceneSelectorDialog(String title, DocumentModel storyData)
	{
		super(title, DialogSpec.SceneSelectorDialog);

		// initSelector must come before attachToDialog, which adds sceneSelector; reversed, a null
		// panel would be added.
		initDialog();
		initSelector(storyData);
		attachToDialog();
	}

	private void initSelector(DocumentModel storyData)
	{
		sceneSelector = new SceneSelectorPanel(storyData.getChaptersElement());
	}

	@Override
	public boolean exit()
	{
		// The result of the base exit is discarded, and false is returned in every case.
		super.exit();
		return false;
	}

	private void attachToDialog()
	{
		this.setLayout(ComponentFactory.createMigLayout("","[grow,fill]", "[grow,fill]"));

		this.add(sceneSelector, "wrap");
	}
}
