/*
 * Paints a filled circle in the given colour with a black outline and, when built as selected, a
 * blue tick drawn line by line. Its size comes from the look and feel's check box icon, so it
 * lines up with standard check boxes.
 */
package app.text;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * A round icon in the given colour that shows a blue tick when selected.
 */
public class CheckMarkIcon implements Icon {

    private final Color color;
    private final int width;
    private final int height;
    private final boolean selected;
    /**
     * Read once when the class loads; each instance copies the width and height into final fields,
     * so existing icons keep their size.
     */
    private final static Icon icon = UIManager.getIcon("CheckBox.icon");

    public CheckMarkIcon(Color iconColor, boolean selected) {
        this.selected = selected;
        this.color = iconColor;
        this.width = icon.getIconWidth();
        this.height = icon.getIconHeight();
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        g.setColor(color);
        // The circle is two pixels wider and taller than the reported size and starts one pixel
        // above y.
        g.fillOval(x, y - 1, width + 2, height + 2);

        g.setColor(Color.BLACK);
        g.drawOval(x, y - 1, width + 2, height + 2);

        if (selected) {
            drawCheckMark(g, x, y);
        }
    }

    /**
     * Offsets are fixed pixels, not scaled to the icon size: rows y+3 to y+12 and columns x+2 to
     * x+12.
     */
    private void drawCheckMark(Graphics g, int x, int y) {
        g.setColor(Color.BLUE);
        g.drawLine(x + 11, y + 3, x + 12, y + 3);
        g.drawLine(x + 10, y + 4, x + 12, y + 4);
        g.drawLine(x + 9, y + 5, x + 12, y + 5);
        g.drawLine(x + 8, y + 6, x + 11, y + 6);
        g.drawLine(x + 7, y + 7, x + 10, y + 7);
        g.drawLine(x + 7, y + 8, x + 10, y + 8);
        g.drawLine(x + 2, y + 6, x + 3, y + 6);
        g.drawLine(x + 2, y + 7, x + 4, y + 7);
        g.drawLine(x + 2, y + 8, x + 5, y + 8);
        g.drawLine(x + 3, y + 9, x + 9, y + 9);
        g.drawLine(x + 4, y + 10, x + 8, y + 10);
        g.drawLine(x + 5, y + 11, x + 7, y + 11);
        g.drawLine(x + 6, y + 12, x + 7, y + 12);
    }

    @Override
    public int getIconWidth() {
        return width;
    }

    @Override
    public int getIconHeight() {
        return height;
    }
}
