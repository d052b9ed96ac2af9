/*
 * Caches icons by name in a list held in a static field, so all instances share one cache and each
 * new instance empties it. Lookups match entries by name through IconEntry. When getIcon misses,
 * it loads the icon through ImageUtils without storing it, while loadAndCache and addIcon do store
 * icons.
 */
package ui.icon;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import app.resources.ImageUtils;

public class IconCache implements IconStore {

    private static List<IconEntry> cache;

    public IconCache() {
        //  resets the shared cache
        this.clearCache();
    }

    @Override
    public boolean contains(String name) {
        // A name-only entry serves as the key; List.contains calls IconEntry.equals, which
        // compares names.
        return cache.contains(new IconEntry(name));

    }

    @Override
    public Icon getIcon(String name) {
        Icon result = null;

        String id = IconEntry.normalizeName(name);
        if (id != null) {
            for (IconEntry icon : cache) {
                if (icon == null) {
                    continue;
                }
                if (id.equals(icon.getID())) {
                    result = icon.getIcon();
                    break;
                }
            }
        }

        // The fallback load runs again on every miss, because its result is not added to the
        // cache.
        if (result == null) {
            result = loadIcon(name);
        }

        return result;
    }

    @Override
    public void loadAndCache(String name) {
        if (!this.contains(name)) {
            ImageIcon icon = loadIcon(name);
            cache.add(new IconEntry(icon, name));
        }
    }

    @Override
    public void addIcon(ImageIcon icon, String name) {
        // If the name is already present, the existing icon is kept and the new one is ignored.
        if (!this.contains(name)) {
            cache.add(new IconEntry(icon, name));
        }
    }

    @Override
    public int size() {
        return cache.size();
    }

    @Override
    public final void clearCache() {
        cache = new ArrayList<>();
    }

    private ImageIcon loadIcon(String name) {
        return ImageUtils.getIcon(name);
    }

}
