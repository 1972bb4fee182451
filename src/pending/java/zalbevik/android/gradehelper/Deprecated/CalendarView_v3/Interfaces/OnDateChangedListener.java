/*
 * Callback that receives the newly chosen Date when a date change is reported.
 */
package zalbevik.android.gradehelper.Deprecated.CalendarView_v3.Interfaces;

import java.util.Date;

public interface OnDateChangedListener {
    public void onDateChanged(Date date);
}
