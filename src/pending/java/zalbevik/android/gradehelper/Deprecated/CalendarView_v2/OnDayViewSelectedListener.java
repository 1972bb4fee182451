/*
 * Callback through which a week row reports a picked day and its cell.
 */
package zalbevik.android.gradehelper.Deprecated.CalendarView_v2;

import android.widget.TextView;

import java.util.Date;

public interface OnDayViewSelectedListener {
    public void onDayViewSelected(Date day, TextView dayView);
}
