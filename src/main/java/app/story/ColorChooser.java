package app.story;

import java.awt.Color;

import persistence.PersistentSettings;

import ui.color.ColorPickerDialog;

/**
 * Display GUI to allow a color to be selected.
 * 
 */
public class ColorChooser
{

    /**
     * Utility class - privatise constructor.
     */
    private ColorChooser()
    {
        super();
    }

    /**
     * Given the current default color show the color chooser using the previously saved color,
     * set the new color and return it.
     * 
     * @param current Default color to use if not previously saved.
     * @param section Where the value is stored in persistent settings.
     * @param title Title of color chooser.
     * @return New color.
     */
    public static Color chooseSavedColor( final Color current, final String section, final String title )
    {

        // A color saved under this section wins. The current color is used only when nothing has
        // been saved yet.
        final Color color = PersistentSettings.getColor( section, current );
        assert color != null;
        final ColorPickerDialog dialog = new ColorPickerDialog( color, section, title );
        dialog.setVisible( true );
        final Color newColor = dialog.getColor();
        return newColor;
    }

    /**
     * Given the current color show the color chooser.
     *
     * @param current
     *            Color to start with, white if null.
     * @param title
     *            Title of color chooser.
     * @return New color.
     */
    public static Color chooseColor( final Color current, final String title )
    {
        // A null start color is replaced by white so the dialog always has an initial color.
        final Color defaultCol = current == null ? Color.WHITE : current;
        final ColorPickerDialog dialog = new ColorPickerDialog( defaultCol, title );
        dialog.setVisible( true );
        final Color newColor = dialog.getColor();
        // The result is whatever the dialog reports after it has been shown.
        return newColor;
    }

}
