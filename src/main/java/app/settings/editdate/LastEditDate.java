/*
 * Holds a Date through defensive copies: the constructor clones the given Date and getDate returns
 * a new Date, so callers never share the stored instance.
 */
package app.settings.editdate;

import java.util.Date;

public class LastEditDate
{
    private Date    editDate;

    public LastEditDate(final Date lastEditDate)
    {
        setEditDate(lastEditDate);
    }

    public Date getDate()
    {
        return new Date(editDate.getTime());
    }

    private void setEditDate(final Date lastEditDate)
    {
        editDate = (Date)lastEditDate.clone();
    }
}
