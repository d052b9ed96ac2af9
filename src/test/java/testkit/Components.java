package testkit;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.MenuElement;

/** Finds components in a container and reads menus. */
public final class Components {

    private Components() {
    }

    /** Every component of the given type below (and including) c, in layout order. */
    public static <T> List<T> findAll(Component c, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(c)) {
            out.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                out.addAll(findAll(child, type));
            }
        }
        return out;
    }

    /** The first component of the given type below (and including) c, or null. */
    public static <T> T findFirst(Component c, Class<T> type) {
        if (type.isInstance(c)) {
            return type.cast(c);
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                T found = findFirst(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first button below c whose text is the given one, or null. */
    public static AbstractButton buttonWithText(Component c, String text) {
        for (AbstractButton b : findAll(c, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        return null;
    }

    /** The first button below c whose name or text is the given one, or null. */
    public static AbstractButton buttonWithNameOrText(Component c, String nameOrText) {
        for (AbstractButton b : findAll(c, AbstractButton.class)) {
            if (nameOrText.equals(b.getName()) || nameOrText.equals(b.getText())) {
                return b;
            }
        }
        return null;
    }

    /** The texts of the items of a menu, one level, separators left out. */
    public static List<String> menuTexts(MenuElement menu) {
        List<String> out = new ArrayList<>();
        for (MenuElement e : menu.getSubElements()) {
            if (e instanceof javax.swing.JMenuItem) {
                out.add(((javax.swing.JMenuItem) e).getText());
            } else if (e instanceof javax.swing.JPopupMenu) {
                out.addAll(menuTexts(e));
            }
        }
        return out;
    }
}
