package app.element2;

/**
 * Simple bean for holding character ranges in text documents.
 *
 */
public class TextRange {

	private int start, end;
	
	/**
	 * Mutable. Start and end are stored as given, with no check that start <= end.
	 */
	public TextRange(int start, int end) {
		this.start = start;
		this.end = end;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}
}
