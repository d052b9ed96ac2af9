package app.storyline.model;

import app.settings2.Setting;

/**
 * Constants for each type of size option.
 * 
 */
public enum StorylineCardSize {

	/**
	 * Cards share a width of 200 and differ only in height. The declaration order must match
	 * getIndex: Small 0, Medium 1, Large 2.
	 */
	Small(200, 30), Medium(200, 36),
	Large(200, 40);

	/**
	 * Throws if the stored setting is outside 0 to 2.
	 */
	public static StorylineCardSize getCurrent() {
		return
				fromIndex(Setting.STORYLINE_CARD_SIZE
						.getInteger());
	}

	private int width;
	private int height;

	/**
	 * Constructor.
	 * 
	 * @param width
	 * @param height
	 */
	private StorylineCardSize(int width, int height) {
		setWidth(width);
		setHeight(height);
	}

	/**
	 * Width of this card size.
	 * 
	 * @return int
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Set the width.
	 * 
	 * @param width
	 */
	protected void setWidth(int width) {
		this.width = width;
	}

	/**
	 * Height of this card size.
	 * 
	 * @return int
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * Set the height.
	 * 
	 * @param height
	 */
	protected void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Create from index by counting. Index is zero based. If the value is not
	 * in the range, a runtime exception occurs.
	 * 
	 * @param index
	 * @return StorylineCardSize
	 */
	public static StorylineCardSize fromIndex(int index) {
		// Medium is never returned by default. Any index other than 0, 1 or 2, such as 3 or -1,
		// throws.
		StorylineCardSize result = Medium;

		if (index == Small.getIndex()) {
			result = Small;
		} else if (index == Medium.getIndex()) {
			result = Medium;
		} else if (index == Large.getIndex()) {
			result = Large;
		} else {
			throw new IllegalArgumentException(
					"Cannot get storyline card for index "
							+ index);
		}
		return result;
	}

	/**
	 * Get the index of this storyline card size. It is zero based.
	 * 
	 * @return int
	 */
	public int getIndex() {
		// Must stay in step with fromIndex; the index is what the settings store.
		int result = 0;

		if (equals(Small)) {
			result = 0;
		} else if (equals(Medium)) {
			result = 1;
		} else if (equals(Large)) {
			result = 2;
		}

		return result;
	}

}
