/*
 * Receives the newly selected date from CalendarView after a day is chosen.
 */
package zalbevik.android.gradehelper.Deprecated.CalendarView_v1;

import java.util.Date;

public interface OnDaySelectedChangedListener {
    void onDaySelectedChanged(Date date);
}
