/*
 * Captures a CountCallback and a Timetable. Each no-argument call passes them to
 * TimetableViewsKt.invokeTimetableOptions and returns that result.
 */
package settings.view;

import app.functions.CountCallback;
import zalbevik.android.gradehelper.realm.Timetable;
import kotlin.jvm.functions.Function0;

public final class TimetableThunk implements Function0 {
    public final CountCallback loader;
    public final Timetable timetable;

    public TimetableThunk(CountCallback loader, Timetable timetable) {
        this.loader = loader;
        this.timetable = timetable;
    }

    /**
     * TimetableFetchThunk takes the same fields but calls invokeTimetableSelect instead.
     */
    public final Object invoke() {
        return TimetableViewsKt.invokeTimetableOptions(this.loader, this.timetable);
    }
}
