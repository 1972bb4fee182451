/*
 * One-argument callback bound to one TimetableActivity. It casts its argument to Planner, passes
 * it to invokePlannerLoaded and returns the result. Other argument types throw ClassCastException.
 */
package app.holiday;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.presentation.timetable.TimetableActivity;
import zalbevik.android.gradehelper.realm.Planner;

public final class TimetableActivityPlanner implements CountCallback {
    public final TimetableActivity activity;

    public TimetableActivityPlanner(TimetableActivity timetableActivity) {
        this.activity = timetableActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        return TimetableActivity.invokePlannerLoaded(this.activity, (Planner) obj);
    }
}
