/*
 * Keeps a persisted list of recent help texts in a RecentFileList keyed by the help-history
 * setting's registry key. The list is capped at MAX_SIZE and loaded from storage when constructed,
 * and addEntry and clear write it back at once.
 */
package help.history;

import app.project.RecentFileList;
import app.settings2.Setting;

import java.util.List;

public class HelpHistory implements HelpHistoryStore {

    private final int MAX_SIZE = 20;
    private final RecentFileList history;

    public HelpHistory() {
        history = new RecentFileList(Setting.HELP_HISTORY_LOCATION.getRegistryKey());
        history.setMaxEntries(MAX_SIZE);
        history.getFromStorage();
    }

    @Override
    public List<String> getEntries() {
        return history.getEntries();
    }

    @Override
    public void clear() {
        history.clearAll();

        // Storage is written after clearing so that the next load does not bring the old entries
        // back.
        this.putIntoStorage();
    }

    public void putIntoStorage() {
        history.putIntoStorage();
    }

    @Override
    public void addEntry(String helpText) {
        history.addEntry(helpText);

        history.putIntoStorage();
    }

    @Override
    public int getCapacity() {
        return history.getMaxEntries();
    }

}
