// Stand-in for com.bric.swing.ColorPicker of the bric colour-picker library, which no registry serves.
// Written from the program's calls (ui.color.ColorPickerDialog); hands on to javax.swing.JColorChooser.
package com.bric.swing;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.colorchooser.AbstractColorChooserPanel;

/**
 * A colour-picking panel around a {@link JColorChooser}. Each change of the colour fires the
 * property change "selected color" (old and new {@link Color}).
 */
public class ColorPicker extends JPanel {

    private static final long serialVersionUID = 1L;

    /** Name of the property fired when the colour changes. */
    public static final String SELECTED_COLOR_PROPERTY = "selected color";

    private final JColorChooser chooser = new JColorChooser();
    private Color lastColor;

    /**
     * A picker; without expert controls only the swatches are shown. Opacity is not offered
     * when includeOpacity is false (the colours set are opaque).
     */
    public ColorPicker(boolean showExpertControls, boolean includeOpacity) {
        super(new BorderLayout());
        if (!showExpertControls) {
            AbstractColorChooserPanel[] panels = chooser.getChooserPanels();
            chooser.setChooserPanels(new AbstractColorChooserPanel[] {panels[0]});
        }
        chooser.setPreviewPanel(new JPanel());
        lastColor = chooser.getColor();
        chooser.getSelectionModel().addChangeListener(e -> {
            Color old = lastColor;
            lastColor = chooser.getColor();
            firePropertyChange(SELECTED_COLOR_PROPERTY, old, lastColor);
        });
        add(chooser, BorderLayout.CENTER);
    }

    /** Sets the colour from red, green and blue (0..255). */
    public void setRGB(int red, int green, int blue) {
        chooser.setColor(new Color(red, green, blue));
    }

    /** The colour chosen. */
    public Color getColor() {
        return chooser.getColor();
    }
}
