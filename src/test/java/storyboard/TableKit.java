package storyboard;

import java.awt.Dialog;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTable;

/**
 * Drives the relationship tables of a character (family, personal, other): adds a row with the
 * table's Add button, opens the row's editor by selecting a cell as a click does, and in the editor
 * picks the first relationship, "Bob" and (where there is one) a strength of 90, then presses OK
 * (or Yes, to a question).
 */
public final class TableKit {

    private TableKit() {
    }

    public static JTable table(JPanel panel) {
        return VisualKit.find(panel, JTable.class).get(0);
    }

    public static void add(JPanel panel) throws Exception {
        VisualKit.onEdt(() -> VisualKit.find(panel, AbstractButton.class).get(0).doClick());
    }

    /** Selects the cell as a click does and answers the editor that opens; returns what showed. */
    public static List<String> edit(JPanel panel, int row, int col) throws Exception {
        try (VisualKit.DialogCloser closer = new VisualKit.DialogCloser(TableKit::answer)) {
            VisualKit.onEdt(() -> table(panel).changeSelection(row, col, false, false));
            VisualKit.settle();
            return closer.seen;
        }
    }

    /** Answers one editor or question as described above. */
    public static void answer(Dialog d) {
        for (JComboBox<?> combo : VisualKit.find(d, JComboBox.class)) {
            int bob = -1;
            for (int i = 0; i < combo.getItemCount(); i++) {
                if ("Bob".equals(String.valueOf(combo.getItemAt(i)))) {
                    bob = i;
                }
            }
            combo.setSelectedIndex(bob >= 0 ? bob : 0);
        }
        for (JSlider slider : VisualKit.find(d, JSlider.class)) {
            slider.setValue(90);
        }
        for (AbstractButton b : VisualKit.find(d, AbstractButton.class)) {
            if ("OK".equalsIgnoreCase(b.getText()) || "Yes".equals(b.getText())) {
                b.doClick();
                return;
            }
        }
        d.dispose();
    }
}
