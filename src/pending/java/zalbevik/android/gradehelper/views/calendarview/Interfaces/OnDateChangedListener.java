/*
 * Callback that receives a date as epoch milliseconds; DayView clicks and PagerView forwarding use
 * it.
 */
package zalbevik.android.gradehelper.views.calendarview.Interfaces;

public interface OnDateChangedListener {
    void onDateChanged(long timeInMillis);
}
