package app.lifespan;

import java.util.Date;

import org.w3c.dom.Element;

/**
 * This interface allows various edit controls to change the value of a date.
 * 
 */
public interface DateEditor {

    /**
     * Sets the date from a parameter.
     * 
     * @param aDate
     *            is the new date.
     */
    void setStoryDate(final StoryDate aDate);
    
    /**
     * Returns the date as a parameter.
     * 
     * @return StoryDate value.
     */
    StoryDate getStoryDate();
    
    /**
     * Sets the date from a parameter.
     * 
     * @param date
     *            must be specified. If it is null, {@link IllegalArgumentException}
     *            is thrown.
     */
    void setDate(final Date date);
    
    /**
     * Returns the date as a parameter.
     * 
     * @return Date value.
     */
    Date getDate();
    
    /**
     * Attaches a given edit control to a given element.
     * 
     * @param aElement
     *            is the element holding the date fields.
     */
    void bindElement(final Element aElement);

    /**
     * Returns the element that holds the date fields, as attached by bindElement.
     */
    Element getElement();

    /**
     * Returns the date format.
     * 
     * @return new format used for display: See {@link java.text.SimpleDateFormat}.
     * 
     * @see app.lifespan.DatePickerPanel#DATE_FORMAT
     * @see app.lifespan.DatePickerPanel#DAY_FORMAT
     * @see app.lifespan.DatePickerPanel#EMPTY_FORMAT
     * @see app.lifespan.DatePickerPanel#FULL_FORMAT
     * @see app.lifespan.DatePickerPanel#TIME_FORMAT
     * @see app.lifespan.DatePickerPanel#WEEKDAY_FORMAT
     */
    String getFormat();

    /**
     * Sets the date format.
     * 
     * @param aFormat
     *            is new format used for display: See {@link java.text.SimpleDateFormat}
     *            for details.
     * 
     * @see app.lifespan.DatePickerPanel#DATE_FORMAT
     * @see app.lifespan.DatePickerPanel#DAY_FORMAT
     * @see app.lifespan.DatePickerPanel#EMPTY_FORMAT
     * @see app.lifespan.DatePickerPanel#FULL_FORMAT
     * @see app.lifespan.DatePickerPanel#TIME_FORMAT
     * @see app.lifespan.DatePickerPanel#WEEKDAY_FORMAT
     */
    void setFormat(final String aFormat);
    
    /**
     * @param aShowTime
     *            if true, the time value is available in the editor.
     * 
     * @see app.lifespan.DatePickerPanel#TIME_FORMAT
     */
    void setShowTime(boolean aShowTime);
}
