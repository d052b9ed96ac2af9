/*
 * Each enum constant wraps a java.awt Color given at construction, and setColor replaces it at
 * runtime; because every constant is one shared instance, every later reader sees the change.
 */
package app.screen;

import java.awt.Color;

/**
 * Colors used by the Editor
 */
public enum EditorColor {

	CaretColor(Color.BLACK),
	ForegroundColor(Color.BLACK),
	BackgroundColor(Color.WHITE),
	SelectionColor(new Color(137, 148, 255)),
	VeryLight(new Color(240, 240, 255)),
	Light(new Color(220, 220, 255)),
	Medium(new Color(200, 200, 255)),
	Dark(new Color(150, 150, 255));

	private Color color = null;

	EditorColor(Color color) {
		setColor(color);
	}
	public Color getColor() {
		return color;
	}
	public void setColor(Color color) {
		this.color = color;
	}
}
