/*
 * Enumerates three card width choices, each holding a fixed width of 6, 8 or 10, with a position
 * index from 0 to 2 that fromIndex and getIndex convert between.
 */
package app.storyline;

public enum CardWidthOption
{
	Small(6),
	Medium(8),
	Large(10),
	;

	private int width;

	private CardWidthOption(int width)
	{
		setWidth(width);
	}

	public int getWidth() {
		return width;
	}

	protected void setWidth(int width) {
		this.width = width;
	}

	/**
	 * Index 0, 1 and 2 give Small, Medium and Large, matched through getIndex; any other index
	 * throws, so the Medium starting value is never returned as a fallback.
	 */
	public static CardWidthOption fromIndex(int index)
	{
		CardWidthOption result = CardWidthOption.Medium;

		if (index == CardWidthOption.Small.getIndex())
		{
			result = CardWidthOption.Small;
		}
		else if (index == CardWidthOption.Medium.getIndex())
		{
			result = CardWidthOption.Medium;
		}
		else if (index == CardWidthOption.Large.getIndex())
		{
			result = CardWidthOption.Large;
		}
		else
		{
			throw new IllegalArgumentException("Cannot get ConnectionEnum for index " + index);
		}

		return result;
	}

	/**
	 * Inverse of fromIndex: Small gives 0, Medium 1, Large 2. The index is separate from the
	 * width, so Medium has index 1 but width 8.
	 */
	public int getIndex()
	{
		int result = 0;

		if (this.equals(CardWidthOption.Small))
		{
			result = 0;
		}
		else if (this.equals(CardWidthOption.Medium))
		{
			result = 1;
		}
		else if (this.equals(CardWidthOption.Large))
		{
			result = 2;
		}

		return result;
	}
}
