/*
 * An empty class: it declares no fields and no methods.
 */
package app.model.events.charts;

public class EmptyTextHolder {

}
