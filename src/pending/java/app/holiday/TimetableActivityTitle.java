/*
 * No-argument callback bound to one TimetableActivity. Each call runs
 * TimetableActivity.invokeTitleAction on that activity and returns its result.
 */
package app.holiday;

import zalbevik.android.gradehelper.presentation.timetable.TimetableActivity;

import kotlin.jvm.functions.Function0;

public final class TimetableActivityTitle implements Function0 {
    public final TimetableActivity activity;

    public TimetableActivityTitle(TimetableActivity timetableActivity) {
        this.activity = timetableActivity;
    }

    @Override
    public final Object invoke() {
        return TimetableActivity.invokeTitleAction(this.activity);
    }
}
