/*
 * Pairs an icon with the name it is cached under. Equality goes by name, so an entry built from a
 * name alone can be used as a lookup key for an entry that holds an icon.
 */
package ui.icon;

import java.util.Objects;

import javax.swing.Icon;

public class IconEntry implements Identifiable {
    private String name;
    private Icon icon;
    private String id;

    IconEntry(final Icon icon, String name) {
        setIcon(icon);
        setName(name);

        computeId();
    }

    IconEntry(String name) {
        setName(name);

        computeId();
    }

    @Override
    public String getID() {
        return this.name;
    }

    /**
     * Returns the name unchanged, so id gets the same value as the name set at construction.
     */
    public static String normalizeName(String name) {
        return name;
    }

    private void computeId() {
        this.id = normalizeName(this.name);
    }

    protected String getName() {
        return name;
    }

    protected final void setName(String name) {
        this.name = name;
    }

    protected Icon getIcon() {
        return icon;
    }

    protected final void setIcon(Icon icon) {
        this.icon = icon;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof IconEntry)) {
            return false;
        }
        // This compares getID, which returns name, while hashCode uses id, which holds the same
        // value, so the two methods agree.
        return getID().equals(((IconEntry) obj).getID());
    }

    @Override
    public int hashCode() {
        int hash = 5;
        hash = 17 * hash + Objects.hashCode(this.id);
        return hash;
    }

}
