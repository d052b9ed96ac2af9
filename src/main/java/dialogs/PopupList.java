package dialogs;

import java.awt.Component;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.MenuSelectionManager;

import net.miginfocom.swing.MigLayout;

/**
 * A submenu whose pop-up shows a title, a scrolling list of words and any further components that
 * subclasses add, for example a button that uses the selected word.
 * <p>
 * The menu's own label follows the text of the title label, so setting the title also names the
 * menu entry. Components added with {@link #add(Component, Object)} are placed under the list,
 * with MigLayout constraints.
 */
@SuppressWarnings("serial")
public class PopupList extends JMenu {

    private final JLabel title;
    private final JList<String> list;
    private final JPanel content;

    /**
     * Creates the menu with an empty list.
     *
     * @param number the number of list rows visible without scrolling
     */
    public PopupList(int number) {
        title = new JLabel();
        list = new JList<>(new DefaultListModel<String>());
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setVisibleRowCount(Math.max(1, number));

        content = new JPanel(new MigLayout("insets 4", "[grow,fill]"));
        content.add(title, "wrap");
        content.add(new JScrollPane(list), "grow,wrap");
        getPopupMenu().add(content);

        title.addPropertyChangeListener("text", e -> setText(title.getText()));
    }

    /**
     * @return the label at the top of the pop-up; its text is also the menu's label
     */
    public JLabel getTitle() {
        return title;
    }

    /**
     * @return the list of words shown in the pop-up
     */
    public JList<String> getList() {
        return list;
    }

    /**
     * Replaces the words in the list; nothing is selected afterwards.
     *
     * @param items the new words, shown in the given order
     */
    public void setList(List<String> items) {
        DefaultListModel<String> model = new DefaultListModel<>();
        if (items != null) {
            for (String item : items) {
                model.addElement(item);
            }
        }
        list.setModel(model);
        list.clearSelection();
    }

    /**
     * Adds a component to the pop-up, below the list and any components added before.
     *
     * @param component the component to add
     * @param constraints the MigLayout constraints of the component, e.g. "wrap"
     */
    @Override
    public void add(Component component, Object constraints) {
        content.add(component, constraints);
        content.revalidate();
    }

    /**
     * Closes the pop-up and any menus it was opened from.
     */
    public void hideMenu() {
        setPopupMenuVisible(false);
        MenuSelectionManager.defaultManager().clearSelectedPath();
    }
}
