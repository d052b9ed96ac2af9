package app.story;

import java.awt.Component;

import javax.swing.SwingUtilities;

import logging.Logger;

/** Set the focus to the given component. The
 * component gets the focus in the AWT Event Thread.
 */
public class FocusRequester implements Runnable {
    private final Component component;

    public FocusRequester(Component comp) {
        component = comp;
    }    
        
    public void requestFocus() {
        try {
            SwingUtilities.invokeLater(this);
        } catch (Exception e) {
            Logger.logMessage("Cannot get focus\n" + e.toString());
        }
    }

    @Override
    public void run() {
        component.requestFocus();
    }
}
