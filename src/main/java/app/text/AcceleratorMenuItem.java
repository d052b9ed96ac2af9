/*
 * Menu item driven by an action whose accelerator setters also bind the keystroke in the
 * when-in-focused-window input map to the action key "none" or to the given text.
 */
package app.text;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class AcceleratorMenuItem extends JMenuItem {

    public AcceleratorMenuItem(AbstractAction action) {
        setAction(action);
    }

    @Override
    public void setAccelerator(KeyStroke keyStroke) {
        super.setAccelerator(keyStroke);
        getInputMap(2).put(keyStroke, "none");
    }

    public void setAccelerator(KeyStroke keyStroke, String text) {
        super.setAccelerator(keyStroke);
        getInputMap(2).put(keyStroke, text);
    }
}
