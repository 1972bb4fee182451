/*
 * Callback that receives a java.util.Date for a month change.
 */
package zalbevik.android.gradehelper.views.calendarview.Interfaces;

import java.util.Date;

public interface OnMonthChangedListener {
    void onMonthChanged(Date date);
}
