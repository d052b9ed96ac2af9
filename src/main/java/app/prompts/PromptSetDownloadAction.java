/*
 * Opens a download dialog that fetches prompt sets into the prompts folder, listed in a
 * PromptTable. Once setVisible returns, and only if something was downloaded, a PromptSetAdapter
 * event is published on the EventBus and a message reports the count.
 */
package app.prompts;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.context.AppPaths;
import app.dialog.DialogSpec;
import webdownload.DownloadDialog;
import webdownload.TablePanel;
import language.ResourceStrings;
import message.Messages;
import org.bushe.swing.event.EventBus;
import widgets.table.PersistentTable;

public class PromptSetDownloadAction extends AbstractAction {

	@Override
	public void actionPerformed(ActionEvent e) {
		final DownloadDialog dialog = new DownloadDialog(ResourceStrings.getString("GET PROMPTS FROM WEB"), DialogSpec.UpdatePromptSetsDialog);
		dialog.setDisplayName(ResourceStrings.getString("PROMPT SET"));
		dialog.setDirectory(AppPaths.getPromptsPath());
		final PersistentTable table = new PromptTable();
		dialog.addPanel(new TablePanel(table));
		dialog.setTable(table);
		dialog.setVisible(true);
		if (dialog.getDownloadCount() > 0) {
			EventBus.publish(new PromptSetAdapter());
			final int count = dialog.getDownloadCount();
			// A count of one uses the singular label and any other count uses the plural; for
			// example, 3 shows 3, then PROMPT SETS, then DOWNLOADED.
			Messages.showInformation(count 
					+ (
							count == 1
							? " " + ResourceStrings.getString("PROMPT SET")
							: " " + ResourceStrings.getString("PROMPT SETS")
					)
					+" " + ResourceStrings.getString("DOWNLOADED")
					);
		}
	}

}
