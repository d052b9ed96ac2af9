package app.screen;

/**
 * Told when the user picks another font name or size in a FontPicker.
 */
public interface FontChangeObserver {

    void fontSizeChanged(int size);

    void fontNameChanged(String name);
}
