package app.project;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JMenu;

import app.settings2.Setting;

/**
 * Clears the recent projects list, both in persistent settings and in the given menu.
 */
public class ClearRecentAction extends AbstractAction {

	JMenu menu = null;

	public ClearRecentAction(JMenu menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		clearRecentFiles();
	}

	/**
	 * Clears the stored recent files list and the menu entries.
	 */
	protected void clearRecentFiles() {
		// Remove persistent copy
		RecentFileList files = new RecentFileList(Setting.PROJECTS_RECENT.getRegistryKey());
		// A fresh list has the default maximum, so only that many numbered keys are blanked.
		files.clearStorage();
		// remove all menu entries
		menu.removeAll();
	}

}
