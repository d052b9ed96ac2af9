package app.tree;

import java.awt.Color;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.appearance.LabelPosition;
import app.swing.factory.ComponentFactory;
import app.settings2.Setting;

/**
 * Label panel that allows placement of text relative to a main label.
 * Because we can display text above, below, left or right of the label, we have to
 * find the best layout manager.
 * Options:
 *    <p>
 *      Above
 *      Below
 *      Left
 *      Right
 *    <p>
 *      Any other placement shows the main label only.
 */
public class NodeLabelPanel extends JPanel {

    /**
     * Background of the id label. The label is opaque, so this color shows behind the id text.
     */
    private final static Color highlightColor = new Color(255,255,200);
    private final JLabel label = ComponentFactory.getLabel();
    private final JLabel idLabel = ComponentFactory.getLabel();

    private Font font;

    public NodeLabelPanel() {
        init();
        // Lays out the main label alone, so the panel has a layout before any placement is set.
        setIdText(""); // Initialize layout.
    }

    private void init() {
        setForeground(Setting.SCREEN_TEXT_COLOR.getColor());
        idLabel.setOpaque(true);
        updateFont();
    }

    /**
     * Sets the foreground color.
     *
     * @param color The new foreground color.
     */
    @Override
    public void setForeground(Color color) {
        // Called by the JPanel constructor before the label exists.
        if (label != null) {
            // Only the main label's color changes. The id label keeps its own foreground.
            label.setForeground(color);
        }
    }

    /**
     * Sets the label text. Does not set the ID text.
     *
     * @param text The text to set.
     */
    public void setText(String text) {
        // The font is checked on every text update, so setting changes take effect without an
        // event.
        updateFont();
        label.setText(text);
    }

    public void setIcon(Icon icon) {
        label.setIcon(icon);
    }

    /**
     * Lays out the panel with the id text to the right of the main label.
     *
     * @param text The id text to place relative to the main label.
     */
    private void setIdText(String text) {
        removeAll();
        setLayout(ComponentFactory.createMigLayout("","0[]0","0[]2"));
        add(label);
        if (!text.trim().isEmpty()) {
            add(idLabel, "wrap");
            idLabel.setText(" " + text.trim());
            idLabel.setBackground(highlightColor);
        }
    }

    private void layoutWithPlacement(String text,  LabelPosition tp)  {
        // Children and layout are rebuilt on every call because one panel serves rows with
        // different placements.
        removeAll();
        switch (tp) {
            case Above:
                setLayout(ComponentFactory.createMigLayout("","0[]0","0[]2"));
                // Blank or whitespace-only text adds no id label, leaving the main label alone.
                if (!text.trim().isEmpty()) {
                    add(idLabel, "wrap");
                    idLabel.setText(" " + text.trim());
                    idLabel.setBackground(highlightColor);
                }
                add(label, "wrap");
                break;
            case Below:
                setLayout(ComponentFactory.createMigLayout("","0[]0","0[]2"));
                add(label, "wrap");
                if (!text.trim().isEmpty()) {
                    add(idLabel, "wrap");
                    idLabel.setText(" " + text.trim());
                    idLabel.setBackground(highlightColor);
                }
                break;
            case Left:
                setLayout(ComponentFactory.createMigLayout("","0[]2","0[]0"));
                if (!text.trim().isEmpty()) {
                    add(idLabel);
                    // For Left the padding space goes after the text, toward the main label;
                    // elsewhere it goes before. For example, "Act 1" becomes "Act 1 " on the left
                    // and " Act 1" elsewhere.
                    idLabel.setText(text.trim() + " ");
                    idLabel.setBackground(highlightColor);
                }
                add(label, "wrap");
                break;
            case Right:
                setLayout(ComponentFactory.createMigLayout("","0[]2","0[]2"));
                add(label);
                if (!text.trim().isEmpty()) {
                    add(idLabel, "wrap");
                    idLabel.setText(" " + text.trim());
                    idLabel.setBackground(highlightColor);
                }
                break;
            // Hide, and any other value, lay out only the main label. The id label is not added.
            default:
                setLayout(ComponentFactory.createMigLayout("","0[]0","0[]2"));
                add(label);
                break;
        }
    }

    /**
     * Sets the label text and Id text, according to a placement standard.
     * @param text The text to place.
     * @param tp Where to place the Id text. Any other placement shows only the main label.
     */
    public void setTextWithPlacement(String text, LabelPosition tp) {
        layoutWithPlacement(text, tp);
    }

    private void updateFont() {
        if (fontChanged()) {
            Font font = new Font(Setting.SCREEN_FONT_TREE_TEXT_NAME.getString(), Font.PLAIN, Setting.SCREEN_FONT_TREE_TEXT_SIZE.getInteger());
            label.setFont(font);
            this.font = font;
            idLabel.setFont(font);
        }
    }

    private boolean fontChanged() {
        // The first call always builds the font. After that it is rebuilt only when the name or
        // size setting differs.
        if (font == null) return true;

        if (font.getName().equals(Setting.SCREEN_FONT_TREE_TEXT_NAME.getString()) && font.getSize() == Setting.SCREEN_FONT_TREE_TEXT_SIZE.getInteger()) {
            return false;
        } else {
            return true;
        }
    }

}
