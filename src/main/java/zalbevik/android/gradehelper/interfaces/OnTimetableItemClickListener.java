/*
 * Single-method listener that receives a DateUtils.Day together with an int hour.
 */
package zalbevik.android.gradehelper.interfaces;

import zalbevik.android.gradehelper.utilities.DateUtils;

public interface OnTimetableItemClickListener {
    void onTimetableItemClick(DateUtils.Day day, int hour);
}
