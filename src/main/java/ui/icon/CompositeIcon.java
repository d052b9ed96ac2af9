package ui.icon;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

import app.swing.factory.ComponentFactory;

/**
 * Lays icons out along X or Y with a gap, or stacks them on Z. Alignment fractions run from 0 to
 * 1.
 */
public class CompositeIcon implements Icon {

    /**
     * Built once in the constructor. The icons are laid out as paintIcon lays them out, from 0,0.
     */
    private ImageIcon cachedImage = null;

    public ImageIcon getCachedImage() {
        return cachedImage;
    }

    public enum Axis {

        X_AXIS, Y_AXIS, Z_AXIS;
    }

    /**
     * Fraction of the free space placed before an icon: 0 start, 0.5 centre, 1 end.
     */
    public static final float ALIGN_START = 0f;
    public static final float ALIGN_TOP = 0f;

    public static final float ALIGN_CENTER = 0.5f;

    public static final float ALIGN_END = 1f;
    public static final float ALIGN_BOTTOM = 1f;

    private Icon[] icons;
    private Axis axis;
    private int gap;
    private float alignmentX = ALIGN_CENTER;
    private float alignmentY = ALIGN_CENTER;

    public CompositeIcon(Icon... icons) {
        // Default Z axis: all icons are painted over each other.
        this(Axis.Z_AXIS, icons);
    }

    public CompositeIcon(Axis axis, Icon... icons) {
        this(axis, 0, icons);
    }

    public CompositeIcon(Axis axis, int gap, Icon... icons) {
        this(axis, gap, ALIGN_CENTER, ALIGN_CENTER, icons);
    }

    public CompositeIcon(Axis axis, int gap, float alignmentX, float alignmentY, Icon... icons) {
        this.axis = axis;
        this.gap = gap;
        // Clamped into 0..1, e.g. 1.5 becomes 1 and -0.2 becomes 0.
        this.alignmentX = alignmentX > ALIGN_END ? ALIGN_END : alignmentX < ALIGN_START ? ALIGN_START : alignmentX;
        this.alignmentY = alignmentY > ALIGN_END ? ALIGN_END : alignmentY < ALIGN_START ? ALIGN_START : alignmentY;

        for (int i = 0; i < icons.length; i++) {
            if (icons[i] == null) {
                throw new IllegalArgumentException("Icon (" + i + ") cannot be null");
            }
        }
        // Keeps the caller's array itself, so later changes to that array change this icon.
        this.icons = icons;
        // Must follow the assignment of icons, because the size getters read them.
        cachedImage = createCachedImage();
    }

    private ImageIcon createCachedImage() {
        JLabel label = ComponentFactory.getLabel();

        // BufferedImage rejects a zero width or height. No icons, or zero-sized icons, make the
        // constructor throw.
        BufferedImage image = new BufferedImage(getIconWidth(), getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.createGraphics();

        //  The icons are laid out by axis, gap and alignment from the origin
        int x = 0, y = 0;
        // The label only serves as the component argument for paintIcon.
        paintIcon(label, g, x, y);

        g.dispose();

        return new ImageIcon(image);
    }

    public Axis getAxis() {
        return axis;
    }

    public int getGap() {
        return gap;
    }

    public float getAlignmentX() {
        return alignmentX;
    }

    public float getAlignmentY() {
        return alignmentY;
    }

    public int getIconCount() {
        return icons.length;
    }

    public Icon getIcon(int index) {
        return icons[index];
    }

    /**
     * Returns the icon's width. The width is based on the axis set in the
     * constructor.
     * <p>
     * Unless the axis is X_AXIS, the icons are painted on top of each other
     * and the largest width is returned.
     */
    @Override
    public int getIconWidth() {
        int width = 0;

        if (axis == Axis.X_AXIS) {
            // Widths add up plus one gap between each pair, e.g. 16 + 16 with gap 4 gives 36.
            width += (icons.length - 1) * gap;
            for (Icon icon : icons) {
                width += icon.getIconWidth();
            }
        } else {
            for (Icon icon : icons) {
                width = Math.max(width, icon.getIconWidth());
            }
        }

        return width;
    }

    /**
     * Returns the icon's height. The height is based on the axis set in the
     * constructor.
     * <p>
     * Unless the axis is Y_AXIS, the icons are painted on top of each other
     * and the largest height is returned.
     */
    @Override
    public int getIconHeight() {
        int height = 0;

        if (axis == Axis.Y_AXIS) {
            height += (icons.length - 1) * gap;
            for (Icon icon : icons) {
                height += icon.getIconHeight();
            }
        } else {
            for (Icon icon : icons) {
                height = Math.max(height, icon.getIconHeight());
            }
        }

        return height;
    }

    /**
     * Paints the icons.
     */
    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        if (axis == Axis.X_AXIS) {
            int height = getIconHeight();

            for (Icon icon : icons) {
                // On X, each icon is aligned vertically within the tallest height.
                int iconY = alignOffset(height, icon.getIconHeight(), alignmentY);
                icon.paintIcon(c, g, x, y + iconY);
                // Moves right by this icon's width plus the gap.
                x += icon.getIconWidth() + gap;
            }
        } else if (axis == Axis.Y_AXIS) {
            int width = getIconWidth();

            for (Icon icon : icons) {
                int iconX = alignOffset(width, icon.getIconWidth(), alignmentX);
                icon.paintIcon(c, g, x + iconX, y);
                y += icon.getIconHeight() + gap;
            }
        } else {
            // On Z, each icon is aligned on both axes within the largest box.
            int width = getIconWidth();
            int height = getIconHeight();

            for (Icon icon : icons) {
                int iconX = alignOffset(width, icon.getIconWidth(), alignmentX);
                int iconY = alignOffset(height, icon.getIconHeight(), alignmentY);
                icon.paintIcon(c, g, x + iconX, y + iconY);
            }
        }
    }

    private int alignOffset(int maxValue, int iconValue, float alignment) {
        // Example: (24 - 16) * 0.5 = 4. Math.round rounds 2.5 up to 3.
        float offset = ((maxValue - iconValue) * alignment);
        return Math.round(offset);
    }

}
