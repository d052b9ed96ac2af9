/*
 * Makes the button its window's default and rebinds Enter window-wide, so pressing Enter does
 * nothing and releasing it runs the "press" action; the button must already be inside a root pane.
 */
package app.story;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

public class DefaultButtons {
	public static void setDefaultButton( JButton button ) {
		JRootPane rootPane = SwingUtilities.getRootPane( button );
		rootPane.setDefaultButton( button );
		rootPane.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put( 
			KeyStroke.getKeyStroke( "ENTER" ), "none" );
		rootPane.getInputMap( JComponent.WHEN_IN_FOCUSED_WINDOW ).put( 
			KeyStroke.getKeyStroke( "released ENTER" ), "press" );
	}
}
