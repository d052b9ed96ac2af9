/*
 * Draws a label in the border color followed by a horizontal line that fills the rest of the row,
 * with zero outer insets.
 */
package app.export.panels;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import app.swing.factory.ComponentFactory;

public class LabeledSeparatorPanel extends JPanel
{
  private final JLabel label;
  
  public LabeledSeparatorPanel(String text)
  {
    label = ComponentFactory.createLabel(text);
    label.setForeground(ComponentFactory.getBorderColor());
    layoutControls();
  }

  private void layoutControls()
  {
    setLayout(ComponentFactory.createMigLayout("", "0[][grow,fill]0", "0[]0"));
    
    add(label);
    
    JSeparator separator = new JSeparator();
    // The very wide preferred width makes the line take all remaining space in the growing column.
    separator.setPreferredSize(ComponentFactory.createDimension(40000, 1));
    add(separator, "grow x,span");
  }
  
  public void setText(String text)
  {
    label.setText(text);
  }
}
