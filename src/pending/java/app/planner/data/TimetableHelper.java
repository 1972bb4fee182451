/*
 * Reads a timetable's period count; a null timetable counts as one period, so null yields 1.
 */
package app.planner.data;

import zalbevik.android.gradehelper.realm.Timetable;

public abstract class TimetableHelper {
    public static final int getPeriodCount(Timetable timetable) {
        return timetable != null ? timetable.getPeriods() : 1;
    }
}
