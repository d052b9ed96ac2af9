package app.export.ui;

/**
 * The styles of page numbers in headers and footers. Each style has the number format switch
 * that is appended to the PAGE and NUMPAGES fields, and the text shown to the user.
 */
public enum PageNumberStyle {

	ARABIC("\\* Arabic", "1, 2, 3"),
	LOWER_ROMAN("\\* roman", "i, ii, iii"),
	UPPER_ROMAN("\\* ROMAN", "I, II, III"),
	LOWER_LETTER("\\* alphabetic", "a, b, c"),
	UPPER_LETTER("\\* ALPHABETIC", "A, B, C");

	private final String formatText;
	private final String displayText;

	private PageNumberStyle(String formatText, String displayText) {
		this.formatText = formatText;
		this.displayText = displayText;
	}

	/**
	 * @return the number format switch of the page fields, e.g. "\* roman"
	 */
	public String getFormatText() {
		return formatText;
	}

	public String getDisplayText() {
		return displayText;
	}

	@Override
	public String toString() {
		return displayText;
	}

	/**
	 * The style whose format text or name is the given text; arabic numbers when none is.
	 */
	public static PageNumberStyle parse(String text) {
		PageNumberStyle result = ARABIC;
		if (text != null) {
			for (PageNumberStyle style : values()) {
				if (style.getFormatText().equals(text.trim()) || style.name().equalsIgnoreCase(text.trim())) {
					result = style;
					break;
				}
			}
		}
		return result;
	}
}
