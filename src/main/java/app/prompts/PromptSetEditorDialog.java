/*
 * Hosts a PromptSetEditor panel in the centre of a border layout and acts as its DialogCallback,
 * adding the set's title to the window title and saving the editor on exit.
 */
package app.prompts;

import java.awt.BorderLayout;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import language.ResourceStrings;

public class PromptSetEditorDialog extends BaseDialog
	implements DialogCallback {
	
	/**
	 * Static, so the editor is created once and reused by every later dialog, while its handler
	 * stays the first dialog that created it.
	 */
	private static PromptSetEditor editorPanel;

	public PromptSetEditorDialog() {
		super(ResourceStrings.getString("PROMPT SET EDITOR"), DialogSpec.PromptSetEditorDialog);
		initLayout();
		createEditor();
		add(editorPanel, BorderLayout.CENTER);
		finishLayout();
	}

	private void createEditor() {
		if (editorPanel == null) {
			editorPanel = new PromptSetEditor();
			editorPanel.setHandler(this);
		}
	}

	private void initLayout() {
		setLayout(new BorderLayout());
	}

	@Override
	public boolean exit() {
		setOkPressed(true);
		editorPanel.save();
		return false;
	}

	@Override
	public void setDialogTitle(final String title) {
		setTitle(ResourceStrings.getString("PROMPT SET EDITOR") + " "+title);
	}

}
