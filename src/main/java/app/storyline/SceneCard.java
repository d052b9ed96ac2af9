/*
 * Builds the card for one scene in a storyline: a label with the scene's chapter and scene
 * position, a scrolling text pane with the title and plain-text summary, an optional date range,
 * and a settings button with a popup menu. The constructor runs init to create the components and
 * then layoutComponents to place them. Clicking the card or its text opens a modal summary editor,
 * and both color changes and deselection publish bus events so storyline views refresh. When
 * STORYLINE_SHOW_DATES is on, dates come from the events linked to the scene's summary, reduced to
 * the earliest and latest, and formatted at a length chosen by the card size.
 */
package app.storyline;

import app.events.ElementRenamedEvent;
import app.html.HtmlText;
import app.lifespan.StoryDate;
import app.story.ColorChooser;
import app.story.StoryXml;
import app.story2.Chapter;
import app.story2.EventItem;
import app.story2.Scene2;
import app.storyline.event.RefreshStorylinesEvent;
import app.storyline.export.SceneCardSize;
import app.storyline.model.ItemIdList;
import app.summary.SummaryEditorDialog;
import app.swing.factory.ComponentFactory;
import app.xml.NodeName;
import app.settings2.Setting;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/**
 * A SceneCard represents a specific scene, as it appears in a storyline.
 *
 */
public class SceneCard extends BaseCard
{
	// Font size in cards
	private static final Font titleFont = new Font(Setting.SCREEN_FONT_FAMILY.getStringDefault(), Font.PLAIN, 12);

	private JLabel titleLabel;

	/**
	 * Created only when STORYLINE_SHOW_DATES is on and null otherwise; layoutComponents reads it
	 * only under the same check.
	 */
	private JTextPane dateText;

	private JTextPane summaryText;

	private final Scene2 scene;

	private JLabel summaryLabel;

	private JButton settingsButton;

	/**
	 * Sets the card's width and height and chooses between medium, long and full date styles in
	 * getDateFormat.
	 */
	private final SceneCardSize sceneCardSize;

	public SceneCard(Scene2 scene, SceneCardSize sceneCardEnum)
	{
		this.scene = scene;

		sceneCardSize = sceneCardEnum;

		// init must run first, because layoutComponents adds the labels, text pane and button that
		// init creates; reversed, it would add null fields.
		init();
		layoutComponents();
	}

	private void init()
	{
		// The date part is empty when dates are hidden or no linked event has a valid date, which
		// leaves two trailing line breaks.
		setToolTipText("<HTML>" + getChapterSceneLabel(scene) + "<BR><BR>" +
			scene.getTitle() + "<BR><BR>" + getDateRangeText() + "</HTML>");

		titleLabel = ComponentFactory.createLabel(getChapterSceneLabel(scene));
		titleLabel.setFont(titleFont);

		summaryText = ComponentFactory.createMarginTextPane();
		summaryText.setFont(titleFont);
		summaryText.setEditable(false);

		// The title and summary share one pane, separated by a blank line, with the summary
		// reduced to plain text.
		summaryText.setText(scene.getTitle()+"\n\n"+HtmlText.toPlainTextChecked(scene.getSummaryText()));
		summaryText.setToolTipText("Click to edit summary details");

		initDatesPane();

		setBorderColor(scene.getIdentifyingColor());

		summaryLabel = ComponentFactory.createLabelWithTip("", "Scene Summary");
		summaryLabel.setIcon(ComponentFactory.getIcon("Scene24"));

		// Swing delivers a click to the deepest component that listens, so the card's own listener
		// covers only clicks outside this pane; both listeners are needed.
		summaryText.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseReleased(MouseEvent e)
			{
				openSummaryDialog();
			}
		});
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseReleased(MouseEvent e)
			{
				openSummaryDialog();
			}
		});

		settingsButton = ComponentFactory.createSizedIconButton("Settings", "Click for options for this scene", 24);

		attachPopupMenu(settingsButton, createOptionsMenu());
	}

	private void initDatesPane()
	{
		if (Setting.STORYLINE_SHOW_DATES.getBoolean())
		{
			dateText = ComponentFactory.createMarginTextPane();
			dateText.setFont(titleFont);
			dateText.setEditable(false);

			dateText.setText(getDateRangeText());
		}
	}

	/**
	 * Both helpers scan the same events, so start and end are either both empty or both set. For
	 * example, equal dates "May 1" and "May 1" give "May 1", and "May 1" with "May 3" gives "From
	 * May 1 to May 3".
	 */
	private String getDateRangeText()
	{
		String startDate = getStartDate();
		String endDate   = getEndDate();

		String date = "";

		if (startDate.length() > 0 &&
				startDate.equals(endDate))
		{
			date = startDate;
		}
		else if (startDate.length() > 0 && endDate.length() > 0 &&
				!startDate.equals(endDate))
		{
			date = "From "+startDate+" to "+endDate;
		}
		return date;
	}

	/**
	 * Shows the menu at the press point on any mouse press, in addition to the platform popup
	 * trigger that setComponentPopupMenu handles.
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

		// Option to deselect scene from display
		JMenuItem unselect = ComponentFactory.createPlainMenuItem("Remove Scene From Selection");
		unselect.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Only the scene's selected flag changes here; the refresh is queued with
				// invokeLater so it runs after this menu action returns.
				scene.setSelected(false);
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

	public String getDisplayText()
	{
		return getChapterSceneLabel(scene) + scene.getTitle();
	}

	/**
	 * Returns the chapter and scene number from the supplied scene.
	 *
	 * @param aScene The scene who's chapter and number we need.
	 *
	 * @return A label like Ch 1. Sc 2.  Scene numbers are counted within the chapter,
	 * but the total number of scenes is never shown.
	 */
	public static String getChapterSceneLabel(Scene2 aScene)
	{
		// The scene's parent element is taken as its chapter, and that chapter's position is found
		// among all chapter elements under the chapter's parent.
		Chapter ch = new Chapter((Element) aScene.getElement().getParentNode());

		List<Element> chapters = XmlUtils.getAllDescendents(
			(Element) ch.getElement().getParentNode(),
			NodeName.chapter.getNodeName());

		// Starts at -1 so the first increment gives 0. If the chapter is the third element found,
		// index stops at 2, and a first scene in it gives "Ch 3. Sc 1".
		int index = -1;
		for (Element element : chapters)
		{
			index++;

			if (element.equals(ch.getElement()))
			{
				break;
			}
		}

		String result = "Ch " + (1 + index);
		result += ". Sc " + (1 + ch.indexOfSceneElement(aScene.getElement()));
		return result;
	}

	private void layoutComponents()
	{
		// Three columns: icon label, a growing title, and the settings button. The summary and
		// date rows span all three.
		setLayout(ComponentFactory.createMigLayout("", "[][grow,fill][]", "[][grow,fill][]"));

		add(summaryLabel);
		add(titleLabel);
		add(settingsButton, "wrap");

		JScrollPane scrollText = ComponentFactory.getScrollPane();
		scrollText.setPreferredSize(ComponentFactory.createDimension(
			getCardWidth(), 100));
		scrollText.setViewportView(summaryText);
		// Resets the caret to 0 so the scroll pane opens at the title instead of following the
		// caret to wherever setText left it.
		summaryText.setCaretPosition(0);

		add(scrollText, "span x,wrap");

		if (Setting.STORYLINE_SHOW_DATES.getBoolean())
		{
			JScrollPane scrollDate = ComponentFactory.getScrollPane();
			scrollDate.setViewportView(dateText);
			scrollDate.setViewportBorder(null);
			// Preferred width matches the card width, and the minimum height is 45. With dates
			// hidden, a 1-pixel label fills this row instead.
			add(scrollDate, "w :"+getCardWidth()+":,h 45:,span x,wrap");
		}
		else
		{
			// Set size so always displays even when empty
			add(ComponentFactory.getLabel(), "h 1:1:1,wrap");
		}
	}

	public void setIcon(ImageIcon icon)
	{
		titleLabel.setIcon(icon);
	}

	public int getCardWidth()
	{
		return sceneCardSize.getWidth();
	}

	public int getCardHeight()
	{
		return sceneCardSize.getHeight();
	}

	/**
	 * Creates the summary element if it is missing, so the editor always has a node to edit. The
	 * dialog is modal, so setVisible blocks and both events are published only after it closes.
	 */
	public void openSummaryDialog()
	{
		Element summaryElement = XmlUtils.createElementIfMissing(
			scene.getElement(), NodeName.summary.getNodeName());
		SummaryEditorDialog dialog = new SummaryEditorDialog(summaryElement);
		dialog.updateTitle(scene.getElement());
		dialog.setModal(true);
		dialog.setVisible(true);

		EventBus.publish(new ElementRenamedEvent(scene.getElement()));
		EventBus.publish(new RefreshStorylinesEvent());
	}

	public Scene2 getScene()
	{
		return scene;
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
					scene.getIdentifyingColor(),
					language.ResourceStrings.getString("SET COLOR"));
			// A cancelled chooser (null) or the same color skips both the update and the events.
			if (color != null && !color.equals(scene.getIdentifyingColor()))
			{
				scene.setIdentifyingColor(color);

				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						EventBus.publish(new ElementRenamedEvent(scene.getElement()));
						EventBus.publish(new RefreshStorylinesEvent());
					}
				});
			}
		}
	}

	/**
	 * Latest of all valid start and end dates of the scene's linked events, formatted. Empty when
	 * dates are hidden, no events are linked, or none has a valid date.
	 */
	private String getEndDate()
	{
		String result = "";

		if (Setting.STORYLINE_SHOW_DATES.getBoolean())
		{
			ItemIdList list = scene.getSummaryItem().getEvents();
		
			if (list.getItemIds().size() > 0)
			{
				List<StoryDate> dates = collectDates(list);

				if (!dates.isEmpty())
				{
					result = formatLatestDate(dates);
				}
			}
		}

		return result;
	}

	/**
	 * Earliest of the same dates that getEndDate scans, formatted the same way, with the same
	 * empty cases.
	 */
	private String getStartDate()
	{
		String result = "";

		if (Setting.STORYLINE_SHOW_DATES.getBoolean())
		{
			ItemIdList list = scene.getSummaryItem().getEvents();
		
			if (list.getItemIds().size() > 0)
			{
				List<StoryDate> dates = collectDates(list);

				if (!dates.isEmpty())
				{
					result = formatEarliestDate(dates);
				}
			}
		}

		return result;
	}

	/**
	 * Ids that do not resolve to events are skipped. Each event adds up to two dates, so a single
	 * event with valid start and end supplies both ends of the range by itself.
	 */
	private List<StoryDate> collectDates(ItemIdList list)
	{
		List<StoryDate> dates = new ArrayList<StoryDate>();

		// Iterate over events.
		for (int i=0; i<list.getItemIds().size(); i++)
		{
			long id = list.getItemIds().get(i);
			Element el = StoryXml.findStoryItemById(id);
			if (StoryXml.isEvent(el))
			{
				EventItem event = new EventItem(el);
				if (event.getStartDate().isValid())
				{
					dates.add(event.getStartDate());
				}
				if (event.getEndDate().isValid())
				{
					dates.add(event.getEndDate());
				}
			}
		}
		return dates;
	}

	/**
	 * Strict before keeps the first of several equal earliest dates. The format is chosen from
	 * that winning date's own pattern.
	 */
	private String formatEarliestDate(List<StoryDate> dates)
	{
		String result = "";

		StoryDate comparison = null;

		if (!dates.isEmpty())
		{
			// Gather earliest date
			comparison = dates.get(0);
			for (StoryDate date : dates)
			{
				if (date.getCalendar().before(comparison.getCalendar()))
				{
					comparison = date;
				}
			}
		}

		if (comparison != null)
		{
			result = getDateFormat(comparison).format(comparison.getDate());
		}

		return result;
	}

	/**
	 * Small uses MEDIUM, Medium uses LONG, and any other size uses FULL. A SHORT time is added
	 * when the date's format pattern contains a colon.
	 */
	private DateFormat getDateFormat(StoryDate storyDate)
	{
		DateFormat result;
		if (sceneCardSize.equals(SceneCardSize.Small))
		{
			if (storyDate.getFormat().contains(":"))
			{
				result = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
			}
			else
			{
				result = DateFormat.getDateInstance(DateFormat.MEDIUM);
			}
		}
		else if (sceneCardSize.equals(SceneCardSize.Medium))
		{
			if (storyDate.getFormat().contains(":"))
			{
				result = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT);
			}
			else
			{
				result = DateFormat.getDateInstance(DateFormat.LONG);
			}
		}
		else // Large
		{
			if (storyDate.getFormat().contains(":"))
			{
				result = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.SHORT);
			}
			else
			{
				result = DateFormat.getDateInstance(DateFormat.FULL);
			}
		}
		return result;
	}

	/**
	 * Mirror of formatEarliestDate using after. Ties keep the earlier list entry, and its pattern
	 * decides whether a time is shown.
	 */
	private String formatLatestDate(List<StoryDate> dates)
	{
		String result = "";

		StoryDate comparison = null;

		if (!dates.isEmpty())
		{
			// Gather latest date
			comparison = dates.get(0);
			for (StoryDate date : dates)
			{
				if (date.getCalendar().after(comparison.getCalendar()))
				{
					comparison = date;
				}
			}
		}

		if (comparison != null)
		{
			result = getDateFormat(comparison).format(comparison.getDate());
		}

		return result;
	}
}
