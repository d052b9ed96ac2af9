package app.conflict;

import app.swing.factory.ComponentFactory;

import listeners.AncestorAdapter;

import app.settings2.Setting;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSlider;
import javax.swing.event.AncestorEvent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import language.ResourceStrings;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

/**
 * Panel to set/view conflict in a story scene.
 * @see ConflictModel
 * @see ConflictAction
 * @see ChapterListPanel
 * @see SetConflictDialog
 */
public class ConflictScenePanel extends JPanel implements ConflictModel
{
	/** Scene start value. */
	private int start = DEFAULT_VALUE;
	/** Scene middle value. */
	private int middle = DEFAULT_VALUE;
	/** Scene end value. */
	private int end = DEFAULT_VALUE;
	/** Slider for setting scene start value. */
	private JSlider startSlider = null;
	/** Slider for setting scene middle value. */
	private JSlider middleSlider = null;
	/** Slider for setting scene end value. */
	private JSlider endSlider = null;
	/** Indicator for scene start value. */
	private JProgressBar startBar = null;
	/** Indicator for scene middle value. */
	private JProgressBar middleBar = null;
	/** Indicator for scene end value. */
	private JProgressBar endBar = null;
	/** Label for scene start value. */
	private JLabel startLabel = null;
	/** Label for scene middle value. */
	private JLabel middleLabel = null;
	/** Label for scene end value. */
	private JLabel endLabel = null;
	/** Conflict element edited by panel. */
	private final Element conflictElement;
	
	/**
	 * Create conflict panel for scene.
	 * @param sceneElement scene element to edit.
	 */
	public ConflictScenePanel(Element sceneElement)
	{
	    // The scene always gets a "conflict" child, so the panel edits an element that belongs to
	    // the scene.
	    conflictElement = XmlUtils.createElementIfMissing(sceneElement, "conflict");
	    // The tags are ensured before initValues reads them, so a scene without stored values
	    // reads 30 for each.
	    ensureTag("start");
	    ensureTag("middle");
	    ensureTag("end");
	    // initValues creates the sliders, bars and labels that layoutComponents adds, so it must
	    // run first.
	    initValues();
		setBackground(Setting.SCREEN_BACKGROUND_COLOR.getColor());
		setForeground(Setting.SCREEN_TEXT_COLOR.getColor());
		layoutComponents();
		// refresh skips its work while hidden, so this brings the widgets and XML up to date once
		// the panel joins a visible hierarchy.
		addAncestorListener(new AncestorAdapter()
        {
            public void ancestorAdded(AncestorEvent event)
            {
            	refresh();
            }
        });
	}

	/**
	 * Set title for scene.
	 * @param title scene title.
	 */
	public void setTitle(String title)
	{
	    setBorder(ComponentFactory.createTitledBorder(title));
	}
	
	/**
	 * Set value of scene conflict at start.
	 * @param value start value of scene.
	 */
	public void setStart(int value)
	{
		this.start = value;
	}

	/**
	 * Set scene conflict value at middle.
	 * @param value middle value of scene.
	 */
	public void setMiddle(int value)
	{
		this.middle = value;
	}

	/**
	 * Set scene conflict value at end.
	 * @param value end value of scene.
	 */
	public void setEnd(int value)
	{
		this.end = value;
	}

	/**
	 * Get start value for scene.
	 * {@inheritDoc}
	 */
    public int getStart()
    {
        return start;
    }

	/**
	 * Get middle value for scene.
	 * {@inheritDoc}
	 */
    public int getMiddle()
    {
        return middle;
    }

	/**
	 * Get end value for scene.
	 * {@inheritDoc}
	 */
    public int getEnd()
    {
        return end;
    }

    /**
     * Set initial values for scene conflict.
     */
    private void initValues()
    {
        setStart(XmlUtils.getInt(conflictElement, "start"));
        setMiddle(XmlUtils.getInt(conflictElement, "middle"));
        setEnd(XmlUtils.getInt(conflictElement, "end"));
        
        // The shared change listener tells the sliders apart by comparing the event source with
        // these fields.
        startSlider = createSlider();
        middleSlider = createSlider();
        endSlider = createSlider();
        startBar = getProgressBar();
        middleBar = getProgressBar();
        endBar = getProgressBar();
        startLabel = getLabel();
        middleLabel = getLabel();
        endLabel = getLabel();
    }
    
    /**
     * Create label for conflict value.
     * @return newly created label.
     */
    private JLabel getLabel()
    {
        JLabel result = ComponentFactory.getLabel();
        styleComponent(result);
        return result;
    }

    /**
     * Ensure that conflict values exist for all story scene parts.
     */
    private void ensureTag(String tag)
    {
        Element element = XmlUtils.getFirstChild(conflictElement, tag);
        if(element == null)
        {
            XmlUtils.createElement(conflictElement, tag);
            // A new tag starts at 30, the same default as the start, middle and end fields.
            XmlUtils.setInt(conflictElement, tag, DEFAULT_VALUE);
        }
    }

    /**
	 * Refresh panel with current scene values.
	 */
	protected final void refresh()
	{
	    // The widgets and the XML are only updated while the panel is on screen; the fields still
	    // hold the values.
	    if(isShowing() == false)
	    {
	        return;
	    }

	    // Setting a slider to a different value fires its change listener, which calls refresh
	    // again; that stops once the slider already holds the value.
	    startSlider.setValue(getStart());
		startBar.setForeground(ConflictColors.colorFor(getStart()));
		startLabel.setText(""+getStart());
		startBar.setValue(getStart());
        // Each refresh writes the values back to the conflict element, so the document follows the
        // sliders.
        XmlUtils.setInt(conflictElement, "start", getStart());
		
		middleSlider.setValue(getMiddle());
		middleBar.setForeground(ConflictColors.colorFor(getMiddle()));
		middleBar.setValue(getMiddle());
		middleLabel.setText(""+getMiddle());
        XmlUtils.setInt(conflictElement, "middle", getMiddle());
		
		endSlider.setValue(getEnd());
		endBar.setValue(getEnd());
		endBar.setForeground(ConflictColors.colorFor(getEnd()));
		endLabel.setText(""+getEnd());
        XmlUtils.setInt(conflictElement, "end", getEnd());
		
		updateUI();
	}

	/**
	 * Lay out components on panel.
	 */
	private void layoutComponents()
	{
        // Columns hold the caption, the slider, the bar and the value label; grow 100 against grow
        // 1 gives most of the spare width to the bar.
        setLayout(ComponentFactory.createMigLayout("", "[][grow 1, fill][grow 100, fill][]", "[]"));
        add(createTextLabel(ResourceStrings.getString("START")), "align right");
        add(startSlider);
        add(startBar);
        add(startLabel, "wrap");
		add(createTextLabel(ResourceStrings.getString("MIDDLE")), "align right");
        add(middleSlider);
        add(middleBar);
        add(middleLabel, "wrap");
		add(createTextLabel(ResourceStrings.getString("END")), "align right");
        add(endSlider);
        add(endBar);
        add(endLabel, "wrap");
	}
	
	/**
	 * Create progress bar to display conflict values.
	 * @return newly created progress bar.
	 */
	private JProgressBar getProgressBar()
	{
		JProgressBar result = ComponentFactory.getProgressBar();
		result.setMinimum(MIN_VALUE);
		// This is the same 0 to 99 range as the sliders, so a slider at its maximum fills the bar.
		result.setMaximum(MAX_VALUE);
		result.setBorderPainted(true);
		result.setStringPainted(false);
		styleComponent(result);
		return result;
	}
	
	/**
	 * Create label with title.
	 * @param text label title.
	 * @return newly created label.
	 */
	private JLabel createTextLabel(String text)
	{
	    JLabel result = ComponentFactory.createLabel(text);
        styleComponent(result);
	    return result;
	}

	/**
	 * Create slider for setting/editing conflict values.
	 * @return newly created slider component.
	 */
	private JSlider createSlider()
	{
		JSlider result = ComponentFactory.newBalloonSlider();
		result.setMinimum(MIN_VALUE);
		result.setMaximum(MAX_VALUE);
		result.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				// One listener serves all three sliders, and the source picks which value to set;
				// refresh then shows the value and stores it.
				if(e.getSource().equals(startSlider))
				{
					setStart(startSlider.getValue());
				}
				else if(e.getSource().equals(middleSlider))
				{
					setMiddle(middleSlider.getValue());
				}
				else if(e.getSource().equals(endSlider))
				{
					setEnd(endSlider.getValue());
				}
				refresh();
			}
		});
		
		styleComponent(result);
		return result;
	}

	/**
	 * Style panel.
	 * @param component component to style.
	 */
	private void styleComponent(JComponent component)
	{
	    component.setBackground(Setting.SCREEN_BACKGROUND_COLOR.getColor());
	    component.setForeground(Setting.SCREEN_TEXT_COLOR.getColor());
	}
}
