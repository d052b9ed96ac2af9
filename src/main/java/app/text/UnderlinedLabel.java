package app.text;

import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JLabel;

/**
 * Allow the font panel to display an underscored typeface.
 *
 *
 */
public final class UnderlinedLabel extends JLabel {

    private boolean underlined = false;
    /**
     * JLabel's constructor calls the overridden setText before this initialiser runs. The
     * initialiser then replaces that text here.
     */
    private String sampleText = "Abc 123";

    /**
     * Construct the label.
     */
    public UnderlinedLabel() {
        this("");
    }

    /**
     * Construct the label.
     *
     * @param aText the text
     */
    public UnderlinedLabel(String aText) {
        super();
        // Needed because the initialiser above has overwritten the text stored during super().
        setText(aText);
    }

    @Override
    public void setText(String aText) {
        // Kept so the underline length matches this text.
        sampleText = aText;
        super.setText(sampleText);
    }

    /**
     * Should the label be underlined
     *
     * @param aUnderline true if it should be underlined.
     */
    void setUnderline(boolean aUnderline) {
        // Nothing is repainted here, so the change shows on the next paint.
        underlined = aUnderline;
    }

    /**
     * Paint the label.
     *
     * @param aGraphics the graphics context
     */
    @Override
    protected void paintComponent(Graphics aGraphics) {
        super.paintComponent(aGraphics);

        if (underlined) {
            FontMetrics fm = getFontMetrics(getFont());
            // The line sits one eighth of the line height above its bottom: height 16 gives y 14.
            // It runs from x 0 and ignores insets, icon and alignment.
            int y1 = fm.getHeight() - (fm.getHeight() / 8);

            aGraphics.drawLine(0, y1,
                    fm.stringWidth(sampleText), y1);
        }
    }
}
