/*
 * Describes a titled conflict with start, middle and end values, plus its key strings and value
 * limits: 0 to 99, default 30.
 */
package app.conflict;

public interface ConflictModel {
	
	static final String CONFLICT = "conflict";
	static final String START = "start";
	static final String MIDDLE = "middle";
	static final String END = "end";
	
	static final int DEFAULT_VALUE = 30;
	static final int MIN_VALUE = 0;
	static final int MAX_VALUE = 99;
	
	void setTitle(String title);
	
	void setStart(int start);
	void setMiddle(int middle);
	void setEnd(int end);
	
	int getStart();
	int getMiddle();
	int getEnd();
	
	
}
