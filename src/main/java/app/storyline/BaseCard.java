package app.storyline;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * A card of the storyline view: a panel framed in the identifying colour of what it shows.
 */
public abstract class BaseCard extends JPanel
{
	/** Thickness of the coloured frame in pixels */
	private static final int BORDER_THICKNESS = 3;

	/**
	 * Frames the card in the given colour; without a colour the frame is light grey.
	 */
	public void setBorderColor(Color color)
	{
		setBorder(BorderFactory.createLineBorder(color == null ? Color.LIGHT_GRAY : color, BORDER_THICKNESS));
	}

	public abstract int getCardWidth();

	public abstract int getCardHeight();
}
