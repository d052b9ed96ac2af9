package app.screen;

import java.awt.Color;

import javax.swing.JProgressBar;
import javax.swing.border.LineBorder;

/**
 * A JProgressBar with a border and
 * default parameters set
 */
public class BorderedProgressBar extends JProgressBar
{
	public BorderedProgressBar()
	{
		init();
	}

	private void init() {
		// With the string painted and a 0 to 100 range, the value reads directly as a percentage.
		setStringPainted(true);
		setMinimum(0);
		setBorder(new LineBorder(Color.LIGHT_GRAY));
		setMaximum(100);
	}
}
