/*
 * Builds one PromptPanel per prompt of a loaded set and gathers their text for the clipboard.
 * setFile reads the set and rebuildViewers replaces every child component, first applying the
 * stored story name and gender to each prompt, so setStoryName and setGender must come before
 * setFile. buildClipboardText asks each panel for its text using the two persistent checkboxes,
 * whose states saveSettings writes back. isPromptSetFile checks a name before it is loaded.
 */
package app.prompts;

import file.FileUtils;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import message.Messages;

import text.TextUtils;

import app.context.AppPaths;
import app.resources.ImageUtils;
import app.settings2.Setting;
import app.swing.factory.ComponentFactory;
import app.text.PersistentCheckBox;
import character.Gender;
import language.ResourceStrings;

/**
 * Panel that builds a PromptPanel for each prompt of a prompt set, each of which displays
 * information about a prompt and allows the user to enter text in response.  An author
 * button displays the author when clicked and two checkboxes select whether prompt text
 * and response text are included when copying to the clipboard.
 *
 */
public class PromptSetViewerPanel extends JPanel {

	private Gender gender = Gender.Unknown;
	private String name = null;
	private PromptSetLoader loader = null;
	/**
	 * Panels in prompt order; rebuildViewers refills it, and clipboard text and initial focus
	 * follow this order.
	 */
	private List<PromptPanel> viewers = null;
	private JScrollPane viewerScrollPane;
	private JButton authorButton = null;
	private PromptSet promptSet = null;
	private PersistentCheckBox promptTextCheckBox = null;
	private PersistentCheckBox responseTextCheckBox = null;

	public PromptSetViewerPanel() {
		init();
	}

	String buildClipboardText(boolean allReplies) {

		StringBuilder result = new StringBuilder("");

		for (PromptPanel viewer : this.viewers) {
			String text = viewer.collectText(allReplies, this.promptTextCheckBox.isSelected(), this.responseTextCheckBox.isSelected());
			// Panels that yield only whitespace are skipped, and each kept block is followed by
			// two line breaks so blocks are separated by a blank line.
			if (text.trim().length() > 0) {
				result.append(text).append(TextUtils.NEW_LINE).append(TextUtils.NEW_LINE);
			}
		}

		return result.toString();
	}

	void saveSettings() {
		this.responseTextCheckBox.saveSettings();
		this.promptTextCheckBox.saveSettings();
	}

	void focusFirstViewer() {
		if (this.viewers.size() > 0) {
			// Focus is requested only after queued UI events have run, so the panel is showing
			// when it asks.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					PromptSetViewerPanel.this.viewers.get(0).requestFocus(true);
				}
			});
		}
	}

	void setGender(Gender gender) {
		this.gender = gender;
	}

	void setStoryName(String name) {
		this.name = name;
	}

	private void init() {
		this.loader = new PromptSetLoader();

		this.viewers = new ArrayList<PromptPanel>();

		this.authorButton = ComponentFactory.createButtonWithTip(ResourceStrings.getString("AUTHOR"), ResourceStrings.getString("PROMPT SET AUTHOR"));
		this.authorButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// The prompt set is read at click time, so this reports the author of the file
				// most recently loaded.
				Messages.showInformation(ResourceStrings.getString("THIS PROMPT SET WAS CREATED BY") + " " + PromptSetViewerPanel.this.promptSet.getAuthor());
			}
		});
		this.authorButton.setIcon(ImageUtils.getIcon("About16"));

		this.responseTextCheckBox = new PersistentCheckBox(ResourceStrings.getString("ADD RESPONSE TEXT TO CLIPBOARD"));
		this.responseTextCheckBox.initFromSetting(Setting.USE_RESPONSE_TEXT);
		this.responseTextCheckBox.setToolTipText(ResourceStrings.getString("SELECT TO INCLUDE RESPONSE TEXT WHEN COPYING TO CLIPBOARD"));

		this.promptTextCheckBox = new PersistentCheckBox(ResourceStrings.getString("ADD PROMPT TEXT TO CLIPBOARD"));
		this.promptTextCheckBox.initFromSetting(Setting.USE_PROMPT_TEXT);
		this.promptTextCheckBox.setToolTipText(ResourceStrings.getString("SELECT TO INCLUDE PROMPT TEXT WHEN COPYING TO CLIPBOARD"));
	}

	public boolean isPromptSetFile(String fileName) {
		boolean result = false;

		// Accepts a name found either under the prompts directory or as given, and requires the
		// prompts file suffix ignoring case.
		if (fileName != null
				&& (FileUtils.exists(AppPaths.getPromptsPath() + fileName) || FileUtils.exists(fileName))
				&& fileName.toLowerCase().endsWith(AppPaths.getPromptsFileName().toLowerCase())) {
			result = true;
		}

		return result;
	}

	void rebuildViewers() {

		// Clears the old panels and components so loading another file replaces the previous set
		// instead of adding to it.
		this.viewers.clear();
		removeAll();

		JPanel promptPanel = ComponentFactory.getPanel();
		promptPanel.setLayout(ComponentFactory.createMigLayout("insets 0 10 0 10", "[grow, fill]", "[]"));

		List<Prompt> prompts = this.promptSet.getPrompts();

		setLayout(ComponentFactory.createMigLayout(ComponentFactory.noInsetsConstraints(), "[grow, fill]", "[grow,fill][]"));

		int count = 1;
		int total = 0;

		// Counts response prompts first so each label can show the total; e.g. step, question,
		// question, step are labelled first step, prompt 1 of 2, prompt 2 of 2, next step.
		for (Prompt prompt : prompts) {
			if (prompt.isResponseRequired()) {
				total++;
			}
		}
		boolean firstCommand = true;

		for(Prompt prompt : prompts) {

			prompt.setName(this.name);
			prompt.setGender(this.gender);

			PromptPanel viewer;

			if (prompt.isResponseRequired()) {
				viewer = new PromptPanel(ResourceStrings.getString("PROMPT #{0} OF {1}", count, total), prompt, true);
				count++;
			}
			else {
				String commandText = firstCommand ? "[" + ResourceStrings.getString("FIRST STEP") + "]" : "[" + ResourceStrings.getString("NEXT STEP") + "]";
				firstCommand = false;
				viewer = new PromptPanel(commandText, prompt, false);
			}

			promptPanel.add(viewer, "wrap");
			this.viewers.add(viewer);
		}

		this.viewerScrollPane = ComponentFactory.getScrollPane();
		// The scroll pane spans the three columns of the row below, which holds the author button
		// and the two checkboxes.
		add(this.viewerScrollPane, "span 3, wrap");

		this.viewerScrollPane.setViewportView(promptPanel);
		add(this.authorButton, "w 120, growx 0");
		add(this.promptTextCheckBox);
		add(this.responseTextCheckBox, "wrap");

		if (this.viewers.size() > 0) {
			this.viewers.get(0).focusPrompt();
		}
	}

	public void setFile(String fileName) {

		this.loader.setFileName(fileName);
		this.promptSet = new PromptSet(fileName);
		rebuildViewers();
	}

}
