/*
 * Swing action that asks ColorChooser for a colour, given a default, a settings section and a
 * title. It saves the result in PersistentSettings under that section.
 */
package app.conflict;

import app.story.ColorChooser;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import persistence.PersistentSettings;

/** Select persistent color 
 */
public class PersistentColorAction extends AbstractAction {

	private final String sectionName;
	private final Color defaultColor;
	private final String title;

	public PersistentColorAction(Color defaultColor, String section, String title) {
		sectionName = section;
		this.defaultColor = defaultColor;
		this.title = title;
	}

	public void actionPerformed(ActionEvent e) {
		Color color = ColorChooser.chooseSavedColor(defaultColor, sectionName, title);
		// A null result means no colour to save, so the setting stays as it was.
		if (color != null ) {
			PersistentSettings.putColor(sectionName, color);
		} 
	}

}
