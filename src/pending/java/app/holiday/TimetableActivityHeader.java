/*
 * No-argument callback bound to one TimetableActivity. Each call runs
 * TimetableActivity.invokeHeaderAction on that activity and returns its result.
 */
package app.holiday;

import zalbevik.android.gradehelper.presentation.timetable.TimetableActivity;

import kotlin.jvm.functions.Function0;

public final class TimetableActivityHeader implements Function0 {
    public final TimetableActivity activity;

    public TimetableActivityHeader(TimetableActivity timetableActivity) {
        this.activity = timetableActivity;
    }

    @Override
    public final Object invoke() {
        return TimetableActivity.invokeHeaderAction(this.activity);
    }
}
