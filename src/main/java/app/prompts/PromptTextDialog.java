/*
 * Shows given text in an editable wrapping text area so it can be changed before use, and getText
 * returns the edited content. exit saves the dialog settings and hides the dialog, leaving the
 * text readable afterwards.
 */
package app.prompts;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.swing.factory.ComponentFactory;

public class PromptTextDialog extends BaseDialog {

	private final String promptText;

	private JTextArea textArea = null;

	public PromptTextDialog(String promptText) {

		super("Replies To Prompts", DialogSpec.PromptTextDialog);

		this.promptText = promptText;

		initLayout();
		attachToDialog();
	}

	private void initLayout() {

		this.textArea = ComponentFactory.createWrappingTextArea();
		// The text is set once at construction; later edits exist only in the area.
		this.textArea.setText(this.promptText);

		setPrompt("Add To Story");
	}

	public String getText() {
		return this.textArea.getText();
	}

	private void attachToDialog() {

		JScrollPane scrollPane = ComponentFactory.getScrollPane();

		scrollPane.setViewportView(this.textArea);

		setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[grow, fill]"));

		add(scrollPane, "wrap");
	}

	@Override
	public boolean exit() {
		saveSettings();

		setVisible(false);

		return false;
	}



}
