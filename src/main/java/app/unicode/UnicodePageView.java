/*
 * A view that can be told to display a numbered page of characters.
 */
package app.unicode;

public interface UnicodePageView
{
    public void showPage(int page);
}
