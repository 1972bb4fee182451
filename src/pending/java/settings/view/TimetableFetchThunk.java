/*
 * Captures a CountCallback and a Timetable. Each no-argument call passes them to
 * TimetableViewsKt.invokeTimetableSelect and returns the result.
 */
package settings.view;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.Timetable;
import kotlin.jvm.functions.Function0;

public final class TimetableFetchThunk implements Function0 {
    public final CountCallback loader;
    public final Timetable timetable;

    public TimetableFetchThunk(CountCallback loader, Timetable timetable) {
        this.loader = loader;
        this.timetable = timetable;
    }

    /**
     * TimetableThunk holds the same two values but calls invokeTimetableOptions instead.
     */
    public final Object invoke() {
        return TimetableViewsKt.invokeTimetableSelect(this.loader, this.timetable);
    }
}
