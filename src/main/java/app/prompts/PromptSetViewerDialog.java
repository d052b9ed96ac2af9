/*
 * Shows a prompt set in a PromptSetViewerPanel and, on closing, copies the user's replies to the
 * system and local clipboards with paste instructions. openFile checks the file through the panel,
 * loads it and titles the dialog with its display name. Gender and name go straight to the panel,
 * which applies them only when a file is loaded, so they must be set before openFile. exit builds
 * text from all replies for the OK button and from only changed ones for the extra button.
 */
package app.prompts;

import javax.swing.JFrame;

import message.Messages;

import text.TextUtils;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.story.AppUtils;
import app.swing.factory.ComponentFactory;
import character.Gender;
import language.ResourceStrings;

/**
 * Dialog that presents the prompts of a prompt set and copies the user's replies
 * to the clipboard so they can be pasted into their project.
 *
 */
public class PromptSetViewerDialog extends BaseDialog {

	private PromptSetLoader promptSetLoader = null;

	private PromptSetViewerPanel viewerPanel = null;


	public PromptSetViewerDialog(JFrame frame) {
		super(frame,
				ResourceStrings.getString("PROMPT VIEWER"),
				DialogSpec.PromptSetViewerDialog.getSection(),
				DialogSpec.PromptSetViewerDialog.getHelpID(),
				DialogSpec.PromptSetViewerDialog.getWidth(),
				DialogSpec.PromptSetViewerDialog.getHeight());

		setCancelButtonText(ResourceStrings.getString("FINISH"));

		initLayout();
		attachToDialog();
	}

	private void initLayout() {

		this.viewerPanel = new PromptSetViewerPanel();

		this.promptSetLoader = new PromptSetLoader();

		setPrompt(ResourceStrings.getString("ADD ALL REPLIES TO PROJECT"));
		setExtraButtonText(ResourceStrings.getString("ADD CHANGED REPLIES TO PROJECT"));

	}

	private void attachToDialog() {
		setLayout(ComponentFactory.createMigLayout(ComponentFactory.noInsetsConstraints(), "[grow,fill]", "[grow,fill][]"));
		add(this.viewerPanel, "wrap");
		add(ComponentFactory.createLabel(""), "growy 0, hmax 1,wrap");
	}

	/**
	 * Validates the file exists and can be opened
	 * @param fileName File name of prompt set file to open relative to default path
	 * @return true if file can be opened, false if not
	 */
	public boolean openFile(String fileName) {
		boolean result = false;

		if (this.viewerPanel.isPromptSetFile(fileName)) {
			this.viewerPanel.setFile(fileName);
			result = true;
		}

		// The title is set even when the file is rejected; resolveFile yields an empty name when
		// the file name has too few dot-separated segments.
		setTitle(ResourceStrings.getString("PROMPT VIEWER FOR {0}", this.promptSetLoader.resolveFile(fileName)));

		return result;
	}

	public void setGender(Gender gender) {
		this.viewerPanel.setGender(gender);
	}

	@Override
	public void setName(String name) {
		// Passes the name to the panel rather than naming the dialog; the panel applies it to each
		// prompt the next time viewers are rebuilt.
		this.viewerPanel.setStoryName(name);
	}

	@Override
	public boolean exit() {

		saveSettings();
		this.viewerPanel.saveSettings();

		String text = null;

		// Only the OK and extra buttons produce text; any other way out returns before the
		// clipboard is touched.
		if (isOkPressed()) {
			text = buildReplyText(true);
		}
		else if (isExtraPressed()) {
			text = buildReplyText(false);
		}
		else {
			return false;
		}

		TextUtils.addToSystemClipboard(text);
		TextUtils.addToLocalClipboard(text);

		// Blank text means no prompt produced any reply under the current checkbox choices, so
		// only a notice is shown.
		if (text.trim().length() != 0) {
			Messages.showInformation(ResourceStrings.getString("ADD REPLIES TO PROJECT"),
					ResourceStrings.getString("TO ADD YOUR REPLIES TO THE PROJECT")
					+ "\n\n[1] " + ResourceStrings.getString("CLOSE THIS DIALOG")
					+ "\n[2] " + ResourceStrings.getString("SELECT WHERE YOU WANT TO PLACE THE REPLIES")
					+ "\n[3] " + ResourceStrings.getString("PRESS {0} TO PASTE REPLIES", AppUtils.getModifierKeyName())
					);
		}
		else {
			Messages.showInformation(ResourceStrings.getString("NO TEXT FOR CLIPBOARD"));
		}

		return false;
	}

	private String buildReplyText(boolean allReplies) {
		return this.viewerPanel.buildClipboardText(allReplies);
	}

}
