/*
 * Declares a type that reports a string identifier through getID.
 */
package ui.icon;

public interface Identifiable {

    public String getID();

}
