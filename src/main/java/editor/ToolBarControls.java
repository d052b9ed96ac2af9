/*
 * Toolbar operations for other code: full screen button visibility, the options button and menu,
 * and adding extra buttons.
 */
package editor;

import javax.swing.JButton;
import javax.swing.JPopupMenu;

public interface ToolBarControls {
    public JButton getFullScreenButton();

    JButton getOptionsButton();

    JPopupMenu getOptionsMenu();

    void addButton(JButton critiqueButton);

    void hideFullScreenButton();

    void showFullScreenButton();

    void setOptionsMenu(JPopupMenu optionsMenu);
}
