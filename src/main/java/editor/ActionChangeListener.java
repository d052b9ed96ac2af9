/*
 * Adapts a Refreshable to ActionListener: every action event it receives triggers one refresh
 * call.
 */
package editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ActionChangeListener implements ActionListener {
    private final Refreshable changeHandler;
    public ActionChangeListener(Refreshable changeHandler) {
        this.changeHandler = changeHandler;
    }
    @Override
    public void actionPerformed(ActionEvent e){
        changeHandler.refresh();
    }
}
