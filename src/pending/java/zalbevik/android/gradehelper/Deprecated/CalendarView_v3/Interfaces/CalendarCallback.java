/*
 * Supplies a two-dimensional events array, an indicator-visibility flag and the selected date.
 */
package zalbevik.android.gradehelper.Deprecated.CalendarView_v3.Interfaces;

import java.util.Date;

public interface CalendarCallback {
    public Integer[][] getEvents();
    public boolean getIndicatorsVisible();
    public Date getDateSelected();
}
