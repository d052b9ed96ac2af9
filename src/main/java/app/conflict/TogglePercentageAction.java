/*
 * Flips the stored story-board setting for showing word percentages each time the action fires,
 * writing back the inverse of its current boolean value.
 */
package app.conflict;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.settings2.Setting;

/**
 * Action to toggle show/hide percentage.
 */
class TogglePercentageAction extends AbstractAction
{
	/* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
	@Override
	public void actionPerformed(ActionEvent e)
	{
    	boolean state = Setting.STORY_BOARD_SHOW_PERCENTAGE_WORDS.getBoolean();
    	Setting.STORY_BOARD_SHOW_PERCENTAGE_WORDS.set(!state);
	}
}
