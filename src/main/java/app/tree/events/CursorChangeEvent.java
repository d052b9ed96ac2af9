/*
 * Carries one cursor for subscribers; the value is not checked for null.
 */
package app.tree.events;

import java.awt.Cursor;

public class CursorChangeEvent {
	private Cursor cursor;
	
	public CursorChangeEvent(final Cursor cursor)
	{
		this.cursor = cursor;
	}
			
	public Cursor getCursor()
	{
		return cursor;
	}
}
