/*
 * Callback interface for receiving a chosen title string.
 */
package title;

public interface TitleListener {

    void setTitle(String title);
}
