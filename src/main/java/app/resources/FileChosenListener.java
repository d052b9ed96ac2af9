/*
 * Callback with one method receiving a chosen file's name.
 */
package app.resources;

public interface FileChosenListener {

    void onFileChosen(String fileName);

}
