/*
 * One-argument callback bound to one TimetableActivity. It casts its argument to Timetable, passes
 * it to invokeTimetableLoaded and returns the result. Other argument types throw
 * ClassCastException.
 */
package app.holiday;

import app.functions.CountCallback;

import zalbevik.android.gradehelper.presentation.timetable.TimetableActivity;
import zalbevik.android.gradehelper.realm.Timetable;

public final class TimetableActivityLoad implements CountCallback {
    public final TimetableActivity activity;

    public TimetableActivityLoad(TimetableActivity timetableActivity) {
        this.activity = timetableActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        return TimetableActivity.invokeTimetableLoaded(this.activity, (Timetable) obj);
    }
}
