/*
 * Callback through which a view reports which add-on was chosen, by position.
 */
package Y.addon;

public interface AddOnListener {

    void selectAddOn(int index);

}
