/*
 * Shows how a prompt's text and response start will look after formatting for a given character
 * name and gender. The constructor builds two read-only wrapping text areas in titled scroll panes
 * stacked vertically, then fills each one from renderText, which hands the text, gender and name
 * to HtmlText.formatForCharacter.
 */
package app.prompts;

import java.awt.Color;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import app.html.HtmlText;
import app.swing.factory.ComponentFactory;
import character.Gender;
import language.ResourceStrings;

/**
 * Allows developer to test rendering of prompt text on string replacements.
 *
 */
public final class PromptTesterDialog extends BaseDialog {

	private JScrollPane responseScroll;
	private JScrollPane promptScroll;
	private JTextArea promptArea;
	private JTextArea responseArea;

	public PromptTesterDialog(String prompt, String response, String name, Gender gender) {
		super(ResourceStrings.getString("PROMPT TESTER"), DialogSpec.PromptTestDialog);

		initLayout();
		finishLayout();

		attachToDialog();

		this.promptArea.setText(renderText(prompt, name, gender));
		this.responseArea .setText(renderText(response, name, gender));
	}

	private void initLayout() {

		this.promptScroll = ComponentFactory.createTitledScrollPane(ResourceStrings.getString("HOW PROMPT WILL APPEAR"));
		this.promptScroll.setOpaque(false);

		this.promptArea = ComponentFactory.createWrappingTextArea();
		// Both areas share the same near-white background and cannot be edited, since they only
		// display formatted output.
		this.promptArea.setBackground(new Color(254, 255, 255));
		this.promptArea.setEditable(false);
		// The prompt area also doesn't take focus when clicked.
		this.promptArea.setRequestFocusEnabled(false);

		this.promptScroll.setViewportView(this.promptArea);

		this.responseScroll = ComponentFactory.createTitledScrollPane(ResourceStrings.getString("HOW RESPONSE START WILL APPEAR"));

		this.responseArea = ComponentFactory.createWrappingTextArea();
		this.responseArea.setBackground(new Color(254, 255, 255));
		this.responseArea.setEditable(false);

		this.responseScroll.setViewportView(this.responseArea);
	}

	private void attachToDialog() {

		// Both rows grow, so the two panes share any extra height.
		setLayout(ComponentFactory.createMigLayout("", "[grow,fill]", "[grow,fill][grow,fill]"));
		add(this.promptScroll, "wrap");
		add(this.responseScroll, "wrap");
	}

	public String renderText(String prompt, String name, Gender gender) {
		return HtmlText.formatForCharacter(prompt, gender, name);
	}
}
