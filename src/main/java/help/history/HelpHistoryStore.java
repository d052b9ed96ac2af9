/*
 * Declares a store of help texts that has a capacity and can be read, added to and cleared.
 */
package help.history;

import java.util.List;

public interface HelpHistoryStore {

    public List<String> getEntries();

    public void clear();

    public void addEntry(String helpText);

    public int getCapacity();

}
