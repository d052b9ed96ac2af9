package app.settings.editor;

import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.UIManager;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.JTextComponent;

/**
 * A wide insertion point: a block as wide as the character after the caret (or as a space at
 * the end of a line), drawn in XOR mode so that the character stays readable. Chosen by the
 * "wide insertion point" editor setting.
 */
public class BlockCaret extends DefaultCaret {

    private static final long serialVersionUID = 1L;

    public BlockCaret() {
        setBlinkRate(UIManager.getInt("TextPane.caretBlinkRate"));
    }

    @Override
    protected synchronized void damage(Rectangle r) {
        if (r != null) {
            JTextComponent component = getComponent();
            x = r.x;
            y = r.y;
            height = r.height;
            width = Math.max(width, blockWidth(component));
            repaint();
        }
    }

    @Override
    public void paint(Graphics g) {
        JTextComponent component = getComponent();
        if (component == null || !isVisible()) {
            return;
        }
        try {
            Rectangle2D shape = component.modelToView2D(getDot());
            if (shape == null) {
                return;
            }
            Rectangle r = shape.getBounds();
            int blockWidth = blockWidth(component);
            if (width < blockWidth) {
                // The damaged area was narrower than the block: repaint it at the full width.
                width = blockWidth;
                x = r.x;
                y = r.y;
                height = r.height;
                repaint();
            }
            g.setColor(component.getCaretColor());
            g.setXORMode(component.getBackground());
            g.fillRect(r.x, r.y, blockWidth, r.height);
            g.setPaintMode();
        } catch (BadLocationException e) {
            // The dot is outside the document for a moment while text changes; nothing to draw.
        }
    }

    /**
     * The width of the character after the caret; a space's width for a line end or the end of
     * the text.
     */
    private int blockWidth(JTextComponent component) {
        int result = 8;
        if (component != null) {
            char c = ' ';
            try {
                int dot = getDot();
                if (dot < component.getDocument().getLength()) {
                    char next = component.getText(dot, 1).charAt(0);
                    if (!Character.isWhitespace(next)) {
                        c = next;
                    }
                }
            } catch (BadLocationException e) {
                // Use the space's width.
            }
            result = Math.max(1, component.getFontMetrics(component.getFont()).charWidth(c));
        }
        return result;
    }
}
