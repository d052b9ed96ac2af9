package spelling;

/**
 * Class to hold a word and its ignored status.
 */
public class IgnorableWord {

	/**
	 * Holds a word and whether it is ignored; new instances start not ignored.
	 */
	private String text;
	private boolean ignored = false;

	/** Creates new IgnorableWord */
	public IgnorableWord(String aText) {
		text = aText;
		ignored = false;
	}

	void setText(String aText) {
		text = aText;
	}

	void setIgnored(boolean aIgnore) {
		ignored = aIgnore;
	}

	boolean isIgnored() {
		return ignored;
	}

	String getText() {
		return text;
	}
}
