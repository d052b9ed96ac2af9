package app.conflict;

import java.awt.Color;

/**
 * Utilities to get colors for story conflict values.
 * 
 * @see ConflictScenePanel
 */
public class ConflictColors
{
	/**
	 * Blend two colors together.
	 * @param color1 first color to blend.
	 * @param color2 second color to blend.
	 * @param percent level of blending.
	 * @return newly created blended color.
	 */
	private static Color blend(Color color1, Color color2, int percent)
	{
		// Integer division truncates. The clamps below keep each channel in 0 to 255 as Color
		// requires, even for a percent outside 0 to 100.
		int r = (color1.getRed() * (100 - percent) + color2.getRed() * percent) / 100;
		int g = (color1.getGreen() * (100 - percent) + color2.getGreen() * percent) / 100;
		int b = (color1.getBlue() * (100 - percent) + color2.getBlue() * percent) / 100;
		if (r < 0)
		{
		    r = 0;
		}
		if (g < 0)
		{   
		    g = 0;
		}
		if (b < 0)
		{
		    b=0;
		}

		Color result = new Color((r > 255 ? 255 : r), 
		                         (g > 255 ? 255 : g), 
		                         (b > 255 ? 255 : b));
		return result;
	}
	
	/**
	 * Get appropriate color for conflict value.
	 * The higher the value, the more the red there is.
	 * @param value story conflict value.
	 * @return calculated color for conflict.
	 */
	protected static Color colorFor(int value)
	{
		Color result;
		// Values above 80 are pure red and values of 20 or less white. Each band of 20 between
		// blends over 5% per step.
		if(value > 80)
		{
			result = Color.red;
		}
		else if(value > 60)
		{
			// For example, value 70 gives percent 50, halfway between orange and red.
			result = blend(Color.orange, Color.red, (value-60) * 5);
		}
		else if(value > 40)
		{
			result = blend(Color.yellow, Color.orange, (value-40) * 5);
		}
		else if(value > 20)
		{
			result = blend(Color.white, Color.yellow, (value-20) * 5);
		}
		else
		{
			result = Color.white;
		}
		return result;
	}
}
