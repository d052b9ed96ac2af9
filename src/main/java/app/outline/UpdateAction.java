package app.outline;

/**
 * How outline text is put into the Overview: not at all, before or after the existing text, or in
 * its place.
 */
public enum UpdateAction {
	DO_NOTHING,
	ADD_AT_START,
	ADD_AT_END,
	REPLACE
}
