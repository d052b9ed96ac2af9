/*
 * Ways to merge template text; DO_NOTHING leaves the summary unchanged.
 */
package app.summary;

public enum UpdateMode {
    DO_NOTHING, REPLACE, ADD_AT_START, ADD_AT_END
}
