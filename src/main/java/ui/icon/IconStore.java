/*
 * Declares a store of icons keyed by name, which can be loaded, added, counted, cleared, looked up
 * and checked.
 */
package ui.icon;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public interface IconStore {

    public void loadAndCache(String name);

    public void addIcon(ImageIcon icon, String name);

    public void clearCache();

    public int size();

    public Icon getIcon(String name);

    public boolean contains(String name);

}
