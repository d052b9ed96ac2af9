package app.lifespan;

import java.awt.BorderLayout;

import org.bushe.swing.event.EventBus;

import app.dialog.BaseDialog;
import app.dialog.DialogSpec;
import language.ResourceStrings;

/**
 * This class lets users pick a date and choose its display format, including
 * parts such as 'BC'.
 */
public class DatePickerDialog extends BaseDialog {

    private static final long serialVersionUID = 1L;
    
    private StoryDate storyDate = null;
    private DatePickerPanel picker;
    /**
     * Both constructors overwrite this with the caller's key, null included.
     */
    private String dateKey = "ANONYMOUS_DATE";
    
    public DatePickerDialog(String dateKey, StoryDate storyDate) {
        this(dateKey, storyDate, ResourceStrings.getString("CHOOSE DATE"), false);
    }

    public DatePickerDialog(String dateKey, StoryDate storyDate, String title, boolean showTime) {
        super(title, DialogSpec.DatePickerDialog);
        this.storyDate = storyDate;
        setDateKey(dateKey);
        // Creates the picker, so it must run before setTimeAvailable, which uses it.
        initLayout();
        this.hideCancelButton();
        picker.setTimeAvailable(showTime);
        setExtraButtonText(ResourceStrings.getString("CHOOSE DATE"));
    }

    private void initLayout() {
        // The panel reads the date's format and time at once, so storyDate must not be null.
        picker = new DatePickerPanel(storyDate);
        setLayout(new BorderLayout());
        add(picker, BorderLayout.CENTER);
    }
    
    public void publishDate() {
        EventBus.publish(new DateChangedEvent(dateKey, getStoryDate()));
    }
    
    public String getDateText() {
        return picker == null ? "" : picker.getDateText();
    }
    
    @Override
    public boolean exit() {
        // An editable dialog publishes the picked date. A cancelled one clears the format first,
        // so the panel's getStoryDate skips copying the calendar values and the published date
        // carries an empty format. A dialog that is both editable and cancelled publishes twice.
        if (isOkPressed()) {
            publishDate();
        }
        if (isExtraPressed()) {
            storyDate.setFormat("");
            publishDate();
        }
        return false;
    }

    /**
     * @return the storyDate
     */
    StoryDate getStoryDate() {
        if (picker == null) {
            throw new IllegalArgumentException("DatePicker not initialised");
        }
        return picker.getStoryDate();
    }

    /**
     * Updates the storyDate held within this picker.
     * 
     * @param date the storyDate to set
     */
    void setPickerDate(StoryDate date) {
        if (picker == null) {
            throw new IllegalArgumentException("DatePicker not initialised");
        }
        picker.setStoryDate(date);
    }

    /**
     * @return the dateKey
     */
    public String getDateKey() {
        return dateKey;
    }

    /**
     * @param dateKey the dateKey to set
     */
    public final void setDateKey(String dateKey) {
        this.dateKey = dateKey;
    }
}
