/*
 * Swing action that passes the component given to its constructor to PrintUtils.print each time it
 * fires, such as from a toolbar button.
 */
package app.conflict;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import printing.PrintUtils;

/**
 * Print via PrintUtils.
 */
public class PrintAction extends AbstractAction {
    private final Component component;

    public PrintAction(Component component) {
        this.component = component;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
       PrintUtils.print(component);
    }
}
