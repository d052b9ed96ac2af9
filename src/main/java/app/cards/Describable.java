/*
 * Declares read and write access to a title and description, plus a read-only name.
 */
package app.cards;

public interface Describable 
{

	public abstract String getTitle();

	public abstract void setTitle(String title);

	public abstract String getDescription();

	public abstract String getName();

	public abstract void setDescription(String text);

}
