/*
 * A check box showing a storyline's display name, starting from its selected flag and keeping the
 * storyline for lookup through getStoryline.
 */
package app.storyline;

import app.storyline.model.StorylineItem;

import javax.swing.JCheckBox;

/**
 *	A storyline represented as a check box.
 */
public class StorylineCheckBox extends JCheckBox
{
	private final StorylineItem storyline;

	public StorylineCheckBox(StorylineItem storyline)
	{
		this.storyline = storyline;

		setText(storyline.getDisplayName());
		setSelected(storyline.isSelected());
	}

	protected StorylineItem getStoryline()
	{
		return this.storyline;
	}
}
