/*
 * Two hooks that dialog content calls on its host: exit, and setting the title.
 */
package app.prompts;

public interface DialogCallback {

	boolean exit();
	void setDialogTitle(String title);

}
