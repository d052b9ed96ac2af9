/*
 * Builds a white card for one storyline with its icon, its display name cut to 60 characters, and
 * a settings button whose popup changes the color or deselects the storyline. Width and height
 * come from the size passed in. Font size, spacer values and icon size are read from
 * StorylineCardSize.getCurrent(), so the passed size and the current size can differ. Both menu
 * actions update the storyline item and queue a RefreshStorylinesEvent.
 */
package app.storyline;

import app.story.ColorChooser;
import app.storyline.event.RefreshStorylinesEvent;
import app.storyline.model.StorylineCardSize;
import app.storyline.model.StorylineItem;
import app.swing.factory.ComponentFactory;
import app.settings2.Setting;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;

public class StorylineCard extends BaseCard
{
	/**
	 * Set once in init from storylineCardSize and reported as the card's width and height.
	 */
	private int width;
	private int height;

	private JButton settingsButton;
	private JLabel iconLabel;
	private JTextPane textPane;

	private final StorylineItem storyline;
	private final Font font;

	private final StorylineCardSize storylineCardSize;

	public StorylineCard(StorylineItem storyline, StorylineCardSize cardEnum)
	{
		this.storyline = storyline;

		storylineCardSize = cardEnum;

		// Built before init, which applies it to the text pane. Its size follows the current
		// global card size, not the cardEnum argument.
		font = new Font(
			Setting.SCREEN_FONT_FAMILY.getStringDefault(),
			Font.PLAIN, getFontSize());

		init();
		layoutComponents();
	}

	private void init()
	{
		setBackground(Color.WHITE);

		setWidth(storylineCardSize.getWidth());
		setHeight(storylineCardSize.getHeight());

		textPane = ComponentFactory.createMarginTextPane();
		textPane.setMargin(new Insets(0, 0, 0, 0));
		textPane.setEditable(false);
		// The text pane's preferred size equals the whole card size from storylineCardSize.
		textPane.setPreferredSize(ComponentFactory.createDimension(
			getStorylineWidth(), getStorylineHeight()));
		textPane.setFont(font);

		String text = storyline.getDisplayName();
		setToolTipText(storyline.getDisplayName());
		// Only the first 60 characters are shown, while both tooltips keep the full name; an
		// 80-character name displays 60.
		if (text.length() > 60)
		{
			text = text.substring(0, 60);
		}

		textPane.setText(text);

		textPane.setToolTipText(storyline.getDisplayName());

		setBorderColor(storyline.getColor());

		iconLabel = ComponentFactory.getLabel();

		iconLabel.setIcon(getStoryline().getIcon(getIconSize()));

		settingsButton = ComponentFactory.createSizedIconButton("Settings", "Click for options for this storyline;", getIconSize());

		attachPopupMenu(settingsButton, createOptionsMenu());
	}

	/**
	 * Shows the menu on any mouse press as well as on the platform popup trigger that
	 * setComponentPopupMenu handles.
	 */
	private void attachPopupMenu(JButton button, JPopupMenu popupOptionsMenu)
	{
		assert button != null;

		button.setComponentPopupMenu(popupOptionsMenu);

		button.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent evt)
			{
				if (popupOptionsMenu != null)
				{
					popupOptionsMenu.show(evt.getComponent(), evt.getX(), evt.getY());
				}
			}
		});
	}

	private JPopupMenu createOptionsMenu()
	{
		JPopupMenu result = ComponentFactory.createPopupMenu("Options");

		result.add(ComponentFactory.createMenuItem(new SetColorAction(),
			language.ResourceStrings.getString("SET IDENTIFYING COLOR"),
			language.ResourceStrings.getString("SET IDENTIFYING COLOR")));

		// Option to deselect storyline from display
		JMenuItem unselect = ComponentFactory.createPlainMenuItem("Remove Story Line From Selection");
		unselect.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Clears only the selected flag; the refresh is queued to run after this menu
				// action returns.
				storyline.setSelected(false);
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						EventBus.publish(new RefreshStorylinesEvent());
					}
				});
			}
		});
		result.add(unselect);
		return result;
	}

	private void layoutComponents()
	{
		// The number from getSpacerRows sits outside the brackets, where MigLayout reads it as a
		// gap. For Small this gives "3[grow,fill]3", a 3-pixel gap above and below the single
		// growing row.
		setLayout(ComponentFactory.createMigLayout("", "[][grow,fill][]",
				getSpacerRows() + "[grow,fill]" + getSpacerRows()));
		add(iconLabel);
		add(textPane);

		add(settingsButton, "wrap");
	}

	/**
	 * 3 for Small, 4 for Medium, and 5 for any other current size.
	 */
	private int getSpacerRows()
	{
		int result;

		if (StorylineCardSize.getCurrent() == StorylineCardSize.Small)
		{
			result = 3;
		}
		else if (StorylineCardSize.getCurrent() == StorylineCardSize.Medium)
		{
			result = 4;
		}
		else // Large
		{
			result = 5;
		}

		return result;
	}

	public int getStorylineWidth() {
		return width;
	}

	protected void setWidth(int width) {
		this.width = width;
	}

	@Override
	public int getCardWidth() {
		return getStorylineWidth();
	}

	@Override
	public int getCardHeight() {
		return getStorylineHeight();
	}

	public int getStorylineHeight() {
		return height;
	}

	protected void setHeight(int height) {
		this.height = height;
	}

	public StorylineItem getStoryline() {
		return storyline;
	}

	/**
	 * 10 points for the Small current size and 12 otherwise.
	 */
	private int getFontSize()
	{
		int result;

		if (StorylineCardSize.getCurrent() == StorylineCardSize.Small)
		{
			result = 10;
		}
		else
		{
			result = 12;
		}
		return result;
	}

	private class SetColorAction extends AbstractAction
	{
		public SetColorAction()
		{
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			Color color =
					ColorChooser.chooseColor(
					storyline.getColor(),
					language.ResourceStrings.getString("SET COLOR"));
			// A cancelled chooser (null) or an unchanged color skips the update and the refresh.
			if (color != null && !color.equals(storyline.getColor()))
			{
				storyline.setColor(color);

				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						EventBus.publish(new RefreshStorylinesEvent());
					}
				});
			}
		}
	}

	/**
	 * Every branch gives 24, so the icon size does not vary with the current card size.
	 */
	private int getIconSize()
	{
		int result;
		if (StorylineCardSize.getCurrent() == StorylineCardSize.Small)
		{
			result = 24;
		}
		else if (StorylineCardSize.getCurrent() == StorylineCardSize.Medium)
		{
			result = 24;
		}
		else // Large
		{
			result = 24;
		}
		return result;
	}
}
