package ui.itemselect;

import java.util.List;

/**
 * View interface for the ComboSettingPanel.
 */
public interface ComboSettingView {
    /**
     * The registry key.
     *
     * @param key The registry key to save/restore selection.
     */
    void setKey(String key);

    /**
     * Set the list of values to select from.
     *
     * @param values The values to select from.
     */
    void setValues(final List<String> values);

    /**
     * Set the descriptive text shown to the left of the combo box.
     *
     * @param text The text shown next to the combo.
     */
    void setText(String text);
}
