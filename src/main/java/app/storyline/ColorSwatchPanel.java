/*
 * An empty panel type that adds nothing to the JPanel it extends.
 */
package app.storyline;

import javax.swing.JPanel;

public class ColorSwatchPanel extends JPanel
{
}
