/*
 * Adapts a one-argument callback to a TimetableActivity. invoke casts its input to String and
 * passes it, with the stored activity, to the static handleQuery.
 */
package app.holiday;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.presentation.timetable.TimetableActivity;

public final class TimetableStringFunction implements CountCallback {
    public final TimetableActivity owner;

    public TimetableStringFunction(TimetableActivity timetableActivity) {
        this.owner = timetableActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        // A non-String argument fails the cast with ClassCastException before handleQuery runs.
        return TimetableActivity.handleQuery(this.owner, (String) obj);
    }
}
