package app.lifespan;

import app.story2.Story;
import app.story2.EventItem;
import app.story2.CharacterItem;

import dialogs.Dialogs;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

import app.swing.factory.ComponentFactory;
import app.resources.ImageUtils;
import app.context.AppPaths;
import app.events2.CharacterTitleUpdater;
import app.events2.EditableElementHolder;
import language.ResourceStrings;

/**
 * Shows a date button, a title label carrying the formatted date, and an info line. Clicking the
 * button or the label opens a DatePickerDialog. The date's fields are mirrored into a bound XML
 * element.
 */
public final class DateField extends JPanel implements DateEditor {
    private static final long serialVersionUID = 1L;
    private JButton dateButton;
    private JLabel dateLabel;
    private JLabel infoLabel;
    private DatePickerDialog datePicker = null;

    /**
     * Applied only when the date has an empty format at the moment the picker opens.
     */
    private String preferredFormat = DatePickerPanel.FULL_FORMAT;
    private StoryDate storyDate = null;
    private boolean showTime = false;
    private String dateTitle = "";
    private String dateKey;
    private CharacterTitleUpdater eventCreator;
    private Element dateElement = null;

    /**
     * Builds no child components, so setToolTipText, and setStoryDate with a date, cannot be used
     * on an instance made this way.
     */
    public DateField() {
    }

    public DateField(String dateKey, String dateTitle, String preferredFormat, StoryDate date) {
        this(dateKey, dateTitle, preferredFormat, date, false);
    }
    
    /**
     * This version creates a date field without any date. Use
     * {@link #setStoryDate(StoryDate)} to give it one and
     * {@link #getStoryDate()} to return the date.
     * 
     * @param dateKey
     *            is a key recorded on this edit control.
     * @param title
     *            is used as a label in the panel.
     * @param dateFormat
     *            is the format of the displayed date.
     * @param showTime
     *            is true if the time is to be available in the editor.
     */
    public DateField(final String dateKey, final String title, final String dateFormat, boolean showTime) {
        
        // Leaves storyDate null. A date must be set before the button is clicked, since showPicker
        // reads its format.
        this.preferredFormat = dateFormat;
        this.setShowTime(showTime);
        this.dateTitle = title;
        this.dateKey = dateKey;
        initComponents();
        layoutComponents();
        setInfo("");
        dateButton.setIcon(ImageUtils.getIcon("Date24"));
    }
    
    @Override
    public void setToolTipText(String text) {
        dateButton.setToolTipText(text);
    }
    
    protected void initComponents() {
        dateButton = ComponentFactory.getButton();
        dateLabel = ComponentFactory.createLabel(dateTitle);
        infoLabel = ComponentFactory.createLabel(ResourceStrings.getString("INFORMATION"));
        
        dateButton.setBorder(null);
        dateButton.setBorderPainted(false);
        dateButton.setContentAreaFilled(false);
        dateButton.setFocusPainted(false);
        dateButton.setIconTextGap(0);
        dateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showPicker();
            }
        });

        dateLabel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                onButtonClicked();
            }
        });
    }
    
    protected void layoutComponents() {
        setLayout(ComponentFactory.createMigLayout(ComponentFactory.noInsetsConstraints(), "[][grow, fill]", "[]"));
        add(dateButton, "span 1 2");  // span both rows
        add(dateLabel, "wrap");
        add(infoLabel, "wrap");
    }

    /**
     * This version creates a date field that displays the given date.
     * 
     * @param dateKey
     *            is a key recorded on this edit control.
     * @param title
     *            is used as a label in the panel.
     * @param dateFormat
     *            is the format of the displayed date.
     * @param showTime
     *            is true if the time is to be available in the editor.
     * @param date
     *            is the date to display in the label.
     */
    public DateField(final String dateKey, final String title, final String dateFormat, StoryDate date, boolean showTime) {
        
        this.preferredFormat = dateFormat;
        this.setShowTime(showTime);
        this.dateKey = dateKey;
        this.dateTitle = title;
        this.storyDate = date;
        // Components are built before setStoryDate because updateLabel throws without dateLabel. A
        // null date is ignored there, leaving the plain title.
        initComponents();
        layoutComponents();
        this.setStoryDate(date);
        setInfo("");
        dateButton.setIcon(ImageUtils.getIcon("Date24"));
    }

    /**
     * Returns true if there is a possibility that a date value exists to
     * display.
     * 
     * @return true if a format of some sort exists for a date.
     */
    public boolean hasFormat() {
        boolean result = false;
        // Null or blank gives false. With no date the format is always "", so the result is false.
        if (getFormat() != null && getFormat().trim().length() > 0) {
            result = true;
        }
        return result;
    }
    
    @Override
    public void setStoryDate(StoryDate date) {
        // A null date is ignored and the previous one kept. The bound element is replaced by the
        // date's own element, and writeXml skips when that is null.
        if (date != null) {
            storyDate = date;
            dateElement = storyDate.getElement();
            if (datePicker != null) {
                datePicker.setPickerDate(storyDate);
                updateLabel();
            }
            writeXml(storyDate);
            updateLabel();
        }
    }
    
    private void updateLabel() {
        if (dateLabel == null) {
            throw new IllegalStateException("Call initComponents() first");
        }
        if (storyDate == null) {
            dateLabel.setText(dateTitle);
        } else {
            dateLabel.setText(dateTitle + " " + storyDate.formatForDisplay());
        }
    }
    
    public void setInfo(String text) {
        if (infoLabel != null) {
            infoLabel.setText(text);
        }
    }

    /**
     * Calendar.MONTH is zero-based and YEAR counts within the era. So 15 March 44 BC is written as
     * year 44, month 2, day 15, era BC. bindElement reads month back into Calendar.MONTH, so the
     * numbering stays consistent.
     */
    private void writeXml(StoryDate date) {
        if (dateElement != null) {
            GregorianCalendar cal = (GregorianCalendar) Calendar.getInstance();
            cal.setTime(date.getDate());
            XmlUtils.setText(dateElement, "format", ""+getFormat());
            XmlUtils.setText(dateElement, "year", ""+cal.get(Calendar.YEAR));
            XmlUtils.setText(dateElement, "month", ""+cal.get(Calendar.MONTH));
            XmlUtils.setText(dateElement, "day", ""+cal.get(Calendar.DATE));
            XmlUtils.setText(dateElement, "hour", ""+cal.get(Calendar.HOUR_OF_DAY));
            XmlUtils.setText(dateElement, "minute", ""+cal.get(Calendar.MINUTE));
            XmlUtils.setText(dateElement, "second", ""+cal.get(Calendar.SECOND));
            XmlUtils.setText(dateElement, "era", ""+eraOf(cal));
        }
    }

    /**
     * GregorianCalendar has only the BC and AD eras, so the default branch is a fallback only.
     */
    private String eraOf(GregorianCalendar calendar) {
        String era;
        switch (calendar.get(Calendar.ERA)) {
            case GregorianCalendar.AD :
                era = "AD";
                break;
            case GregorianCalendar.BC :
                era = "BC";
                break;
            default :
                era = "AD";
        }
        return era;
    }

    private void showPicker() {

        // An empty format is taken as no date, so today and the preferred format are filled in
        // before the picker opens. storyDate must be non-null here.
        if (storyDate.getFormat().isEmpty()) {
            storyDate.setDate(new Date());
            storyDate.setFormat(preferredFormat);
        }
        // Captured before the dialog so the text can be compared once setVisible returns.
        String oldDateText = storyDate.formatForDisplay().trim();

        datePicker = new DatePickerDialog(dateKey, storyDate, dateTitle, showTime);
        dateButton.setSelected(false);
        datePicker.setVisible(true);

        // Published here in addition to any event the dialog publishes itself.
        EventBus.publish(new DateChangedEvent(dateKey, storyDate));

        // An event is offered only when an event creator is set, the display text is not empty,
        // and the text differs from before after trimming.
        if (eventCreator != null && !storyDate.formatForDisplay().isEmpty() && !storyDate.formatForDisplay().trim().equals(oldDateText)) {
            if (Dialogs.yesNoDialog("Create an event for this date?", "Date Changed", true) == JOptionPane.YES_OPTION) {
                createEvent(eventCreator);
            }
        }
    }

    /**
     * Fills in a new event from the picked date. Title and description come from
     * details, plus the character if there is one. Start and end are both set to the same day. The
     * time is dropped. The format is DATE_FORMAT, with " BC" added for BC dates, e.g. "dd MMM yyyy
     * BC".
     */
    private void createEvent(CharacterTitleUpdater details) {
        Messages.showInformation("Creating event for '" + details.getText() + "'");
        // Create event
        final Story project = AppPaths.getProjectData().getStory();
        EventItem storyEvent = project.addNewEvent();
        storyEvent.setTitle(details.getTitle());
        storyEvent.setDescription(details.getText());
        if (details.getCharacterElement() != null) {
            // Add character
            storyEvent.addParticipant(new CharacterItem(details.getCharacterElement()));
        }

        // link to date
        String format = DatePickerPanel.DATE_FORMAT;
        if (storyDate.getEra() == GregorianCalendar.BC) {
            format += " BC";
        }
        storyEvent.getStartDate().setYear(storyDate.getYear());
        storyEvent.getStartDate().setMonth(storyDate.getMonth());
        storyEvent.getStartDate().setDay(storyDate.getDay());
        storyEvent.getStartDate().setEraIndex(storyDate.getEra());
        storyEvent.getStartDate().setFormat(format);

        storyEvent.getEndDate().setYear(storyDate.getYear());
        storyEvent.getEndDate().setMonth(storyDate.getMonth());
        storyEvent.getEndDate().setDay(storyDate.getDay());
        storyEvent.getEndDate().setEraIndex(storyDate.getEra());
        storyEvent.getEndDate().setFormat(format);

        // Publish the event's element for editing
        EventBus.publish(new EditableElementHolder(storyEvent.getElement()));
    }

    @Override
    public String getFormat() {
        // Empty rather than null when there is no date.
        return storyDate == null ? "" : storyDate.getFormat();
    }

    @Override
    public void setFormat(String format) {
        // Without a date the format is dropped, as when bindElement runs before a date is set.
        if (storyDate != null) {
            storyDate.setFormat(format);
        }
    }
    
    @Override
    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public String getDateText() {
        return storyDate == null ? "" : storyDate.formatForDisplay();
    }

    @Override
    public Element getElement() {
        return dateElement;
    }

    /**
     * Reads the date details from a given date element.
     * 
     * @param dateElement
     *            is a date element that may or may not contain the date fields
     *            expected of a well-formed date. Missing fields are read as 0.
     */
    @Override
    public void bindElement(Element dateElement) {
        this.dateElement = dateElement;
        if (this.dateElement != null) {
            String format = XmlUtils.getText(this.dateElement, "format");
            // A missing format tag falls back to FULL_FORMAT.
            this.setFormat(format != null ? format : DatePickerPanel.FULL_FORMAT);
            GregorianCalendar cal = (GregorianCalendar) Calendar.getInstance();
            cal.set(Calendar.YEAR, readInt(this.dateElement, "year"));
            cal.set(Calendar.MONTH, readInt(this.dateElement, "month"));
            cal.set(Calendar.DATE, readInt(this.dateElement, "day"));
            cal.set(Calendar.HOUR_OF_DAY, readInt(this.dateElement, "hour"));
            cal.set(Calendar.MINUTE, readInt(this.dateElement, "minute"));
            cal.set(Calendar.SECOND, readInt(this.dateElement, "second"));
            applyEra(cal, this.dateElement);
            if (storyDate != null) {
                storyDate.setDate(cal.getTime());
            }
        }
    }

    private void applyEra(GregorianCalendar cal, Element element) {
        String era = XmlUtils.getText(element, "era");
        // Only the exact text "BC" selects BC; a missing tag or any other text gives AD.
        if (era != null && era.equals("BC")) {
            cal.set(GregorianCalendar.ERA, GregorianCalendar.BC);
        } else {
            cal.set(GregorianCalendar.ERA, GregorianCalendar.AD);
        }
    }

    /**
     * A missing or blank tag reads as 0. Text that is not an integer, including one with
     * surrounding spaces such as " 5", shows an error and also reads as 0.
     */
    private int readInt(Element date, String tagName) {
        String value = XmlUtils.getText(date, tagName);
        int intValue = 0;
        if (value != null && !value.trim().isEmpty()) {
            try {
                intValue = Integer.valueOf(value);
            } catch (NumberFormatException nfe) {
                Messages.showError("Cannot convert '" + value + "' to an integer for tag '" + tagName + "' " + nfe);
            }
        } else {
            intValue = 0;
        }
        return intValue;
    }

    @Override
    public StoryDate getStoryDate() {
        return storyDate;
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // JPanel's constructor calls updateUI before this class's fields are set, so dateButton
        // can be null here.
        if (dateButton != null) {
            dateButton.setIcon(ImageUtils.getResourceIcon("Date24"));
            // Keeps the current width and matches the height to the button.
            setSize(new Dimension(getSize().width, dateButton.getHeight()));
            dateButton.updateUI();
        }
    }

    @Override
    public void setDate(Date date) {
        if (date == null) {
            throw new IllegalArgumentException("Date is null");
        }
        // storyDate must already be set.
        storyDate.setDate(date);
    }

    @Override
    public Date getDate() {
        return storyDate.getDate();
    }

    private void onButtonClicked() {
        // Clicking the label behaves like clicking the button.
        dateButton.setSelected(false);
        showPicker();
    }

    /**
     * Null turns off the offer to create an event.
     */
    public void setEventCreator(CharacterTitleUpdater details) {
        eventCreator = details;
    }
}
