/*
 * Provides a panel with a "Reset To Defaults" button at the bottom right whose click calls the
 * subclass's reset; each subclass also supplies exit.
 */
package app.export.panels;

import app.swing.factory.ComponentFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public abstract class ResettablePanel extends JPanel {
    private JButton resetButton;
    
    public ResettablePanel() {
        // The button must exist before the layout step adds it.
        createButton();
        layoutComponents();
    }
    
    private void createButton() {
        resetButton = ComponentFactory.createPlainButton("Reset To Defaults");
        
        resetButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ResettablePanel.this.reset();
            }
        });
    }
    
    private void layoutComponents() {
        setLayout(ComponentFactory.createMigLayout("", 
                "[grow,fill][][]",
                "[grow,fill][]"));
        
        // An empty label fills the growing first row so the button sits at the bottom.
        add(ComponentFactory.getLabel(), "wrap");
        // "skip 2" leaves the first two cells empty, which places the button in the third column
        // at the right edge.
        add(resetButton, "skip 2,grow x 0,alignx right, aligny bottom,alignx right,wrap");
    }
    
    abstract public void reset();
    abstract public void exit();
}
