/*
 * Callback that receives a Date when the displayed month changes.
 */
package zalbevik.android.gradehelper.Deprecated.CalendarView_v3.Interfaces;

import java.util.Date;

public interface OnMonthChangedListener {
    public void onMonthChanged(Date date);
}
